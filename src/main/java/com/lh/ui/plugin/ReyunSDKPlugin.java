/*
 * Bridges event logging and device-ID queries to public static methods on the class held in the
 * inherited pluginClass, by reflection through one lazily created shared instance. Both calls do
 * nothing, or return an empty string, when pluginClass is null or the reflective call throws.
 */
package com.lh.ui.plugin;

import android.content.Context;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ReyunSDKPlugin extends BasePlugin {

    private static final String TAG = "ReyunSDKPlugin";
    private static ReyunSDKPlugin mInstance = null;

    public static ReyunSDKPlugin getInstance() {
        synchronized (ReyunSDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new ReyunSDKPlugin();
            }
            return mInstance;
        }
    }

    public void logAction(String action, JSONObject data){
        if( pluginClass != null ) {
            try {
                // getMethod matches only public methods, inherited ones included, with exactly
                // these parameter types.
                Method method = pluginClass.getMethod("logAction", String.class, JSONObject.class);
                if(method != null) {
                    method.setAccessible(true);
                    // Passing null as the receiver works only for a static target; an instance
                    // method would throw, and that exception is swallowed here like any other.
                    method.invoke(null, action, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getDeviceId(Context context) {
        String deviceId = "";
        if (pluginClass != null) {
            try {
                Method method = pluginClass.getMethod("getDeviceId", Context.class);
                if (method != null) {
                    method.setAccessible(true);
                    // If the target returns null, the result stays empty.
                    Object result = method.invoke(null, context);
                    // A non-String result is turned into text with String.valueOf, so any returned
                    // object becomes its toString form.
                    deviceId = result != null ? String.valueOf(result) : "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.reyun.SdkManager";
    }

}
