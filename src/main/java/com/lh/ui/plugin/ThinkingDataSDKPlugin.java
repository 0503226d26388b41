/*
 * Forwards analytics events, with an optional NdlhUiCallback, to a public static three-argument
 * logAction on the class held in the inherited pluginClass, through one lazily created shared
 * instance.
 */
package com.lh.ui.plugin;

import com.lh.ui.NdlhUiCallback;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ThinkingDataSDKPlugin extends BasePlugin {

    private static final String TAG = "ThinkingDataSDKPlugin";
    private static ThinkingDataSDKPlugin mInstance = null;

    public static ThinkingDataSDKPlugin getInstance() {
        synchronized (ThinkingDataSDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new ThinkingDataSDKPlugin();
            }
            return mInstance;
        }
    }

    public void logAction(String action, JSONObject data){
        // The two-argument form still targets the three-argument signature and passes a null
        // callback, so the target needs no separate two-argument overload.
        logAction(action, data, null);
    }

    public void logAction(String action, JSONObject data, NdlhUiCallback callback) {
        if (pluginClass != null) {
            try {
                Method method = pluginClass.getMethod("logAction", String.class, JSONObject.class, NdlhUiCallback.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, action, data, callback);
                }
            } catch (Exception e) {
                // Failures are only printed, and this code never calls the callback itself, so on
                // error the caller hears nothing back through it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.thinkingdata.SdkManager";
    }
}
