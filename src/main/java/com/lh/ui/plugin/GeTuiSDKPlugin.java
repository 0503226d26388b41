/*
 * Singleton wrapper that forwards calls to static methods of the class named by
 * getPluginClassName. The overridden appAttachBaseContext loads that class and calls its
 * appAttachBaseContext, logging any failure. That method or an inherited initPlugin must run
 * before the others, which do nothing while pluginClass is null. setGeTuiTags and setGeTuiAlias
 * take their value from the first element of an ArrayList and check its type before forwarding.
 */
package com.lh.ui.plugin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.util.ToolUtil;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

//个推sdk
public class GeTuiSDKPlugin extends BasePlugin {
    private static final String TAG = "GeTuiSDKPlugin";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static GeTuiSDKPlugin mInstance;

    public static GeTuiSDKPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1303, new Class[0],
                GeTuiSDKPlugin.class);
        if (result.isSupported) {
            return (GeTuiSDKPlugin) result.result;
        }
        // Check and creation run under the class lock, so concurrent first calls share one
        // instance.
        synchronized (GeTuiSDKPlugin.class) {
            if (mInstance == null) {
                mInstance = new GeTuiSDKPlugin();
            }
            return mInstance;
        }
    }

    /**
     * Overrides the base version so failures are logged with the exception. The presence result
     * stays in a local, so isExitsPlugin is not updated by this call.
     */
    @Override
    public void appAttachBaseContext(Context base, Bundle metaData) {
        if (PatchProxy.proxy(new Object[]{base, metaData}, this, changeQuickRedirect, false, 1304,
                new Class[]{Context.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        String pluginClassName = getPluginClassName();
        try {
            //1.缺省反射查找插件
            boolean isExist = ToolUtil.isClassExist(pluginClassName);
            Log.d(TAG, "appAttachBaseContext->" + pluginClassName + " is exist:" + isExist);
            if (isExist) {
                // Loaded without static initialization and cached for the later forwarding
                // methods.
                pluginClass = Class.forName(pluginClassName, false, base.getClassLoader());
                if (pluginClass != null) {
                    Method method = pluginClass.getMethod("appAttachBaseContext", new Class[]{Context.class, Bundle.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, base, metaData);
                        Log.d(TAG, "appAttachBaseContext->" + pluginClassName + " invoke init end");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "appAttachBaseContext->" + pluginClassName + " invoke init failed", e);
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.getui.NdGeTuiSdk";
    }

    /**
     * Forwards the context and five strings in the same order to a static pushNotifyToken(Context,
     * String, String, String, String, String). A mismatch in count or types makes getMethod throw,
     * and the call is then only printed.
     */
    public void pushNotifyToken(Context context, String statusBarNotificationPullImagePath, String helloSdk,
                                String notifyIcon, String notifyMsg, String notifyTitle) {
        if (PatchProxy.proxy(new Object[]{context, statusBarNotificationPullImagePath, helloSdk, notifyIcon, notifyMsg,
                        notifyTitle}, this, changeQuickRedirect, false, 1305,
                new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        try {
            if (pluginClass != null) {
                Method method = pluginClass.getMethod("pushNotifyToken", new Class[]{Context.class,
                        String.class, String.class, String.class, String.class, String.class});

                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, context, statusBarNotificationPullImagePath,
                            helloSdk, notifyIcon, notifyMsg, notifyTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tags.get(0) is used, and it must be a Set; later elements are ignored. For example, a
     * list holding one set {"a","b"} passes that two-tag set, while an empty list or a list
     * holding just "a" logs an error and returns.
     */
    public void setGeTuiTags(Context c, ArrayList<Object> tags) {
        if (PatchProxy.proxy(new Object[]{c, tags}, this, changeQuickRedirect, false, 1306,
                new Class[]{Context.class, ArrayList.class}, void.class).isSupported) {
            return;
        }

        if (tags == null || tags.size() <= 0 || !(tags.get(0) instanceof Set)) {
            Log.e(TAG, "set getuiTags call with wrong params ,please check again");
            return;
        }

        try {
            if (pluginClass != null) {
                // Unchecked cast: the Set's elements are not checked here, so non-String elements
                // reach the plugin as they are.
                Set<String> gTags = (Set<String>) tags.get(0);

                // The varargs form of getMethod; the parameter type is Set, so any Set
                // implementation passes.
                Method method = pluginClass.getMethod("setGeTuiTags", Context.class, Set.class);

                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, c, gTags);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个推绑定alias.
     *
     * @param c
     * @param alias
     */
    public void setGeTuiAlias(Context c, ArrayList<Object> alias) {
        if (PatchProxy.proxy(new Object[]{c, alias}, this, changeQuickRedirect, false, 1307,
                new Class[]{Context.class, ArrayList.class}, void.class).isSupported) {
            return;
        }
        try {
            // Only the first element is used, and it must be a String. For example, ["user1", "x"]
            // sends "user1", while null, an empty list or [42] does nothing and logs nothing.
            if (alias != null && alias.size() > 0 && alias.get(0) instanceof String) {
                if (pluginClass != null) {
                    String curAlias = (String) alias.get(0);

                    Method method = pluginClass.getMethod("setGeTuiAlias", new Class[]{Context.class, String.class});

                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, c, curAlias);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a static setDebug with no parameters; completion is logged only when the invoke
     * returns normally.
     */
    public void setDebug() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            if (pluginClass != null) {
                Method method = pluginClass.getMethod("setDebug", new Class[]{});

                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null);
                    Log.d(TAG, "setDebug->invoke end");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
