/*
 * Parses a JSON server reply and reports the outcome to a single ResponseListener. Subclasses
 * supply the request path and body, and may override the success hook, the data check and the
 * params. parseResponse fills parser, status and statusMsg before calling onSuccess, so the hook
 * can read them. Outcomes go to onResult or to onError with code -4, -7 or -8.
 */
package com.nd.analytics.common.response;

import com.nd.analytics.common.http.JsonResponse;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

import java.util.HashMap;

public abstract class ResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected String status;
    protected String statusMsg;
    protected JsonResponse parser;
    private ResponseListener listener;

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void parseResponse(byte[] bytes) {
        if (PatchProxy.proxy(new Object[]{bytes}, this, changeQuickRedirect, false, 28, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            return;
        }

        parser = new JsonResponse(bytes);
        status = parser.getString("status");
        statusMsg = parser.getString("statusMsg");
        if ("SUCCESS".equals(status)) {
            onSuccess();

            // isDataValid is asked only after onSuccess has run, so a subclass can prepare its
            // check in the hook. A false result is reported as code -4.
            if (isDataValid()) {
                // With no listener set, every outcome of the parse is dropped silently.
                if (listener != null) {
                    listener.onResult(status, statusMsg);
                }
            } else {
                if (listener != null) {
                    Exception e = new Exception("MD5 Invalid");
                    listener.onError(-4, e);
                }
            }

        } else if ("FORBID".equals(status)) {
            if (listener != null) {
                listener.onError(-8, new Exception("SERVER FORBID"));
            }
        } else {
            if (listener != null) {
                // Any other status is reported as code -7. For example, status "ERROR" with
                // statusMsg "bad" gives the message "ERROR#bad".
                listener.onError(-7, new Exception(status + "#" + statusMsg));
            }
        }
    }

    public abstract String getPath();

    public abstract byte[] getBody();

    public HashMap<String, Object> getParams() {
        return null;
    }

    public void onSuccess() {

    }

    public boolean isDataValid() {
        return true;
    }

    /**
     * Lets code outside parseResponse send its own error code to the same listener. Nothing
     * happens if no listener is set.
     */
    public void notifyError(int errCode, Exception e) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), e}, this, changeQuickRedirect, false, 29, new Class[]{int.class, Exception.class}, Void.TYPE).isSupported) {
            return;
        }

        if (listener != null) {
            listener.onError(errCode, e);
        }
    }

}
