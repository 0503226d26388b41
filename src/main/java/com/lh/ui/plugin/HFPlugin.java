/*
 * Singleton that forwards getPatchAndPluginInfo to a static method of the class named by
 * getPluginClassName. pluginClass must first be set by an inherited appAttachBaseContext or
 * initPlugin call. Until then the forwarding method has no effect.
 */
package com.lh.ui.plugin;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

public class HFPlugin extends BasePlugin {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static HFPlugin mInstance;

    /**
     * A private constructor, so getInstance is the only way to obtain an instance.
     */
    private HFPlugin() {
    }

    public static HFPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1309, new Class[0],
                HFPlugin.class);
        if (result.isSupported) {
            return (HFPlugin) result.result;
        }
        // The class lock makes the null check and the creation one step for concurrent callers.
        synchronized (HFPlugin.class) {
            if (mInstance == null) {
                mInstance = new HFPlugin();
            }
            return mInstance;
        }
    }

    /**
     * Passes the context and three strings unchanged to a public static
     * getPatchAndPluginInfo(Context, String, String, String). Lookup or invoke failures are
     * printed and not rethrown.
     */
    public void getPatchAndPluginInfo(Context context, String platform, String packageId, String uid) {
        if (PatchProxy.proxy(new Object[]{context, platform, packageId, uid}, this, changeQuickRedirect, false, 1310,
                new Class[]{Context.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (pluginClass != null) {
                Method method = pluginClass.getMethod("getPatchAndPluginInfo", new Class[]{Context.class,
                        String.class, String.class, String.class});

                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, context, platform, packageId, uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.hf.SdkManager";
    }
}
