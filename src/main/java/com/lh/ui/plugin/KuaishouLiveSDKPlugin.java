/*
 * Bridges app and activity lifecycle callbacks, along with live playback start and stop, to an
 * optional live-streaming SDK class by reflection, through one shared instance created on first
 * use. Each wrapper first lets PatchProxy.proxy take over the call. Otherwise, only when the
 * inherited pluginClass is non-null, it looks up a public static method with the same name and
 * parameter list and invokes it with a null receiver. Callers forward each event themselves.
 * Exceptions are printed and not rethrown, so a missing or failing SDK method does not break the
 * caller's callback.
 */
package com.lh.ui.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class KuaishouLiveSDKPlugin extends BasePlugin {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "KuaishouLiveSDKPlugin";
    private static KuaishouLiveSDKPlugin mInstance;

    public KuaishouLiveSDKPlugin() {
    }

    /**
     * A supported proxy result is returned as the instance. Otherwise the instance is created once
     * inside the synchronized block and returned to every caller.
     */
    public static KuaishouLiveSDKPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1320, new Class[0], KuaishouLiveSDKPlugin.class);
        if (result.isSupported) {
            return (KuaishouLiveSDKPlugin) result.result;
        } else {
            synchronized (KuaishouLiveSDKPlugin.class) {
                if (mInstance == null) {
                    mInstance = new KuaishouLiveSDKPlugin();
                }
                return mInstance;
            }
        }
    }

    /**
     * Passes the application and config to the SDK's applicationOnCreate untouched; neither is
     * checked for null here.
     */
    public void applicationOnCreate(Application application, JSONObject config) {
        if (PatchProxy.proxy(new Object[]{application, config}, this, changeQuickRedirect, false, 1321, new Class[]{Application.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("applicationOnCreate", Application.class, JSONObject.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, application, config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards the activity, program and handler exactly as given; the lookup needs the parameter
     * order Activity, JSONObject, Handler.
     */
    public void startPlay(Activity activity, JSONObject program, Handler handler) {
        if (PatchProxy.proxy(new Object[]{activity, program, handler}, this, changeQuickRedirect, false, 1322, new Class[]{Activity.class, JSONObject.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("startPlay", Activity.class, JSONObject.class, Handler.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, activity, program, handler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up a static stopPlay with no parameters, so nothing from the caller is passed along.
     */
    public void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1323, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("stopPlay");
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The int codes are boxed only to fit the proxy's Object array. Integer.TYPE in both Class
     * lists makes the proxy and the lookup match parameters declared as primitive int, not
     * Integer.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1324, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("onActivityResult", Activity.class, Integer.TYPE, Integer.TYPE, Intent.class);
                    if (method != null) {
                        method.setAccessible(true);
                        // invoke takes the boxed ints and unboxes them for the int parameters of
                        // the target method.
                        method.invoke(null, activity, requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Array parameters are matched by their array classes String[] and int[]; the requestCode is
     * matched as primitive int, as in onActivityResult.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 1325, new Class[]{Activity.class, Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("onRequestPermissionsResult", Activity.class, Integer.TYPE, String[].class, int[].class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, activity, requestCode, permissions, grantResults);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards the new Configuration to the SDK's static onConfigurationChanged(Configuration).
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1326, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("onConfigurationChanged", Configuration.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, newConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls the SDK's static no-argument onDestroy. When pluginClass is null, the call does
     * nothing and gives no sign of it.
     */
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("onDestroy");
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplies the fully qualified name of the live SDK class the wrappers above call into.
     */
    @Override
    public String getPluginClassName() {
        return "com.nd.lh.KuaishouLiveSDK.SdkManager";
    }
}
