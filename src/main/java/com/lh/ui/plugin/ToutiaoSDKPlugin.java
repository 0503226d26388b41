/*
 * Bridges event logging and lifecycle notifications to public static methods on the class held in
 * the inherited pluginClass, through one lazily created shared instance.
 */
package com.lh.ui.plugin;

import android.content.Context;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ToutiaoSDKPlugin extends BasePlugin {
        private static final String TAG = "ToutiaoSDKPlugin";
    private static ToutiaoSDKPlugin mInstance = null;

    public static ToutiaoSDKPlugin getInstance() {
        synchronized (ToutiaoSDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new ToutiaoSDKPlugin();
            }
            return mInstance;
        }
    }
    public void logAction(String action, JSONObject data){
        if (pluginClass != null) {
            try {
                Method method = pluginClass.getMethod("logAction", String.class, JSONObject.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, action, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Invokes the plugin's static lifecycle method named by action
    public void lifeCycle(String action, Context context){
        // The method name comes from the caller, so any public static method taking a single
        // Context can be reached; for example, an action of "onStart" looks up onStart(Context).
        // An unknown name throws NoSuchMethodException, which is caught below.
        try{
            if (pluginClass != null) {
                Method method = pluginClass.getMethod(action, Context.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, context);
                }
            }
        }catch (Exception e){
            // Here the try also wraps the null check, but the outcome matches logAction: failures
            // are only printed and never rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.toutiao.SdkManager";
    }
}
