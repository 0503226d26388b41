package com.nd.device;

/**
 * The device SDK's name for the OAID listener handler: the handler and its InvokeCallback are
 * {@link com.lh.ndlhapi.OAIDProxyInvoke}'s.
 */
public class OAIDProxyInvoke extends com.lh.ndlhapi.OAIDProxyInvoke {

    public OAIDProxyInvoke(InvokeCallback callback) {
        super(callback);
    }
}
