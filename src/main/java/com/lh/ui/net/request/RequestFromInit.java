/*
 * Builds the initialization request: type 15001, an empty session so the header's session bytes
 * are all zero, site 176, encode type 1, a body of one 2-byte zero and a fixed signature tail.
 * RequestCommonBase also sends it by itself when another request gets result 20005.
 */
package com.lh.ui.net.request;

import android.content.Context;

import com.lh.ui.net.NdCallbackListener;
import com.lh.ui.net.response.ResponseFromInit;
import com.lh.ui.net.util.ConvertUtil;
import com.lh.ui.net.util.DateUtil;

/**
 * 初始化接口
 */
public class RequestFromInit extends RequestCommonBase {
    private String _key;

    public RequestFromInit(Context ctx, NdCallbackListener<ResponseFromInit> callbackListener) {
        super(15001, DateUtil.getCurrentDateStamp(), "", 176, 1, ctx,
                callbackListener);
    }

    public String getKey() {
        return _key;
    }

    public void setKey(String key) {
        this._key = key;
    }

    @Override
    public byte[] getBusiness() {
        byte[] businessBuffer = ConvertUtil.toByte(0, 2);

        return businessBuffer;
    }

    @Override
    public String getSignatureBusiness() {
        return "SIGNATURE_KEY_PLACEHOLDER";
    }

    @Override
    public ResponseFromInit initResponse() {
        return new ResponseFromInit(ctx);
    }

}
