/*
 * Calls into an optional class by reflection. Each subclass names a fully qualified class through
 * getPluginClassName. The lifecycle methods here ask ToolUtil whether that class is present, load
 * it through the caller's class loader and call its static appAttachBaseContext or init method
 * with the same arguments. The loaded Class is kept in pluginClass, and subclasses later use it to
 * call further static methods, so one of these lifecycle methods must run first or those later
 * calls do nothing. Each lifecycle method first asks PatchProxy and returns at once when it
 * reports the call as supported.
 */
package com.lh.ui.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nd.util.ToolUtil;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class BasePlugin {
    /**
     * Assigned by the lookup in appAttachBaseContext or an initPlugin overload, not when the class
     * is reported absent. Once set, it stays in place even if the later method lookup or invoke
     * throws.
     */
    protected Class pluginClass = null;

    /**
     * Action type codes; each value is the constant's name without the ACTION_TYPE_ prefix.
     */
    public static final String ACTION_TYPE_LOGIN = "LOGIN";//登陆事件
    public static final String ACTION_TYPE_LOGOUT = "LOGOUT";//登出事件
    public static final String ACTION_TYPE_CREATE_ROLE = "CREATE_ROLE"; //创建角色事件
    public static final String ACTION_TYPE_REGISTER = "REGISTER"; //注册事件
    public static final String ACTION_TYPE_PURCHASE = "PURCHASE"; //应用内购事件
    public static final String ACTION_TYPE_START_APP = "START_APP"; //启动事件
    public static final String ACTION_TYPE_UPGRADE_ROLE = "UPGRADE_ROLE"; //角色升级事件
    public static final String ACTION_TYPE_EXIT = "EXIT"; //应用退出事件
    public static final String ACTION_TYPE_EVENT = "EVENT"; //自定义事件
    public static final String ACTION_TYPE_TA_GET_DISTINCT_ID = "TA_GET_DISTINCT_ID"; //获取或生成设备唯一id
    public static final String ACTION_TYPE_TA_SET_DISTINCT_ID = "TA_SET_DISTINCT_ID"; //传入ID，使要触发的事件与用户ID进行关联，便于把后续设备激活事件对应到该用户上
    public static final String ACTION_TYPE_TA_SET_PROPERTIES = "TA_SET_PROPERTIES"; //设置预置属性的值
    public static final String ACTION_TYPE_TA_AUTO_TRACK = "TA_AUTO_TRACK"; //是否开启点击事件自动触发track事件
    public static final String ACTION_TYPE_TA_SET_DYNAMIC_PROPERTIES = "TA_SET_DYNAMIC_PROPERTIES"; //设置动态公共属性
    public static final String ACTION_TYPE_TA_GET_ALL_PROPERTIES = "TA_GET_ALL_PROPERTIES"; //获取当前事件预置属性及公共属性合集
    public static final String ACTION_TYPE_TA_GET_DEVICE_ID = "TA_GET_DEVICE_ID"; //获取唯一设备码
    public static final String ACTION_TYPE_TA_CLEAR_PROPERTIES = "TA_CLEAR_PROPERTIES"; //清空公用属性

    private static final String TAG = "BasePlugin";

    /**
     * Read by the methods declared in this class. Subclasses declare their own static field with
     * this name, which hides this one rather than replacing it, so these methods keep reading this
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten by appAttachBaseContext and the first two initPlugin overloads, and read by
     * isExitsPlugin; false until one of them finds the class.
     */
    private boolean isExist = false;

    /**
     * Stored by each initPlugin overload before the lookup, so it holds the last context passed
     * even when the class is missing.
     */
    protected Context mContext;

    //application的生命周期函数，转发给插件
    public void appAttachBaseContext(Context base, Bundle metaData) {
        // When PatchProxy reports the call as supported, the whole body below is skipped,
        // including the class lookup.
        if (PatchProxy.proxy(new Object[]{base, metaData}, this, changeQuickRedirect, false, 1291,
                new Class[]{Context.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        String pluginClassName = getPluginClassName();
        try {
            //1.缺省反射查找插件
            isExist = ToolUtil.isClassExist(pluginClassName);
            Log.d(TAG, "appAttachBaseContext->" + pluginClassName + " is exist:" + isExist);
            if (isExist) {
                // The false argument loads the class without running its static initializers; they
                // run when the static method is invoked below.
                pluginClass = Class.forName(pluginClassName, false, base.getClassLoader());
                if (pluginClass != null) {
                    // getMethod matches only a public method with exactly these parameter types,
                    // declared or inherited.
                    Method method = pluginClass.getMethod("appAttachBaseContext", new Class[]{Context.class, Bundle.class});
                    if (method != null) {
                        method.setAccessible(true);
                        // The null receiver means only a static method works here. Any exception
                        // from the lookup or the call ends in the catch below, so the caller gets
                        // no signal of failure.
                        method.invoke(null, base, metaData);
                        Log.d(TAG, "appAttachBaseContext->" + pluginClassName + " invoke init end");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void initPlugin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1292, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        this.mContext = context;

        String pluginClassName = getPluginClassName();
        try {
            //1.缺省反射查找插件
            isExist = ToolUtil.isClassExist(pluginClassName);
            Log.d(TAG, "initPlugin->" + pluginClassName + " is exist:" + isExist);
            if (isExist) {
                pluginClass = Class.forName(pluginClassName, false, context.getClassLoader());
                if (pluginClass != null) {
                    // Looks up init(Context); the other overloads look up init with their wider
                    // parameter lists, so the overload the caller picks decides which static init
                    // runs.
                    Method method = pluginClass.getMethod("init", new Class[]{Context.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context);
                        Log.d(TAG, "initPlugin->" + pluginClassName + " invoke init end");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void initPlugin(Context context, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{context, params}, this, changeQuickRedirect, false, 1293,
                new Class[]{Context.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        this.mContext = context;

        String pluginClassName = getPluginClassName();
        try {
            //1.缺省反射查找插件
            isExist = ToolUtil.isClassExist(pluginClassName);
            Log.d(TAG, "initPlugin->" + pluginClassName + " is exist:" + isExist);
            if (isExist) {
                pluginClass = Class.forName(pluginClassName, false, context.getClassLoader());
                if (pluginClass != null) {
                    Method method = pluginClass.getMethod("init", new Class[]{Context.class, JSONObject.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, params);
                        Log.d(TAG, "initPlugin->" + pluginClassName + " invoke init end");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void initPlugin(Context context, Handler handler, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{context, handler, params}, this, changeQuickRedirect, false, 1294,
                new Class[]{Context.class, Handler.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        this.mContext = context;

        String pluginClassName = getPluginClassName();
        try {
            //1.缺省反射查找插件
            if (ToolUtil.isClassExist(pluginClassName)) {
                pluginClass = Class.forName(pluginClassName, false, context.getClassLoader());
                if (pluginClass != null) {
                    Method method = pluginClass.getMethod("init", new Class[]{Context.class, Handler.class, JSONObject.class});
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, handler, params);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must return a fully qualified class name; it is called again on every lookup rather than
     * cached.
     */
    public abstract String getPluginClassName();

    /**
     * Returns the last presence check made by appAttachBaseContext or the first two initPlugin
     * overloads; false before any of them runs.
     */
    public boolean isExitsPlugin() {
        return isExist;
    }
}
