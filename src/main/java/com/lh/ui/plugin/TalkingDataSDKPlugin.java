/*
 * Forwards analytics events to a public static logAction(String, JSONObject) on the class held in
 * the inherited pluginClass, through one lazily created shared instance. The call is skipped when
 * pluginClass is null.
 */
package com.lh.ui.plugin;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class TalkingDataSDKPlugin extends BasePlugin {

    private static final String TAG = "TalkingDataSDKPlugin";
    private static TalkingDataSDKPlugin mInstance = null;

    public static TalkingDataSDKPlugin getInstance() {
        synchronized (TalkingDataSDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new TalkingDataSDKPlugin();
            }
            return mInstance;
        }
    }

    public void logAction(String action, JSONObject data){
        if( pluginClass != null ) {
            try {
                Method method = pluginClass.getMethod("logAction", String.class, JSONObject.class);
                if(method != null) {
                    method.setAccessible(true);
                    method.invoke(null, action, data);
                }
            } catch (Exception e) {
                // Any reflection failure, including an exception thrown by the target itself and
                // wrapped by invoke, is printed and swallowed, so callers never see an error.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.talkingdata.SdkManager";
    }
}
