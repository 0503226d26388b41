/*
 * Reads device and network identifiers from Android system services: telephony IDs, the Wi-Fi MAC,
 * the hardware serial, the Android ID and the current IPv4 address. Every public method first
 * offers its arguments to PatchProxy.proxy with the shared changeQuickRedirect field. When the
 * proxy reports isSupported, its result is returned; otherwise the method runs its own body.
 * getDeviceId falls back to getMac, and getIPAddress uses intIP2StringIP for Wi-Fi; the other
 * methods stand alone. Failures mostly end in an empty string, "unknow" or null, depending on the
 * method.
 */
package com.lh.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneUtils {
    /**
     * Every method here passes this as the redirect argument to PatchProxy.proxy; while the proxy
     * leaves a call unsupported, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PhoneUtils() {
    }

    public static String getDeviceId(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1408, new Class[]{Context.class}, String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            // Starts empty so that a missing TelephonyManager and a thrown exception both lead to
            // the MAC fallback below.
            String didStr = "";

            try {
                TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
                if(tm != null) {
                    didStr = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Any failure, such as a missing permission, is ignored and leaves didStr empty.
                ;
            }

            // TextUtils.isEmpty covers both null and "", so a null ID from the telephony service
            // also triggers the fallback; the result can still be empty if getMac itself fails.
            if(TextUtils.isEmpty(didStr)) {
                didStr = getMac(context);
            }

            return didStr;
        }
    }

    public static String getDeviceSerial() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1409, new Class[0], String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            String serial = "";

            try {
                // Picks the source by API level: Build.getSerial() from 28 up, the Build.SERIAL
                // field for 25 to 27, and for 24 and below the hidden SystemProperties "get"
                // method, looked up by reflection and called with key "ro.serialno".
                if(Build.VERSION.SDK_INT >= 28) {
                    serial = Build.getSerial();
                } else if(Build.VERSION.SDK_INT > 24) {
                    serial = Build.SERIAL;
                } else {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", new Class[]{String.class});
                    serial = (String)get.invoke(c, new Object[]{"ro.serialno"});
                }
            } catch (Exception e) {
                ;
            }

            // Null, empty and failed lookups all collapse to the literal "unknow", so this method
            // never returns null or an empty string.
            return TextUtils.isEmpty(serial)?"unknow":serial;
        }
    }

    public static String getMac(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1410, new Class[]{Context.class}, String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            try {
                // A null WifiManager or WifiInfo throws a NullPointerException in the next lines,
                // which the catch turns into an empty string like any other failure.
                WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getImsi(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1411, new Class[]{Context.class}, String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            try {
                // As in getMac, any exception, including one from a null service, yields "".
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                return telephonyManager.getSubscriberId();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getImei(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1412, new Class[]{Context.class}, String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            // Same telephony lookup as getDeviceId but with no MAC fallback: the result is "" on a
            // missing service or an exception, otherwise whatever getDeviceId returned.
            String imei = "";

            try {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                if(telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                ;
            }

            return imei;
        }
    }

    public static String getAndroidId(Activity activity) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1413, new Class[]{Activity.class}, String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            // Reads the "android_id" key through Settings.System with the activity's content
            // resolver; nothing is caught here, so errors reach the caller.
            String ANDROID_ID = Settings.System.getString(activity.getContentResolver(), "android_id");
            return ANDROID_ID;
        }
    }

    public static String getIPAddress(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1414, new Class[]{Context.class}, String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            // Only an active network that is connected is considered; otherwise the method ends at
            // the final return null.
            NetworkInfo info = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
            if(info != null && info.isConnected()) {
                // Type 0 is ConnectivityManager.TYPE_MOBILE. The address then comes from scanning
                // every network interface, not from the mobile connection itself.
                if(info.getType() == 0) {
                    try {
                        Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

                        while(interfaces.hasMoreElements()) {
                            NetworkInterface ni = (NetworkInterface)interfaces.nextElement();
                            Enumeration addresses = ni.getInetAddresses();

                            while(addresses.hasMoreElements()) {
                                InetAddress ip = (InetAddress)addresses.nextElement();
                                // Returns the first non-loopback IPv4 address in enumeration order
                                // and skips IPv6. If no interface has one, or enumeration throws
                                // SocketException, control falls through to return null.
                                if(!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                    return ip.getHostAddress();
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Type 1 is TYPE_WIFI. The Wi-Fi address arrives packed in an int and is
                    // converted by intIP2StringIP; any other network type returns null.
                    if(info.getType() == 1) {
                        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        int ipAddress = wifiInfo.getIpAddress();
                        return intIP2StringIP(ipAddress);
                    }

                    return null;
                }
            }

            return null;
        }
    }

    public static String intIP2StringIP(int ip) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(ip)}, null, changeQuickRedirect, true, 1415, new Class[]{Integer.TYPE}, String.class);
        return patch.isSupported?(String)patch.result:(ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >> 24 & 255);
    }
}
