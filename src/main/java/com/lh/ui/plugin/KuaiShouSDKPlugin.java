/*
 * Relays analytics actions and lifecycle events to an optional SDK class by reflection, through
 * one shared instance created on first use. Both methods defer first to PatchProxy.proxy. Then,
 * only if the inherited pluginClass is set, they invoke a public static method of that class with
 * a null receiver. Any exception from the lookup or the call is dropped without a log.
 */
package com.lh.ui.plugin;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class KuaiShouSDKPlugin extends BasePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG = KuaiShouSDKPlugin.class.getSimpleName();
    private static KuaiShouSDKPlugin instance;

    /**
     * Creates the instance on the first call the proxy does not take over; every later such call
     * returns that same object.
     */
    public static KuaiShouSDKPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1317, new Class[0], KuaiShouSDKPlugin.class);
        if (result.isSupported) {
            return (KuaiShouSDKPlugin) result.result;
        } else {
            synchronized (KuaiShouSDKPlugin .class){
                if(instance == null){
                    instance = new KuaiShouSDKPlugin();
                }
            }
            return instance;
        }
    }

    /**
     * Looks up logAction(String, JSONObject) and passes both arguments as given; a null params
     * object is forwarded as null.
     */
    public void logAction(final String actionName, final JSONObject params) {
        if (PatchProxy.proxy(new Object[]{actionName, params}, this, changeQuickRedirect, false, 1318, new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("logAction", String.class, JSONObject.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, actionName,params);
                    }
                } catch (Exception e) {
                    // failures of the optional SDK are ignored
                }
            }
        }
    }

    /**
     * The caller chooses the SDK method name, so any public static method taking one Context can
     * be reached. For example, lifeCycle("onResume", ctx) looks up onResume(Context). A name with
     * no such method throws in getMethod and ends in the catch.
     */
    public void lifeCycle(final String methodName, final Context context) {
        if (PatchProxy.proxy(new Object[]{methodName, context}, this, changeQuickRedirect, false, 1319, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod(methodName, Context.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context);
                    }
                } catch (Exception e) {
                    // failures of the optional SDK are ignored
                }
            }
        }
    }
    /**
     * Supplies the fully qualified name of the SDK class that both wrappers expect pluginClass to
     * hold.
     */
    @Override
    public String getPluginClassName() {
        return "com.nd.lh.kuaishou.SdkManager";
    }
}
