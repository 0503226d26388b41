package com.lh.ndlhapi;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dynamic proxy handler. Each call ends in exactly one onSuccess or onFailed on mCallback, and
 * always returns null.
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
        try {
            // Only onResult is handled, with args[0] as the id. Any other method, including those
            // of Object, reports "not supported".
            if (method.getName().equals("onResult")) {
                Object adsId = args[0];
                if (adsId != null) {
                    // A non-null id whose string form is empty still counts as a failure.
                    if (TextUtils.isEmpty(String.valueOf(adsId))) {
                        mCallback.onFailed("unionId is empty");
                    } else {
                        mCallback.onSuccess(String.valueOf(adsId));
                    }
                } else {
                    mCallback.onFailed("unionId is empty");
                }
                return null;
            } else {
                mCallback.onFailed("unionId is not supported");
            }
        } catch (Throwable e) {
            NdlhAPICreatorbase.myLog(TAG + ">>get unionId err:" + e.getMessage());
            mCallback.onFailed(e.getMessage());
        }
        return null;
    }

    public interface InvokeCallback {
        void onSuccess(String unionId);
        void onFailed(String msg);
    }
}
