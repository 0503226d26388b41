/*
 * Starts an optional device SDK purely through reflection, so this code compiles and runs without
 * that SDK on the classpath. initDeviceSdk loads the SDK's classes by name, fills a config object
 * from ConstantParam and the given AnalyConfig, and calls the static init with a dynamic proxy of
 * the callback interface. ResultHandler backs that proxy and passes the session id on to a
 * ResultCallback2. Any reflective failure makes initDeviceSdk return false, which
 * AnalyticsSdk.init2 treats as the SDK being unavailable.
 */
package com.nd.analytics.sdk.core;

import android.content.Context;

import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.sdk.config.AnalyConfig;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射初始化设备SDK
 */
public class DeviceSdkInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将设备SDK的初始化回调转发给ResultCallback2
     */
    public static class ResultHandler implements InvocationHandler {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Receives the extracted session id; set once in the constructor.
         */
        private ResultCallback2 callback;

        ResultHandler(ResultCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 420, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            String sessionId;
            // Only a method named onResult, in any letter case, is forwarded. With more than one
            // parameter the id is taken from the second argument, otherwise from the first; for
            // onResult(code, id) that is args[1]. A non-String argument there throws
            // ClassCastException.
            if (method.getName().equalsIgnoreCase("onResult")) {
                if (method.getParameterTypes().length > 1) {
                    sessionId = (String) args[1];
                } else {
                    sessionId = (String) args[0];
                }
                callback.onResult(sessionId);
            }

            // Every call, forwarded or not, returns null to the device SDK.
            return null;
        }
    }

    public static boolean initDeviceSdk(Context context, AnalyConfig config, ResultCallback2 callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, config, callback}, null, changeQuickRedirect, true, 419, new Class[]{Context.class, AnalyConfig.class, ResultCallback2.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // If any of the three classes is absent, ClassNotFoundException goes straight to the
            // catch below and the method returns false.
            Class<?> ndScDevice = Class.forName("com.nd.device.sdk.NDSCSDevice");
            Class<?> configClass = Class.forName("com.nd.device.sdk.Config");
            Class<?> callbackClass = Class.forName("com.nd.device.sdk.InitCallback");

            // newInstance needs an accessible no-argument constructor on the config class.
            Object configObject = configClass.newInstance();
            Method setAppId = configClass.getDeclaredMethod("setAppId", String.class);
            setAppId.setAccessible(true);
            // Each setter is looked up by exact name with a single String parameter; a missing one
            // throws NoSuchMethodException and ends in false.
            setAppId.invoke(configObject, ConstantParam.app_id);

            Method setSDKVer = configClass.getDeclaredMethod("setSdkVersion", String.class);
            setSDKVer.setAccessible(true);
            setSDKVer.invoke(configObject, "2.3.1");

            Method setChannelId = configClass.getDeclaredMethod("setChannel", String.class);
            setChannelId.setAccessible(true);
            setChannelId.invoke(configObject, ConstantParam.channel);

            Method setAdChannelId = configClass.getDeclaredMethod("setAdChannel", String.class);
            setAdChannelId.setAccessible(true);
            setAdChannelId.invoke(configObject, ConstantParam.adChannel);

            Method setDeviceType = configClass.getDeclaredMethod("setDeviceType", String.class);
            setDeviceType.setAccessible(true);
            setDeviceType.invoke(configObject, ConstantParam.device_type);

            Method setExtra = configClass.getDeclaredMethod("setExtra", String.class);
            setExtra.setAccessible(true);
            setExtra.invoke(configObject, "{}");

            Method setExSdkVersion = configClass.getDeclaredMethod("setExternalSdkVersion", String.class);
            setExSdkVersion.setAccessible(true);
            // config must be non-null here; a null one raises NullPointerException, which the
            // catch also turns into false.
            setExSdkVersion.invoke(configObject, config.getExternalSdkVersion());

            Method setSdkSessionId = configClass.getDeclaredMethod("setExternalSdkSessionId", String.class);
            setSdkSessionId.setAccessible(true);
            setSdkSessionId.invoke(configObject, config.getExternalSdkSessionId());

            Method initMethod = ndScDevice.getDeclaredMethod("init", Context.class, configClass, callbackClass);
            ClassLoader handlerLoader = callbackClass.getClassLoader();
            // The proxy is defined in the callback interface's own class loader and implements
            // only that interface, so init accepts it as its callback.
            Object handlerObject = Proxy.newProxyInstance(handlerLoader, new Class[]{callbackClass}, new ResultHandler(callback));
            initMethod.setAccessible(true);
            // Called with a null receiver, so init must be static. Returning true only means this
            // call did not throw; the session id may arrive later or never.
            initMethod.invoke(null, context, configObject, handlerObject);
            return true;
        } catch (Exception e) {
            // Only the exception message is logged, at debug level, and the caller learns of the
            // failure solely through the false result.
            Logger.debug(context, "NdAnalytics", e.getMessage());
            return false;
        }
    }

}
