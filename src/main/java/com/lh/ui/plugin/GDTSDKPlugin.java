/*
 * Singleton that passes logAction(actionType, params) straight to a static method of the class
 * named by getPluginClassName. It does nothing until an inherited appAttachBaseContext or
 * initPlugin call has found that class and stored it in pluginClass.
 */
package com.lh.ui.plugin;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class GDTSDKPlugin extends BasePlugin {
    private static final String TAG = "GDTSDKPlugin";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static GDTSDKPlugin mInstance;

    public static GDTSDKPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1301, new Class[0],
                GDTSDKPlugin.class);
        if (result.isSupported) {
            return (GDTSDKPlugin) result.result;
        }
        // Lazy creation under the class lock keeps concurrent first callers on one instance.
        synchronized (GDTSDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new GDTSDKPlugin();
            }
            return mInstance;
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.gdt.SdkManager";
    }

    /**
     * 上报的事件信息
     *
     * @param actionType
     * @param params
     */
    public void logAction(String actionType, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{actionType, params}, this, changeQuickRedirect, false, 1302,
                new Class[]{String.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        try {
            if (pluginClass != null) {
                // Requires a public static logAction(String, JSONObject) on the loaded class; any
                // other signature makes getMethod throw.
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
