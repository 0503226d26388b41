/*
 * Sends analytics actions and a message Handler to an optional SDK class by reflection, through
 * one shared instance created on first use. Each method lets PatchProxy.proxy take over first.
 * Otherwise, when the inherited pluginClass is non-null, it invokes that class's public static
 * method of the same name and prints any exception.
 */
package com.lh.ui.plugin;

import android.os.Handler;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MiguSDKPlugin extends BasePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MiguSDKPlugin";
    private static MiguSDKPlugin mInstance;

    public MiguSDKPlugin() {
    }

    /**
     * Returns a supported proxy result, or else creates the instance under the class lock on first
     * use and returns it.
     */
    public static MiguSDKPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1328, new Class[0], MiguSDKPlugin.class);
        if (result.isSupported) {
            return (MiguSDKPlugin) result.result;
        } else {
            synchronized (MiguSDKPlugin.class) {
                if (mInstance == null) {
                    mInstance = new MiguSDKPlugin();
                }
                return mInstance;
            }
        }
    }

    /**
     * Passes the action name and params as given to the SDK's static logAction(String,
     * JSONObject).
     */
    public void logAction(final String actionName, final JSONObject params) {
        if (PatchProxy.proxy(new Object[]{actionName, params}, this, changeQuickRedirect, false, 1329, new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("logAction", String.class, JSONObject.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, actionName, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the Handler to the SDK's static setMessageHandler. If pluginClass is null, nothing is
     * registered and the caller gets no sign of that.
     */
    public void setMessageHandler(final Handler handler) {
        if (PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 1330, new Class[]{Handler.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("setMessageHandler", Handler.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, handler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplies the fully qualified SDK class name that the two wrappers above rely on.
     */
    @Override
    public String getPluginClassName(){
        return "com.nd.lh.migu.SdkManager";
    }
}
