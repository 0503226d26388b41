/*
 * Reads facts about the running app from the Android PackageManager: its package name, version
 * name and version code, a manifest meta-data string, and a Base64 SHA digest of its first signing
 * certificate. Every method first passes its arguments to PatchProxy.proxy along with the shared
 * changeQuickRedirect and its own integer. When the returned result reports isSupported, that
 * result is returned and the method body is skipped. Lookup failures are caught, so callers get an
 * empty string or 0 instead of an exception, with the exceptions noted on the methods.
 */
package com.nd.analytics.common.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.security.MessageDigest;

public class AppInfoUtils {
    /**
     * Read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "ConstantConditions"})
    public static String getPackageName(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 155, new Class[]{Context.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        // Any exception from the context, including a NullPointerException for a null context,
        // leaves the result as the empty string.
        String mPackageName = "";
        try {
            mPackageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPackageName;
    }

    public static String getVersionName(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 156, new Class[]{Context.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        String mCachedAppVersionName = "";
        try {
            // Only NameNotFoundException is caught here, and it yields "".
            mCachedAppVersionName = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // shouldn't happen
            e.printStackTrace();
        }

        return mCachedAppVersionName;
    }

    public static int getVersionCode(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 157, new Class[]{Context.class}, int.class);
        if (_result.isSupported) {
            return (int) _result.result;
        }

        int mCachedAppVersionCode = 0;
        try {
            // A NameNotFoundException leaves the result at 0, so callers cannot tell it apart from
            // a real version code of 0.
            mCachedAppVersionCode = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), PackageManager.GET_INSTRUMENTATION).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // shouldn't happen
            e.printStackTrace();
        }

        return mCachedAppVersionCode;
    }

    /**
     * 获取ApplcationInfo配置的MetaData
     *
     * @param context Context对象
     * @param key 配置的key
     */
    public static String getMetaDataString(Context context, String key) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 158, new Class[]{Context.class, String.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        // A null or empty key returns "" without touching the PackageManager.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is required for metaData to be filled in; an app with no meta-data
            // block gets "".
            applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        // Bundle.getString returns null when the key is absent or maps to a non-string value, so
        // this method can return null despite the "" fallbacks above.
        return applicationInfo.metaData.getString(key);
    }

    public static String getSignatureHash(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 159, new Class[]{Context.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        try {
            // Only the first signature is hashed. An empty array falls through to "", and any
            // exception, including an unavailable digest algorithm, is ignored with the same
            // result.
            Signature sigs[] = context.getPackageManager().getPackageInfo(
                    getPackageName(context), PackageManager.GET_SIGNATURES).signatures;
            // 取数组里面的第一个签名
            if (sigs.length > 0) {
                Signature sig = sigs[0];
                // 计算签名证书的SHA指纹
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                // Flag 0 is Base64.DEFAULT, whose encoded output ends with a newline.
                return Base64.encodeToString(md.digest(), 0);
            }
        } catch (Exception ignored) { }
        return "";
    }
}
