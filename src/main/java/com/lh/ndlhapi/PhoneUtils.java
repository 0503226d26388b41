/*
 * Gathers device identifiers: IMEI, IMSI, Android ID, hardware serial, MAC, a derived UUID, and,
 * through callbacks, the OAID and a union device ID. getDeviceId prefers the IMEI and falls back
 * to the MAC. The serial and MAC are cached in static fields that are filled once under the class
 * lock, each by a source chosen from the API level. The union ID is fetched by loading
 * NdDeviceUtils reflectively and passing it a dynamic proxy backed by UnionIdProxyInvoke. As
 * elsewhere, each method first defers to PatchProxy.proxy.
 */
package com.lh.ndlhapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.nd.analytics.common.utils.io.FileUtils;
import com.nd.common.device.TelephoneUtil;
import com.nd.device.NdDeviceUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class PhoneUtils {
    private static final String TAG = PhoneUtils.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached result, where null means not yet computed; an empty serial is replaced by "unknow",
     * so once a call finishes the field stays non-null.
     */
    static String serial = null;
    /**
     * An empty-string result is cached, but a null from the network-interface path leaves mac
     * null, so the next call tries again.
     */
    static String mac = null;

    /**
     * Returns the IMEI when it is non-empty, otherwise the MAC string, which may itself be empty
     * or null.
     */
    public static String getDeviceId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 411, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getMac(context);
        }
        return deviceId;
    }
    public static String getImei(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 412, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        return NdDeviceUtils.getImei(context);
    }
    public static String getDeviceSerial() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 413, new Class[0], String.class);
        if (result.isSupported) return (String) result.result;
        // The lock makes concurrent first calls compute the serial only once; the empty check
        // below runs after the lock is released.
        synchronized (PhoneUtils.class) {
            if (serial == null) {
                try {
                    // API 28 and up uses Build.getSerial, API 25 to 27 reads the Build.SERIAL
                    // field, and API 24 and below reads the ro.serialno system property through
                    // SystemProperties by reflection. Any exception leaves serial null.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                        serial = Build.getSerial();
                    }else if(Build.VERSION.SDK_INT>24){
                        serial = Build.SERIAL;
                    }else {
                        final Class<?> c = Class.forName("android.os.SystemProperties");
                        final Method get = c.getMethod("get", String.class);
                        serial = (String) get.invoke(c, "ro.serialno");
                    }
                } catch (Exception ignored) {
                }
            }
        }
        if (TextUtils.isEmpty(serial)) {
            serial = "unknow";
        }
        return serial;
    }

    public static String getUUID(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 414, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        // Because the expression starts with a String, each remainder is appended as text rather
        // than summed: "35" followed by the last digit of each of thirteen Build field hash codes.
        // A negative hash gives a negative remainder, so a term can add two characters such as
        // "-4"; the string is only hashed below, so its length does not matter.
        String number = "35" +
                Build.BOARD.hashCode() % 10 +
                Build.BRAND.hashCode() % 10 +
                Build.CPU_ABI.hashCode() % 10 +
                Build.DEVICE.hashCode() % 10 +
                Build.DISPLAY.hashCode() % 10 +
                Build.HOST.hashCode() % 10 +
                Build.ID.hashCode() % 10 +
                Build.MANUFACTURER.hashCode() % 10 +
                Build.MODEL.hashCode() % 10 +
                Build.PRODUCT.hashCode() % 10 +
                Build.TAGS.hashCode() % 10 +
                Build.TYPE.hashCode() % 10 +
                Build.USER.hashCode() % 10;

        String androidId = "";
        // A failure reading the Android ID leaves it empty, which triggers the InstallationID
        // fallback below.
        try {
            androidId = NdDeviceUtils.getAndroidId(context);
            NdlhAPICreatorbase.myLog(TAG + ">>androidId=" + androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty ID, Build.UNKNOWN or the one listed fixed value is replaced by the value from
        // InstallationID.id.
        if (TextUtils.isEmpty(androidId) || TextUtils.equals(Build.UNKNOWN, androidId) || TextUtils.equals("9774d56d682e549c", androidId)) {
            androidId = InstallationID.id(context);
            NdlhAPICreatorbase.myLog(TAG + ">>InstallationID=" + androidId);
        }
        // The UUID's high 64 bits come from the digit string's hash and its low 64 bits from the
        // ID's hash, each a sign-extended 32-bit int, so the same inputs always give the same
        // UUID.
        number = new UUID(number.hashCode(), androidId.hashCode()).toString();
        NdlhAPICreatorbase.myLog(TAG + ">>uuid=" + number);
        return number;
    }
    public static String getMac(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 415, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        return getDeviceMac(context);
    }
    /**
     * Source by API level: WifiManager below 23, the sysfs address files at exactly 23, and the
     * network interfaces above 23.
     */
    public static String getDeviceMac(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 416, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        synchronized (PhoneUtils.class) {
            if (mac == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mac = getMacAddressFromWifiManager(context);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    mac = getMacAddressFromFile();
                } else {
                    mac = getMacAddressFromNetworkInterface();
                }
            }
        }
        return mac;
    }

    private static String getMacAddressFromWifiManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 417, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Needs ACCESS_WIFI_STATE granted to this pid and uid; without it, or on any
            // throwable, the method returns an empty string.
            if (context.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED && wifiManager != null) {
                return wifiManager.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable ignored) {

        }
        return "";
    }

    private static String getMacAddressFromFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 418, new Class[0], String.class);
        if (result.isSupported) return (String) result.result;
        String strFilePath[] = {"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};
        int strFilelen = strFilePath.length;
        String ret_mac = null;
        // Paths are tried in order and the first non-empty read wins; if every read is empty, the
        // result is "".
        for (int k = 0; k < strFilelen; k++) {
            ret_mac = FileUtils.readFile(strFilePath[k]);
            if (!TextUtils.isEmpty(ret_mac)) {
                return ret_mac;
            }
        }
        return "";
    }

    private static String getMacAddressFromNetworkInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 419, new Class[0], String.class);
        if (result.isSupported) return (String) result.result;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                // Only the first interface named wlan0 or eth0 is examined; if it has no hardware
                // address, the method returns null, not "".
                if ("wlan0".equals(nif.getName()) || "eth0".equals(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder(1024);
                    for (byte b : macBytes) {
                        // Formats each byte as two uppercase hex digits and a colon: bytes 0x0A
                        // and 0xFF build "0A:FF:", the trailing colon is removed, and lowercasing
                        // gives "0a:ff".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable ignored) {
        }


        // Reached when no matching interface exists or when enumeration throws.
        return "";
    }

    public static String getImsi(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 420, new Class[]{Context.class}, String.class);
        if (result.isSupported) return (String) result.result;
        return TelephoneUtil.getImsi(context);
    }

    public static String getAndroidId(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 421, new Class[]{Activity.class}, String.class);
        if (result.isSupported) return (String) result.result;
        return NdDeviceUtils.getAndroidId(activity);
    }

    public static void getDeviceOAID(Context context,final OAIDProxyInvoke.InvokeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 422, new Class[]{Context.class, OAIDProxyInvoke.InvokeCallback.class}, void.class).isSupported) return;
        // Adapts the library's callback type, a different class with the same simple name, onto
        // this package's OAIDProxyInvoke.InvokeCallback, forwarding both outcomes unchanged.
        NdDeviceUtils.getOaid(context, new com.nd.device.OAIDProxyInvoke.InvokeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(String oaid) {
                if (PatchProxy.proxy(new Object[]{oaid}, this, changeQuickRedirect, false, 424, new Class[]{String.class}, void.class).isSupported) return;
                callback.onSuccess(oaid);
            }

            @Override
            public void onFailed(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 425, new Class[]{String.class}, void.class).isSupported) return;
                callback.onFailed(msg);
            }
        });
    }

    public static void getUnionDeviceId(Context context, final UnionIdProxyInvoke.InvokeCallback callback){
        if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 423, new Class[]{Context.class, UnionIdProxyInvoke.InvokeCallback.class}, void.class).isSupported) return;
        try {
            // Class.forName throws instead of returning null, so a missing class reaches the catch
            // block and reports the load-failure message.
            Class<?> deviceClass = Class.forName("com.nd.device.NdDeviceUtils");
            Class<?> DeviceCallbackClass = Class.forName("com.nd.device.DeviceCallback");


            if (deviceClass == null || DeviceCallbackClass ==null) {
                callback.onFailed("com.nd.device.NdDeviceUtils is unfound!");
                return;
            }
            UnionIdProxyInvoke handle = new UnionIdProxyInvoke(callback);
            // The proxy implements DeviceCallback at runtime and routes each of its calls to
            // UnionIdProxyInvoke, which reports to callback.
            Object deviceCallbackObject = Proxy.newProxyInstance(DeviceCallbackClass.getClassLoader(), new Class[]{DeviceCallbackClass}, handle);

            Method getOAIDProxy = deviceClass.getDeclaredMethod("getUnionDeviceId", Context.class, DeviceCallbackClass);
            if (getOAIDProxy != null) {
                getOAIDProxy.setAccessible(true);
                // The method is static, so the receiver is null; any exception raised through it,
                // including one wrapped by reflection, is reported as a load failure.
                getOAIDProxy.invoke(null, context, deviceCallbackObject);
            } else {
                callback.onFailed("com.nd.device.NdDeviceUtils.getUnionDeviceId() is " +
                        "unfound!");
            }

        } catch (Exception e) {
            callback.onFailed("load NdDeviceUtils class faild");
        }
    }
}
