/*
 * Writes a map of cookies into the WebView cookie store for one URL after clearing what the store
 * held, and then flushes the store through CookieSyncManager.
 */
package com.lh.ui.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CookiesUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void synCookies(Context context,WebView view,String url,Map<String,String> cookies) {
        if (PatchProxy.proxy(new Object[]{context, view, url, cookies}, null, changeQuickRedirect, true, 1392,
                new Class[]{Context.class, WebView.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        // createInstance must run before the CookieSyncManager.getInstance call at the end, which
        // would otherwise throw IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // This clears cookies for every site, not only for url.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API level 21.
        if (Build.VERSION.SDK_INT >= 21 )
           cookieManager.setAcceptThirdPartyCookies(view, true);
        final Set<String> keys = cookies.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
			final String key = it.next();
			final String val = cookies.get(key);
			// Each entry becomes "key=value;", e.g. sid and abc give "sid=abc;"; a null value is
			// appended as "null".
			cookieManager.setCookie(url, new StringBuilder(key).append("=").append(val).append(";").toString());
		}
        CookieSyncManager.getInstance().sync();
    }
    
}
