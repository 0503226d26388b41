/*
 * Gathers network details about the device: whether an active network is available, its IP
 * address, and a MAC address. getMacAddress2 chooses one of three private readers by Android API
 * level, and one of those readers reads sysfs files through FileUtils.readFile. Each method first
 * offers its call to PatchProxy.proxy and returns the proxied result when isSupported is true.
 * Errors are caught and turned into false or "", though getMacFromInterfaces can also yield null,
 * so callers should treat both as unknown.
 */
package com.nd.analytics.common.utils.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.nd.analytics.common.utils.net.NetUtils;
import com.nd.analytics.common.utils.io.FileUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceNetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 148, new Class[]{Context.class}, boolean.class);
        if (_result.isSupported) {
            return (boolean) _result.result;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Availability is tested, not an established connection, and a null active network
                // means no connectivity.
                return netInfo != null && netInfo.isAvailable();
            }
        } catch (Exception e) { }

        // Reached when the ConnectivityManager is missing or any exception is thrown.
        return false;
    }

    /**
     * 按系统版本选择获取MAC地址的方式
     */
    public static String getMacAddress2(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 150, new Class[]{Context.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        String macAddress = "";
        // For example, API 22 reads WifiInfo, API 23 reads the sysfs address files, and API 26
        // walks the network interfaces.
        if (Build.VERSION.SDK_INT < 23) {
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT == 23) {
            macAddress = readMacFromFile();
        } else {
            macAddress = getMacFromInterfaces();
        }
        return macAddress;
    }

    public static String getIpAddress2(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 151, new Class[]{Context.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        String address = "";
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager throws here and is caught below, giving "". Only a
            // connected active network is examined.
            NetworkInfo network = cm.getActiveNetworkInfo();
            if(network != null && network.isConnected()){
                // On Wi-Fi the address comes from WifiInfo as an int and is converted by
                // NetUtils.ipToString. If Wi-Fi is disabled, the result stays "".
                if(network.getType() == ConnectivityManager.TYPE_WIFI){
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);

                    if(wifiManager != null && wifiManager.isWifiEnabled()){
                        WifiInfo info = wifiManager.getConnectionInfo();
                        int ipAddress = info.getIpAddress();
                        address = NetUtils.ipToString(ipAddress);
                    }

                } else {
                    NetworkInterface networkInterface;
                    InetAddress inetAddress;
                    // For any other network type, the first non-loopback IPv4 address in interface
                    // enumeration order is returned immediately. IPv6 addresses are skipped, and
                    // if none qualify the result stays "".
                    for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                        networkInterface = interfaces.nextElement();
                        for (final Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                            inetAddress = addresses.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                address = inetAddress.getHostAddress();
                                return address;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { }

        return address;
    }

    private static String getWifiMacAddress(Context context) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 152, new Class[]{Context.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
            // The permission is checked for this process's own pid and uid. Without
            // ACCESS_WIFI_STATE, the method falls through to "" instead of calling
            // getConnectionInfo.
            int perm = context.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, Process.myPid(), Process.myUid());
            if (PackageManager.PERMISSION_GRANTED == perm) {
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    // A null WifiInfo throws here, and the empty catch turns that into "".
                    return info.getMacAddress();
                } else {
                    return "";
                }
            }
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * 读取系统文件获取MAC地址（Android 6.0）
     */
    private static String readMacFromFile() {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 153, new Class[]{}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        // The paths are tried in this order and the first one with non-empty content wins, so a
        // wlan0 address takes precedence over eth0.
        String[] fileAddressPathArray = {"/sys/class/net/wlan0/address",
                "/sys/class/net/eth0/address",
                "/sys/devices/virtual/net/wlan0/address"};
        String result = "";
        for (int i = 0; i < fileAddressPathArray.length; i++) {
            // FileUtils.readFile returns "" for a missing file and joins multiple lines with
            // newlines, so absent paths just move the loop on.
            result = FileUtils.readFile(fileAddressPathArray[i]);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return "";
    }

    private static String getMacFromInterfaces() {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 154, new Class[]{}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        String macAddress = "";
        try {
            for (Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces(); list.hasMoreElements(); ) {
                NetworkInterface iF = list.nextElement();
                // Only the first interface named wlan0 or eth0 in enumeration order is used. If no
                // interface matches, the result stays "".
                if ("wlan0".equals(iF.getName()) || "eth0".equals(iF.getName())) {
                    byte[] hardwareAddress = iF.getHardwareAddress();
                    if (hardwareAddress == null || hardwareAddress.length == 0) {
                        // An interface with no hardware address makes the whole method return null
                        // without checking later interfaces.
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // %02X formats a Byte as unsigned, so -85 becomes AB, and each byte is
                        // followed by a colon.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        // Drops the final colon: bytes 0x02 and 0xAB give "02:AB:", then "02:AB",
                        // which is lowercased below to "02:ab".
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddress = buf.toString().toLowerCase(Locale.getDefault());
                    break;
                }
            }
        } catch (Throwable e) {

        }

        // Any Throwable, such as a SocketException from enumerating interfaces or reading a
        // hardware address, leaves "".
        return macAddress;
    }

}
