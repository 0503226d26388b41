/*
 * Wraps voice-room calls to static methods of the class named by GME_SDK_CLASS_NAME, resolving
 * each method by reflection on every call so the class is only needed at run time. Room entry and
 * exit, the speaker and microphone switches, accompaniment and generic actions each map to one SDK
 * method. Failures are printed and never thrown to the caller. Only gmeMethod treats a missing
 * class as a silent no-op; the other methods print its stack trace.
 */
package com.lh.ndlhapi.gme;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Method;

public class GmeHelper {

    private static final String GME_SDK_CLASS_NAME = "com.nd.gmeapi.GMESdk";

    public static void gmeEnterRoom(Context context, String roomId, Handler handler){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("enterRoom", Context.class, Handler.class, String.class);
            method.setAccessible(true);
            // Argument order follows the looked-up signature (Context, Handler, String), so roomId
            // goes last even though it is this method's second parameter.
            method.invoke(null, context, handler, roomId);
            method.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gmeMethod(Context context, String operation){
        try {
            // The operation is used as the name of a static SDK method whose only parameter is a
            // Context; a name with no such method throws NoSuchMethodException, which is printed.
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod(operation, Context.class);
            method.setAccessible(true);
            method.invoke(null, context);
            method.setAccessible(false);
        }catch (ClassNotFoundException e){
            // GME SDK not bundled, nothing to do
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gmeAccompany(Context context, String params){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("doAccompany", Context.class, String.class);
            method.setAccessible(true);
            method.invoke(null, context, params);
            method.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gmeControlSpeaker(Context context, String params){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("enableSpeaker", Context.class, boolean.class);
            method.setAccessible(true);
            // Only the exact string "1" passes true; "0", "true", null or any other value passes
            // false.
            method.invoke(null, context, "1".equals(params));
            method.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gmeControlMIC(Context context, String params){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("enableMic", Context.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, "1".equals(params));
            method.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void gmeExitRoom(Context context){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("exitRoom", Context.class);
            method.setAccessible(true);
            method.invoke(null, context);
            method.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Object gmeAction(Context context, Handler handler, String operation){
        try {
            Method method = Class.forName(GME_SDK_CLASS_NAME).getMethod("doAction", Context.class, Handler.class, String.class);
            if (method == null)
                return null;
            method.setAccessible(true);
            // Returns whatever doAction returns, with primitives boxed and null for a void method;
            // null is also the result after any failure.
            return method.invoke(null, context, handler, operation);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
