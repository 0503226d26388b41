/*
 * Builds the verification-code request: type 15003 with the current session id, a body of one
 * 2-byte zero, and the shared DES key as the signature tail. Its reply arrives as a
 * ResponseVerifyCode at the given listener.
 */
package com.lh.ui.net.request;

import android.content.Context;

import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.NdCallbackListener;
import com.lh.ui.net.response.ResponseVerifyCode;
import com.lh.ui.net.util.ConvertUtil;
import com.lh.ui.net.util.DateUtil;

public class RequestGetVerifyCode extends RequestCommonBase{

	public RequestGetVerifyCode(Context ctx,
			NdCallbackListener<ResponseVerifyCode> callbackListener) {
		super(15003, 
				DateUtil.getCurrentDateStamp(), 
				ConstantParam.session_id,
				176, 
				1,
				ctx,
				callbackListener);
	}

	@Override
	public byte[] getBusiness() {
		byte[] businessBuffer = ConvertUtil.toByte(0, 2);
		return businessBuffer;
	}

	@Override
	public String getSignatureBusiness() {
		// String.format with %s turns a null key into the text "null" rather than failing.
		return String.format("%s", ConstantParam.des_key);
	}

	@Override
	public ResponseVerifyCode initResponse() {
		return new ResponseVerifyCode(ctx);
	}
	
	
}
