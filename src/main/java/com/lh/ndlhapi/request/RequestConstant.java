/*
 * Holds request result codes and tip texts, plus a few helpers used around API calls. Two of them
 * map an error of an NdlhAPIHttp to the message or code to report, one builds a random
 * alphanumeric string, and one wraps a token result as JSON text. Each helper first lets
 * PatchProxy answer and returns that result when isSupported is true.
 */
package com.lh.ndlhapi.request;

import com.lh.ndlhapi.NdlhAPIHttp;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import org.json.JSONObject;

public class RequestConstant {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static int SERVER_404 = 404;
	public static int SERVER_BUSY = 456; // 服务器繁忙
	public static String TIP_404 = "服务器异常，请稍后重试";
	public static String TIP_SERVER_BUSY = "服务器繁忙，请稍后重试";

	public static int SUCCESS = 1;//请求成功

	public static int COMMON_FAIL=0;//请求失败

	public static int ERROR_NOT_LOGIN = -1;//请先登录

	public static int REQUEST_408 = 408;           //请求超时
	public static String TIP_408 = "接口请求超时，请检查网络后再试！";

	public static int TOKEN_INVALID = 4812; //身份无效
	public static int ERROR_AUTH_TOKEN_INVALID = 4801; //身份无效

	public static int ERROR_NOT_REAL_NAME = 4506; //未实名

	public static final String PREF_PROCOTOL_FILE_NAME = "unisdk_procotol_modifytime";
	public static final String PREF_PROCOTOL_KEY_MODIFY_TIME = "modifytime";

	public static String getFormatMsg(NdlhAPIHttp api, String msg){
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{api,msg}, null, changeQuickRedirect, true, 503, new Class[]{NdlhAPIHttp.class,String.class}, String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		// Only a positive error code is looked at, and only 404, 456 and 408 replace the message.
		// For example 456 gives the busy tip, while 500 or 0 returns msg unchanged.
		if (api.getErrorCode() > 0) {
			if (api.getErrorCode() == SERVER_404) {
				return TIP_404;
			}else if (api.getErrorCode() == SERVER_BUSY) {
				return TIP_SERVER_BUSY;
			}else if (api.getErrorCode()== REQUEST_408) {
				return TIP_408;
			}
		}
		return msg;
	}

	public static int getFormatCode(NdlhAPIHttp api, int code){
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{api,new Integer(code)}, null, changeQuickRedirect, true, 504, new Class[]{NdlhAPIHttp.class, Integer.TYPE}, Integer.TYPE);
		if (patchResult.isSupported) {
			return ((Integer) patchResult.result).intValue();
		}
		// Any positive error code wins over the code passed in, so an error code of 408 turns a
		// code of 1 into 408.
		if (api.getErrorCode() > 0) {
			return api.getErrorCode();
		}
		return code;
	}

	public static String generateUUID(int length) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(length)}, null, changeQuickRedirect, true, 505, new Class[]{Integer.TYPE}, String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		char[] result = new char[length];
		for (int i = 0; i < length; i++) {
			// Each character picks one of three classes with equal chance: digits 0-9 from 48,
			// lowercase a-z from 97, or uppercase A-Z from 65. A length of 0 gives an empty
			// string.
			int pick = (int) (Math.random() * 3);
			if (pick == 0) {
				result[i] = (char) (48 + (int) (Math.random() * 10));
			} else if (pick == 1) {
				result[i] = (char) (97 + (int) (Math.random() * 26));
			} else {
				result[i] = (char) (65 + (int) (Math.random() * 26));
			}
		}
		return new String(result);
	}

	public static String getUnionTokenJsonStr(int code, String token,
			String msg) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(code), token, msg}, null, changeQuickRedirect, true, 506, new Class[]{Integer.TYPE, String.class, String.class}, String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		// Produces text such as {"unionToken":"t","code":1,"msg":"ok"}. A failed put is printed,
		// and the object is returned as built so far.
		JSONObject credInfo = new JSONObject();
		try {
			credInfo.put("unionToken", token);
			credInfo.put("code", code);
			credInfo.put("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return credInfo.toString();
	}

}
