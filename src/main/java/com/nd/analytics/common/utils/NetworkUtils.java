/*
 * Reads carrier and network-type details from Android system services. getSimOperatorName2 returns
 * the SIM operator name, or an empty string if the lookup throws. getNetworkTypeInfo returns a
 * two-element array. The first element is "WIFI" when an active, available connection exists and
 * the Wi-Fi network is connected or connecting, and "mobile" otherwise. The second element is the
 * TelephonyManager network-type code as a decimal string. Both methods first defer to
 * PatchProxy.proxy and return its result when isSupported is set.
 */
package com.nd.analytics.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取网络运营商
     * @param context
     * @return
     */
    public static String getSimOperatorName2(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 36, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Any exception, such as one from a null context or a missing service, is printed and
        // becomes the empty-string result below.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);

            return telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * [0]网络类型, 为空时取mobile, [1]移动网络类型值
     * @param context
     * @return
     */
    public static String[] getNetworkTypeInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 37, new Class[]{Context.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        final String MOBILE_NETWORK = "mobile";
        String networkType = "";
        // Stays empty if the telephony lookup throws before it is assigned, so callers can receive
        // an empty second element.
        String MOBILE_TYPE = "";
        try {
            ConnectivityManager connectivity = ((ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE));
            // When there is no connectivity service, no active network, or the active one is
            // unavailable, the Wi-Fi check is skipped and networkType stays empty.
            if (null == connectivity || null == connectivity.getActiveNetworkInfo() ||
                    !connectivity.getActiveNetworkInfo().isAvailable()) {
                // 疑似无网络连接
            } else {
                NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != wifi) {
                    NetworkInfo.State state = wifi.getState();
                    if (null != state) {
                        // CONNECTING counts as Wi-Fi as well, so a link that is still being set up
                        // is reported as WIFI.
                        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                            networkType = "WIFI";
                        }
                    }
                }
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Read even when Wi-Fi was found, so on Wi-Fi the second element still carries the
            // cellular type code, e.g. "13" for LTE.
            int networkTypeValue = tm.getNetworkType();
            MOBILE_TYPE = String.valueOf(networkTypeValue);
            // Each named generation case leaves networkType as it was, so after the switch it is
            // either WIFI or empty; an empty value becomes mobile at the end, the same result the
            // default branch gives.
            switch (networkTypeValue) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    if (TextUtils.isEmpty(networkType)) {
                        networkType = "";
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    if (TextUtils.isEmpty(networkType)) {
                        networkType = "";
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    if (TextUtils.isEmpty(networkType)) {
                        networkType = "";
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    if (TextUtils.isEmpty(networkType)) {
                        networkType = "";
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(networkType)) {
                        networkType = MOBILE_NETWORK;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the first element non-empty: with no network and a type code of 0, the result is
        // {"mobile", "0"}.
        if (TextUtils.isEmpty(networkType)) {
            networkType = MOBILE_NETWORK;
        }
        return new String[]{networkType, MOBILE_TYPE};
    }

}
