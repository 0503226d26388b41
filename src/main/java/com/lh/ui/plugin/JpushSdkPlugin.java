/*
 * Forwards push alias, tag and notify-token requests from the app to an optional push SDK class by
 * reflection, through one shared instance that is created on first use. Each public method first
 * offers the call to PatchProxy.proxy and stops there when the result reports the call as
 * supported. Otherwise, when the inherited pluginClass is non-null, it looks up a public static
 * method with the same name and parameter types and invokes it with a null receiver. The alias and
 * tag methods take their value from the first element of a loosely typed list. Exceptions from the
 * lookup or the SDK call are printed and swallowed.
 */
package com.lh.ui.plugin;

import android.content.Context;
import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class JpushSdkPlugin extends BasePlugin {
    /**
     * Nothing in this class assigns this field; it is only handed to every PatchProxy.proxy call
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "JpushSdkPlugin";
    private static JpushSdkPlugin mInstance;

    public JpushSdkPlugin() {
    }

    /**
     * When the proxy supports the call, its result is returned as the instance. Otherwise the
     * instance is built inside the synchronized block on the first call, so concurrent first
     * callers get one shared object.
     */
    public static JpushSdkPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1311, new Class[0], JpushSdkPlugin.class);
        if (result.isSupported) {
            return (JpushSdkPlugin) result.result;
        } else {
            synchronized (ThinkingDataSDKPlugin.class) {
                if (mInstance == null) {
                    mInstance = new JpushSdkPlugin();
                }
                return mInstance;
            }
        }
    }

    /**
     * Needs a non-null, non-empty list whose first element is a String, or the call does nothing
     * and logs nothing, unlike the tag methods. For example, a list holding "u42" ends in the SDK
     * call setJpushAlias(context, "u42").
     */
    public void setJpushAlias(Context context, ArrayList<Object> param) {
        if (PatchProxy.proxy(new Object[]{context, param}, this, changeQuickRedirect, false, 1312, new Class[]{Context.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if(param != null && param.size() > 0 && param.get(0) instanceof String) {

                if (pluginClass != null) {
                    try {
                        String alias = (String)param.get(0);
                        // getMethod finds only public methods and throws NoSuchMethodException
                        // rather than returning null, so a missing SDK method ends in the catch
                        // below.
                        Method method = pluginClass.getMethod("setJpushAlias", Context.class, String.class);
                        if (method != null) {
                            method.setAccessible(true);
                            // The null receiver works only for a static method. An exception
                            // thrown inside the SDK arrives wrapped in InvocationTargetException
                            // and is caught here as well.
                            method.invoke(null, context, alias);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Passes the Set from param.get(0) to the SDK's setJpushTags. The Set is raw, so its element
     * types are not checked here. A null or empty list, or a non-Set first element, is logged as
     * an error and the SDK is not called.
     */
    public void setJpushTags(Context context, ArrayList<Object> param) {
        if (PatchProxy.proxy(new Object[]{context, param}, this, changeQuickRedirect, false, 1313, new Class[]{Context.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if(param != null && param.size() > 0 && param.get(0) instanceof Set) {

            if (pluginClass != null) {
                try {
                    Set tags = (Set) param.get(0);
                    Method method = pluginClass.getMethod("setJpushTags", Context.class, Set.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, tags);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG,"set jpushTags call with wrong params ,please check again");
        }
    }

    /**
     * Same checks and flow as setJpushTags, but the Set goes to the SDK's addJpushTags.
     */
    public void addJpushTags(Context context, ArrayList<Object> param) {
        if (PatchProxy.proxy(new Object[]{context, param}, this, changeQuickRedirect, false, 1314, new Class[]{Context.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if(param != null && param.size() > 0 && param.get(0) instanceof Set) {

            if (pluginClass != null) {
                try {
                    Set tags = (Set) param.get(0);
                    Method method = pluginClass.getMethod("addJpushTags", Context.class, Set.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, tags);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG,"addJpushTags call with wrong params ,please check again");
        }
    }

    /**
     * Same checks and flow as setJpushTags, but the Set goes to the SDK's deleteJpushTags.
     */
    public void deleteJpushTags(Context context, ArrayList<Object> param) {
        if (PatchProxy.proxy(new Object[]{context, param}, this, changeQuickRedirect, false, 1315, new Class[]{Context.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if(param != null && param.size() > 0 && param.get(0) instanceof Set) {

            if (pluginClass != null) {
                try {
                    Set tags = (Set) param.get(0);
                    Method method = pluginClass.getMethod("deleteJpushTags", Context.class, Set.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, tags);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG,"deleteJpushTags call with wrong params ,please check again");
        }
    }

    /**
     * The six values are forwarded unchecked, in declared order. The lookup needs Context followed
     * by exactly five Strings, so a parameter change must update the Class list in getMethod and
     * the invoke arguments together.
     */
    public void pushNotifyToken(Context context, String gradeId, String bigClassId, String isCtx, String isVideoCross, String token) {
        if (PatchProxy.proxy(new Object[]{context, gradeId, bigClassId, isCtx, isVideoCross, token}, this, changeQuickRedirect, false, 1316, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("pushNotifyToken", Context.class, String.class, String.class, String.class, String.class, String.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, gradeId, bigClassId, isCtx, isVideoCross, token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Names the SDK class whose public static methods the wrappers above call through pluginClass.
     * It must be the exact fully qualified name.
     */
    @Override
    public String getPluginClassName() {
        return "com.nd.lh.jpushsdk.NdJPushSdk";
    }
}
