/*
 * Relays activity lifecycle to the static onResume and onPause methods of the class named by
 * GME_SDK_CLASS_NAME, resolving them by reflection on every call so the app still runs when that
 * class is absent.
 */
package com.lh.ndlhapi.gme;

import android.content.Context;

import java.lang.reflect.Method;

public class GmeBaseHelper {
    private static final String GME_SDK_CLASS_NAME = "com.nd.gmeapi.GMEBase";

    public static void onResume(Context context){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("onResume", Context.class);
            method.setAccessible(true);
            // The null receiver means the target must be static; a missing class is ignored and
            // any other failure is only printed.
            method.invoke(null, context);
            method.setAccessible(false);
        }catch (ClassNotFoundException e){
            // GME SDK not bundled, nothing to do
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void onPause(Context context){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("onPause", Context.class);
            method.setAccessible(true);
            method.invoke(null, context);
            method.setAccessible(false);
        }catch (ClassNotFoundException e){
            // GME SDK not bundled, nothing to do
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
