/*
 * Base class for asynchronous result callbacks. Subclasses implement callback; each instance can
 * also carry a raw string result, and destroy sets a flag that nothing in the class resets.
 */
package com.lh.ui.net;

import com.nd.xrobust.ChangeQuickRedirect;

public abstract class NdCallbackListener<T> {
	public static ChangeQuickRedirect changeQuickRedirect;

	private boolean destroy = false;

	private String mResult;

	public void setResult(String result) {
		mResult = result;
	}

	public String getResult() {
		return mResult;
	}

	public void destroy() {
		destroy = true;
	}

	public boolean isDestroy() {
		return destroy;
	}

	/**
	 * 回调返回
	 * 
	 * @param statusCode
	 *            :状态码
	 * @param result
	 *            :返回结果
	 */
	public abstract void callback(int statusCode, T result);
}
