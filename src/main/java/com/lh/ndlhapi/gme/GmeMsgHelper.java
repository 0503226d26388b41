/*
 * Bridges voice-message operations to static methods of the class named by GME_SDK_CLASS_NAME,
 * called by reflection. Each public method casts the Context to Activity and posts its work with
 * runOnUiThread. The work runs at once when the caller is already on the UI thread, and otherwise
 * later, after the method has returned. Results come back only through the ExtraMethodCallback,
 * which is handed to the SDK; exceptions inside the posted work are printed and no callback is
 * made for them.
 */
package com.lh.ndlhapi.gme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lh.cn.entity.ExtraMethodCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GmeMsgHelper {

    private static final String GME_SDK_CLASS_NAME = "com.nd.gmeapi.GMEMsgSdk";

    /**
     * Context must be an Activity; any other type throws ClassCastException to the caller before
     * anything is posted.
     */
    public static void initGmeMsg(final Context context, final ArrayList params, final ExtraMethodCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The class is looked up before params are checked, so when the class is
                    // missing even a bad params list gets no error callback.
                    Class<?> clazz = Class.forName(GME_SDK_CLASS_NAME);
                    if (params.size() > 0 && params.get(0) instanceof Bundle) {
                        Bundle bundle = (Bundle) params.get(0);
                        Method method = clazz.getMethod("initGmeMsg", Context.class, Bundle.class, ExtraMethodCallback.class);
                        method.setAccessible(true);
                        method.invoke(null, context, bundle, callback);
                        method.setAccessible(false);
                    } else {
                        Bundle bundle = new Bundle();
                        // A result of -1 with error_info is this helper's own failure report, made
                        // without calling the SDK.
                        bundle.putInt("result", -1);
                        bundle.putString("error_info", "参数中不含Bundle");
                        callback.onResult(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void unInitGmeMsg(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("unInitGmeMsg", Context.class);
                    method.setAccessible(true);
                    method.invoke(null, context);
                    method.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void gmeMsgAction(final Context context, final String operation, final ArrayList params, final ExtraMethodCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("gmeMsgAction", Context.class, String.class, Bundle.class, ExtraMethodCallback.class);
                    method.setAccessible(true);
                    // Unlike initGmeMsg, this method does not treat a null, empty or non-Bundle
                    // params list as an error: the SDK is still called, with a null Bundle.
                    if (params != null && params.size() > 0 && params.get(0) instanceof Bundle) {
                        Bundle bundle = (Bundle) params.get(0);
                        method.invoke(null, context, operation, bundle, callback);
                    } else {
                        method.invoke(null, context, operation, null, callback);
                    }
                    method.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
