package com.lh.ndlhapi;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dynamic proxy handler. Each call other than equals, hashCode and toString ends in exactly one
 * onSuccess or onFailed on mCallback, and returns null.
 */
public class UnionIdProxyInvoke implements InvocationHandler {
    private static final String TAG = UnionIdProxyInvoke.class.getSimpleName();
    private UnionIdProxyInvoke() {
    }

    private InvokeCallback mCallback;

    public UnionIdProxyInvoke(InvokeCallback callback) {
        mCallback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return TAG + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        boolean delivered = false;
        try {
            // Only onResult is handled, with args[0] as the id. Any other method reports
            // "not supported"; equals, hashCode and toString of Object are answered above.
            if (method.getName().equals("onResult")) {
                Object adsId = args[0];
                if (adsId != null) {
                    // A non-null id whose string form is empty still counts as a failure.
                    if (TextUtils.isEmpty(String.valueOf(adsId))) {
                        delivered = true;
                        mCallback.onFailed("unionId is empty");
                    } else {
                        delivered = true;
                        mCallback.onSuccess(String.valueOf(adsId));
                    }
                } else {
                    delivered = true;
                    mCallback.onFailed("unionId is empty");
                }
                return null;
            } else {
                delivered = true;
                mCallback.onFailed("unionId is not supported");
            }
        } catch (Throwable e) {
            NdlhAPICreatorbase.myLog(TAG + ">>get unionId err:" + e.getMessage());
            if (!delivered) {
                mCallback.onFailed(e.getMessage());
            }
        }
        return null;
    }

    public interface InvokeCallback {
        void onSuccess(String unionId);
        void onFailed(String msg);
    }
}
