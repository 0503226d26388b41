/*
 * Opens an HttpURLConnection for a URL, choosing by network state: on connected Wi-Fi, or with no
 * connected mobile network, it connects directly, and on a connected mobile network it tries the
 * system default proxy first. Any exception while choosing is printed and yields null, which
 * HttpSender reports as error -5.
 */
package com.nd.analytics.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class ConnectionOpener {

    private static Uri carriersUri = Uri.parse("content://telephony/carriers");
    private static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    public static HttpURLConnection openConnection(Context context, URL url) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is checked first, so the proxy path runs only when Wi-Fi is not connected.
            if (wifi.isAvailable() && wifi.isConnected()) {
               return  (HttpURLConnection) url.openConnection();
            } else {
                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                   return openProxyConnection(context, url);
                } else {
                    return (HttpURLConnection) url.openConnection();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static HttpURLConnection openProxyConnection(Context context, URL url)
    		throws IOException {
    	// The proxy type is the URL scheme upper-cased, so "http" maps to Proxy.Type.HTTP; a
    	// scheme with no matching type makes valueOf throw, and the catch falls through to a
    	// direct connection.
    	if (Proxy.getDefaultHost() != null) {
			try {
        		return (HttpURLConnection) url.openConnection(new java.net.Proxy(
						java.net.Proxy.Type.valueOf(url.getProtocol()
								.toUpperCase()), new InetSocketAddress(Proxy
								.getDefaultHost(), Proxy.getDefaultPort())));
			} catch (Exception e) {
				// 代理不可用时直接连接
			}
    	}
    	return (HttpURLConnection) url.openConnection();
    }
}
