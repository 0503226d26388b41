/*
 * Singleton that forwards logAction(actionType, params) to a static method of the class named by
 * getPluginClassName. pluginClass must first be set by an inherited appAttachBaseContext or
 * initPlugin call. While it is null, logAction returns without doing anything.
 */
package com.lh.ui.plugin;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class BuglySDKPlugin extends BasePlugin {
    private static final String TAG = "BuglySDKPlugin";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static BuglySDKPlugin mInstance;

    public static BuglySDKPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1299, new Class[0],
                BuglySDKPlugin.class);
        if (result.isSupported) {
            return (BuglySDKPlugin) result.result;
        }
        // Check and creation run under the class lock, so concurrent first calls get the same
        // instance.
        synchronized (BuglySDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new BuglySDKPlugin();
            }
            return mInstance;
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.bugly.SdkManager";
    }

    /**
     * 上报的日志信息
     *
     * @param actionType
     * @param params
     */
    public void logAction(String actionType, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{actionType, params}, this, changeQuickRedirect, false, 1300,
                new Class[]{String.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        try {
            if (pluginClass != null) {
                // getMethod needs a public logAction(String, JSONObject), declared or inherited;
                // it must be static because invoke gets a null receiver.
                Method method = pluginClass.getMethod("logAction", new Class[]{String.class, JSONObject.class});

                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, actionType, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
