/*
 * Serves as the InvocationHandler for a dynamic proxy that receives an OAID result and forwards it
 * to an InvokeCallback. Only a call named OnSupport is treated as a result: its second argument is
 * queried through the getOAID method declared on that parameter's type, and any other call reports
 * failure.
 */
package com.lh.ndlhapi;

import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OAIDProxyInvoke implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OAIDProxyInvoke";
    /**
     * Set only by the public constructor; every path in invoke calls it, so it must not be null.
     */
    private InvokeCallback mCallback;

    public interface InvokeCallback {
        void onSuccess(String oaid);

        void onFailed(String msg);
    }

    private OAIDProxyInvoke() { }

    public OAIDProxyInvoke(InvokeCallback callback) {
        mCallback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 410, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
        if (result.isSupported) return result.result;
        // Records that onSuccess was reached, so that an exception thrown from inside it is not
        // reported again through onFailed.
        boolean delivered = false;
        try {
            String methodName = method.getName();

            if (methodName.equals("OnSupport")) {
                // The result's type is taken from the declared second parameter, so
                // getDeclaredMethod looks only at methods declared on that type, not inherited
                // ones.
                Class supClass = method.getParameterTypes()[1];
                Object iSupProxy = args[1];
                // getDeclaredMethod throws when the method is absent, which ends in the catch
                // block and reports the exception's message.
                Method getOAID = supClass.getDeclaredMethod("getOAID");
                if (getOAID != null && iSupProxy != null) {
                    getOAID.setAccessible(true);
                    String oaid = (String) getOAID.invoke(iSupProxy);
                    if (TextUtils.isEmpty(oaid)) {
                        mCallback.onFailed("oaid is empty");
                    } else {
                        delivered = true;
                        mCallback.onSuccess(oaid);
                    }
                } else {
                    mCallback.onFailed("getOAID is unfound");
                }
            } else {
                mCallback.onFailed("getOAID is not supported");
            }

        } catch (Throwable throwable) {
            if (!delivered) {
                mCallback.onFailed(throwable.getMessage());
            }
        }
        // Every call returns null to the proxy's caller.
        return null;
    }
}
