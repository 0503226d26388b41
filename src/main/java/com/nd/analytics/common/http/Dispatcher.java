/*
 * Hands out one shared dispatcher, built lazily as an HttpSender. Callers use its request method
 * to send with a context, a main-URL flag and a response handler, and get back an int.
 */
package com.nd.analytics.common.http;

import android.content.Context;

import com.nd.analytics.common.response.ResponseHandler;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 * 请求分发器
 */

public abstract class Dispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Dispatcher instance = null;

    public static Dispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1, new Class[0],
                Dispatcher.class);
        // If PatchProxy reports the call as supported, its result is returned and the cached
        // instance is neither read nor created.
        if (result.isSupported) {
            return (Dispatcher) result.result;
        }
        if (instance == null) {
            instance = new HttpSender();
        }
        return instance;
    }
    public abstract int request(Context context, boolean isMainUrl, ResponseHandler handler);
}
