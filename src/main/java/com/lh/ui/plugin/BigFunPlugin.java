/*
 * Singleton that forwards openBigFunForum calls to a static method of the class named by
 * getPluginClassName. Unlike the other forwarding methods, it loads that class itself when no
 * earlier lifecycle call has set pluginClass, then invokes it with the caller's Activity and
 * JSONObject.
 */
package com.lh.ui.plugin;

import android.app.Activity;
import android.util.Log;

import com.nd.util.ToolUtil;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class BigFunPlugin extends BasePlugin {
    private static final String TAG = "BigFunPlugin";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static BigFunPlugin mInstance;

    public static BigFunPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1295, new Class[0],
                BigFunPlugin.class);
        if (result.isSupported) {
            return (BigFunPlugin) result.result;
        }
        // The null check and the creation both run under the class lock, so concurrent first calls
        // share one instance.
        synchronized (BigFunPlugin.class) {
            if (mInstance == null) {
                mInstance = new BigFunPlugin();
            }
            return mInstance;
        }
    }

    public void openBigFunForum(Activity activity, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 1296,
                new Class[]{Activity.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (pluginClass == null) {
            // Local flag: this lazy lookup leaves isExitsPlugin unchanged.
            boolean isExist = ToolUtil.isClassExist(getPluginClassName());
            Log.d(TAG, "initPlugin->" + getPluginClassName() + " is exist:" + isExist);
            if (isExist) {
                try {
                    // A successful load is cached in pluginClass, so later calls skip this lookup.
                    pluginClass = Class.forName(getPluginClassName(), false, activity.getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Also reached when the class is absent or loading failed, in which case nothing is
        // invoked. A missing or throwing method is only printed, never thrown to the caller.
        if (pluginClass != null) {
            try {
                Method method = pluginClass.getMethod("openBigFunForum", new Class[]{Activity.class, JSONObject.class});
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, activity, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.bigfun.SdkManager";
    }
}
