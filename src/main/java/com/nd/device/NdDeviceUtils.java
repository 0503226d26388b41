package com.nd.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.nd.common.device.TelephoneUtil;

import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * Device ids for the SDKs: IMEI, Android id, the OAID through the MSA SDK when the app is packed
 * with it, and the union device id, made once and kept by {@link LocalFileManager}.
 */
public class NdDeviceUtils {
    public static final String TAG = "NdDeviceUtils";
    /** MSA InitSdk codes after which the listener answers: got it, and will answer later. */
    private static final int OAID_RESULT_OK = 1008610;
    private static final int OAID_RESULT_DELAY = 1008614;

    public static String getImei(Context context) {
        return TelephoneUtil.getImei(context);
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Answers through the MSA SDK's listener, handled by {@link OAIDProxyInvoke}; onFailed when
     * the SDK is missing or refuses.
     */
    public static void getOaid(Context context, OAIDProxyInvoke.InvokeCallback callback) {
        try {
            Class<?> helper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> listener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object proxy = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener},
                    new OAIDProxyInvoke(callback));
            Object code = helper.getDeclaredMethod("InitSdk", Context.class, boolean.class, listener)
                    .invoke(null, context, true, proxy);
            if (code instanceof Integer && (Integer) code != OAID_RESULT_OK && (Integer) code != OAID_RESULT_DELAY) {
                callback.onFailed("oaid sdk code " + code);
            }
        } catch (Throwable e) {
            callback.onFailed("oaid sdk unavailable: " + e.getMessage());
        }
    }

    public static void getUnionDeviceId(Context context, DeviceCallback callback) {
        callback.onResult(unionDeviceId(context));
    }

    private static synchronized String unionDeviceId(Context context) {
        String id = LocalFileManager.readLocalFile(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            LocalFileManager.writeLocalFile(context, id);
        }
        return id;
    }

    /**
     * The token comes from the vendor's device SDK for appId and channel, which this app is not
     * packed with, so the answer is empty.
     */
    public static void getNEDeviceToken(Context context, String appId, String channel, DeviceCallback callback) {
        callback.onResult("");
    }
}
