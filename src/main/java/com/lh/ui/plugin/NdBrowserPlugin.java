/*
 * Opens an optional in-app browser SDK and relays its results, activity results and logic
 * registrations by reflection, through one shared instance that only getInstance can create.
 * launchBrowser packs four positional arguments plus the device id and token into one JSONObject
 * before calling the SDK; the other wrappers forward their arguments as given. Each call may first
 * be taken over by PatchProxy.proxy. It does nothing when the inherited pluginClass is null, and
 * it prints any exception instead of throwing it.
 */
package com.lh.ui.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ui.NdlhUiCallback;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class NdBrowserPlugin extends BasePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static NdBrowserPlugin mInstance;

    /**
     * A supported proxy result is returned; otherwise the single instance is created on first use
     * inside the synchronized block.
     */
    public static NdBrowserPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1331, new Class[0], NdBrowserPlugin.class);
        if (result.isSupported) {
            return (NdBrowserPlugin) result.result;
        } else {
            synchronized (NdBrowserPlugin.class) {
                if (mInstance == null) {
                    mInstance = new NdBrowserPlugin();
                }
                return mInstance;
            }
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NdBrowserPlugin() {}

    /**
     * Expects args to hold, in order, url, isFullScreen, isWithBottomMenu and isLandscape; each
     * value is stored under that key as whatever object it is. A null list, or one with fewer than
     * four items, throws inside the try, so the exception is printed and no browser opens. For
     * example, a three-item list fails at args.get(3).
     */
    public void launchBrowser(Context context, ArrayList<Object> args, String unionDeviceId, String token, ExtraMethodCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, unionDeviceId, token, callback}, this, changeQuickRedirect, false, 1332, new Class[]{Context.class, ArrayList.class, String.class, String.class, ExtraMethodCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("url", args.get(0));
                    userInfo.put("isFullScreen", args.get(1));
                    userInfo.put("isWithBottomMenu", args.get(2));
                    userInfo.put("isLandscape", args.get(3));
                    userInfo.put("unionDeviceId", unionDeviceId);
                    userInfo.put("token", token);
                    // The lookup runs after the JSON is built, so bad args fail before the SDK
                    // method is even resolved.
                    Method method = pluginClass.getMethod("launchBrowser", Context.class, JSONObject.class, ExtraMethodCallback.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, userInfo, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the result from extras.get(0). A null or empty list, or a first item that is not a
     * String, throws inside the try, and the SDK is not called.
     */
    public void callbackBrowserResult(ArrayList<Object> extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 1333, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    String result = (String) extras.get(0);
                    Method method = pluginClass.getMethod("callbackBrowserResult", String.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the action and callback to the SDK's static registerLogic(String, NdlhUiCallback) as
     * given.
     */
    public void registerLogic(final String action, final NdlhUiCallback callback) {
        if (PatchProxy.proxy(new Object[]{action, callback}, this, changeQuickRedirect, false, 1334, new Class[]{String.class, NdlhUiCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("registerLogic", String.class, NdlhUiCallback.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, action, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller chooses which SDK method receives the activity result. That method must be public
     * static with parameters (Activity, int, int, Intent), or the lookup throws and the call is
     * skipped.
     */
    public void onActivityResult(String methodName, Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{methodName, activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1335, new Class[]{String.class, Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod(methodName, Activity.class, Integer.TYPE, Integer.TYPE, Intent.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, activity, requestCode,resultCode,data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplies the fully qualified name of the browser SDK class these wrappers target.
     */
    @Override
    public String getPluginClassName() {
        return "com.nd.lh.browser.SdkManager";
    }
}
