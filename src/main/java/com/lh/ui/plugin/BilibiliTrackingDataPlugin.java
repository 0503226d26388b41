/*
 * Singleton that forwards logAction(actionType, params) to a static logAction of the class named
 * by getPluginClassName. It relies on pluginClass having been set by an inherited
 * appAttachBaseContext or initPlugin call. Until then, logAction only writes the action type to
 * the log.
 */
package com.lh.ui.plugin;

import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class BilibiliTrackingDataPlugin extends BasePlugin {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static BilibiliTrackingDataPlugin instance;
    private String TAG = "BilibiliTrackingDataPlugin";

    public static BilibiliTrackingDataPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1297, new Class[0],
                BilibiliTrackingDataPlugin.class);
        if (result.isSupported) {
            return (BilibiliTrackingDataPlugin) result.result;
        }
        // Created lazily on the first call that PatchProxy does not handle.
        if (instance == null) {
            instance = new BilibiliTrackingDataPlugin();
        }
        return instance;
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.bds.SdkManager";
    }

    /**
     * 上报的日志信息
     *
     * @param actionType
     * @param params
     */
    public void logAction(String actionType, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{actionType, params}, this, changeQuickRedirect, false, 1298,
                new Class[]{String.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        Log.d(TAG, "logAction->actionType="+actionType);
        try {
            if (pluginClass != null) {
                // getDeclaredMethod finds the method only if it is declared directly on that
                // class, public or not; an inherited logAction is not found.
                Method method = pluginClass.getDeclaredMethod("logAction", new Class[]{String.class, JSONObject.class});

                if (method != null) {
                    method.setAccessible(true);
                    // A null receiver, so the target must be static.
                    method.invoke(null, actionType, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }
}
