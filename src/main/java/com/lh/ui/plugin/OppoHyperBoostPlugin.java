/*
 * Forwards doAction requests to a static doAction(String, JSONObject, Handler) on the class held
 * in the inherited pluginClass. The call goes by reflection through one lazily created shared
 * instance, and nothing happens while pluginClass is null.
 */
package com.lh.ui.plugin;

import android.os.Handler;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class OppoHyperBoostPlugin extends BasePlugin {

    public static OppoHyperBoostPlugin mInstance = null;

    public static OppoHyperBoostPlugin getInstance() {
            synchronized (OppoHyperBoostPlugin.class) {
                if (mInstance == null) {
                    mInstance = new OppoHyperBoostPlugin();
                }
            }
            return mInstance;
    }

    public void doAction(String action, JSONObject data, Handler handler){
        if( pluginClass != null ) {
            try {
                // getDeclaredMethod also finds non-public methods but not inherited ones, so the
                // method must be declared on that class itself; if it is missing, the exception is
                // caught below.
                Method method = pluginClass.getDeclaredMethod("doAction", String.class, JSONObject.class, Handler.class);
                if(method != null) {
                    method.setAccessible(true);
                    method.invoke(null, action, data, handler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.ocs.SdkManager";
    }
}
