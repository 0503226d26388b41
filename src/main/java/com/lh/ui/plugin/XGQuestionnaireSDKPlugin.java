/*
 * Forwards logAction calls to a public static logAction(String, JSONObject) on the class held in
 * the inherited pluginClass, through one lazily created shared instance. Nothing happens when
 * pluginClass is null.
 */
package com.lh.ui.plugin;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class XGQuestionnaireSDKPlugin extends BasePlugin {

    private static final String TAG = "XGQuestionnaireSDKPlugin";
    private static XGQuestionnaireSDKPlugin mInstance = null;

    public static XGQuestionnaireSDKPlugin getInstance() {
            // The whole check-and-create step runs under the class lock, so concurrent first calls
            // still create only one instance.
            synchronized (XGQuestionnaireSDKPlugin.class) {
                if (mInstance == null) {
                    mInstance = new XGQuestionnaireSDKPlugin();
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
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.XGQuestionnaireSDK.SdkManager";
    }
}
