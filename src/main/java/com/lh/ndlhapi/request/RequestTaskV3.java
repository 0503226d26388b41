/*
 * Wraps the SDK's calls to the V3 union server: signed configuration, privacy text, permission
 * descriptions, device session, login with real-name checks, one-time codes, orders, server lists
 * and account binding. loadConfig must succeed first, because it trades a fresh request secret for
 * the dsid and an access secret held in static fields that later requests share; initDeviceInfo
 * then replaces both and records the device identifiers. Each request builds a JSON body, calls
 * addCheckSum as its last step, posts through NdlhAPIHttp and answers through a CallBack. Config
 * and order responses are verified with isValidCheckSum.
 */
package com.lh.ndlhapi.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ndlhapi.BaseExtraMethodImpl;
import com.lh.ndlhapi.NdlhAPICreatorbase;
import com.lh.ndlhapi.NdlhAPIHttp;
import com.lh.ndlhapi.NdlhAPIHttp.CallBack;
import com.lh.ndlhapi.PhoneUtils;
import com.lh.ndlhapi.SDKEventAnalyMgr;
import com.lh.ndlhapi.config.SdkConfig;
import com.lh.ndlhapi.entity.UnionOrderInfo;
import com.lh.ndlhapi.manager.GameServer;
import com.lh.ndlhapi.utils.SortEncodingUtils;
import com.lh.ndlhapi.utils.SortUtils;
import com.lh.ui.NdlhUiCallback;
import com.lh.ui.entity.UnionRoleInfo;
import com.lh.ui.mvp.view.NdAlertDialog;
import com.lh.ui.mvp.view.NdRetryDialog;
import com.lh.ui.net.Constant;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.permission.PermissionHelper;
import com.lh.ui.plugin.HFPlugin;
import com.lh.ui.plugin.ReyunSDKPlugin;
import com.lh.ui.utils.ConfigUtils;
import com.lh.ui.utils.Md5Utils;
import com.lh.ui.utils.UrlCodingUtils;
import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTaskV3 {

	/**
	 * Hook passed to PatchProxy.proxy at the top of most methods here, and each anonymous class
	 * declares its own. When the returned result reports isSupported, the method returns at once,
	 * with proxyResult.result where it has a return value, and none of its own body runs. The
	 * three plain getters near the end do not consult it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String URL_LOGIN_CHECK = "v3/channel/user/login/check";	
	public static final String URL_REFRESH_TOKEN = "v3/channel/user/token/refresh";	
	
	/**
	 * Starts empty. loadConfig sets it from the config response and initDeviceInfo overwrites it
	 * with the value from the init response, so requests made after init carry the newer dsid.
	 */
	private static String mDsid = "";//服务端下发的会话id，其后与服务端交互的地方都需要用到
	/**
	 * Filled by initDeviceInfo's device-id step, and set to an empty string when the extras lack
	 * the key. mImei and mOaid are sent encrypted in the init request and as plain values in
	 * createOrder. bind99AccountVerify falls back to mUnionDeviceId when mImei is empty.
	 */
	private static String mImei = "";
	private static String mOaid = "";
	/**
	 * Null until initDeviceInfo's device-id step stores the extra's unionDeviceId. Android's
	 * JSONObject.put with a null value removes the key, so requests built before that step leave
	 * unidid and the similar fields out of the body entirely.
	 */
	private static String mUnionDeviceId;
	/**
	 * Regenerated on every loadConfig run. It signs the config request, is uploaded AES-encrypted
	 * as secret, and is the key used both to decrypt the returned access secret and to verify the
	 * config response checksum.
	 */
	private static String mRequestSecret = "";
	/**
	 * Signing key for every request after the config load. loadConfig sets it from the decrypted
	 * config secret. initDeviceInfo decrypts the init response's secret with this value and then
	 * replaces it, so requests before and after init are signed with different keys.
	 */
	private static String mAccessSecret = "";
	private static String mRefreshToken = "";
	/**
	 * Set true once a config response yields a dsid and a decryptable secret, and false when a
	 * load fails. While it is false, requestPrivacy, initDeviceInfo and requestAuthor reload the
	 * config before doing their own work.
	 */
	private static boolean mLoadConfigSuc;
	
	/**
	 * Posts its work to the main looper, so the request and its dialogs start on the UI thread
	 * whichever thread calls it. The callback is only ever called with a success code and the raw
	 * body. A missing UniAppId, a checksum mismatch and load failures all end in dialogs instead
	 * of a callback; failures show a retry dialog that reruns loadConfig with the same callback.
	 */
	public static void loadConfig(final Context context,final CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 567, new Class[]{Context.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		Handler mHandler = new Handler(context.getMainLooper());
		mHandler.post(new  Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 597, new Class[0], Void.TYPE).isSupported){return;}
				// Without a UniAppId nothing can be signed or identified. The dialog's action
				// finishes the Activity, when the context is one, and exits the process; the
				// callback is never reached.
				if(TextUtils.isEmpty(NdlhAPICreatorbase.getUniAppId())){
					Log.e("ndlh", "未配置UniAppId，无法初始化");
					NdAlertDialog.instance(context, "未配置UniAppId，无法初始化", (Runnable) new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						public void run() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 598, new Class[0], Void.TYPE).isSupported){return;}
							if (context instanceof Activity)
								((Activity)context).finish();
							System.exit(0);
						}
					}).show();
					return;
				}
				final String serverURL = Constant.getV3DynamicUrl(context, "config/load");
				
				JSONObject jsonObject = new JSONObject();
				// Seconds since the epoch as a decimal string; for example, 1700000000123 ms
				// becomes "1700000000". Every request in this class uses the same whole-second
				// form.
				String ts = String.valueOf(System.currentTimeMillis() / 1000L);
				// A new request secret for each attempt, so a retry started from the dialog signs
				// with a fresh key rather than the one from the failed attempt.
				mRequestSecret = RequestConstant.generateUUID(16);
				try {
					jsonObject.put("appId", NdlhAPICreatorbase.getUniAppId());
					jsonObject.put("channel", ConfigUtils.getChannelSdkName(context));
					jsonObject.put("platformId", NdlhAPICreatorbase.getPlatformId());
					jsonObject.put("subChannelId", ConfigUtils.getSubChannelId(context));
					jsonObject.put("channelAppId", NdlhAPICreatorbase.getAppId());
					jsonObject.put("os", "1");
					jsonObject.put("sdkVersion", ConfigUtils.getChannelSdkVersion(context));
					jsonObject.put("appVersion", ConfigUtils.getAppVersion(context));
					jsonObject.put("ts", ts);
					jsonObject.put("nonce", RequestConstant.generateUUID(8));
					// Signed before the secret field is added, so the encrypted secret is not
					// covered by the checksum. Any field that must be signed has to be put before
					// this call.
					addCheckSum(jsonObject, mRequestSecret);
					//加密请求密钥后上传
					String requestSecret = new String(NdlhAPICreatorbase.AesEncrypt(mRequestSecret));
					jsonObject.put("secret", requestSecret);				
				} catch (Exception e1) {
					e1.printStackTrace();
				}		
				NdlhAPICreatorbase.showLoading("", 5000);
				NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();
				dynamicsJSONHttp.postJson(serverURL, jsonObject.toString(), new NdlhAPIHttp.CallBack() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onNet(int state, String message) {
						if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 599, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
						NdlhAPICreatorbase.hideLoading();
						NdlhAPICreatorbase.myLog("lodConfig data->>" + message);
						// Defaults apply when the body is empty: code -1 with the network-error
						// text. A parse or decrypt failure replaces them with -2 and the
						// parsing-failure text. A body without code reads as 0.
						JSONObject data = new JSONObject();
						int code = -1;
						String desc = "加载配置过程，出现网络异常，请检查后重试";					
						if (!TextUtils.isEmpty(message)) {
							try {
								JSONObject resultData = new JSONObject(message);
								code = resultData.optInt("code", 0);
								desc = resultData.optString("message", "");
								data = resultData.getJSONObject("data");
								// dsid and the decrypted secret are stored before the checksum is
								// checked further down. A missing data object, dsid or secret
								// throws and takes the -2 path.
								mDsid = data.getString("dsid");
								//使用自己保存的密钥进行解密
								String accessSecret = new String(NdlhAPICreatorbase.AesDecryptWithKey(data.getString("secret"),mRequestSecret));
								mAccessSecret = accessSecret;
								mLoadConfigSuc = true;
								JSONObject configs = data.optJSONObject("config");
								if(configs != null){
									// Only a config object that is present is parsed into
									// SdkConfig. Its isV3Api value is pushed into
									// NdlhAPICreatorbase on the success path just below.
									SdkConfig.getInstance().parseConfig(configs.toString());
								}
							} catch (Exception e) {
								code = -2;
								desc = "配置信息解析失败，请稍后重试";
							}
						}			
						if (code == RequestConstant.SUCCESS) {
							Log.d("ndlh","loadConfig->setV3Api()");
							NdlhAPICreatorbase.setV3Api(SdkConfig.isV3Api());
							if (data != null) {
								// Verified with the request secret and with empty values counted.
								// isValidCheckSum also removes checksum from data, so the data
								// string sent with the analytics event no longer contains it.
								if(!isValidCheckSum(data,mRequestSecret, true)){
									code = RequestConstant.COMMON_FAIL;
									// Posted back to the main looper to show a dialog whose action
									// finishes the Activity and exits. The caller's callback is
									// skipped on this path.
									mHandler.post(new Runnable() {
										public static ChangeQuickRedirect changeQuickRedirect;

										@Override
										public void run() {
											if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 600, new Class[0], Void.TYPE).isSupported){return;}
											NdAlertDialog.instance(context, "SDK配置校验失败，请确保当前所处网络是否安全。", new Runnable() {
												public static ChangeQuickRedirect changeQuickRedirect;
												@Override
												public void run() {
													if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 601, new Class[0], Void.TYPE).isSupported){return;}
													if (context instanceof Activity)
														((Activity)context).finish();
													System.exit(0);
												}
											}).show();
										}
									});
									SDKEventAnalyMgr.uploadLoadConfigSuccess(context,"" + code,data.toString());	
									return;
								}
							}				
							callback.onNet(code, message);
							SDKEventAnalyMgr.uploadLoadConfigSuccess(context,"" + code,data.toString());
						} else {
							// Clears the loaded flag so dependent calls reload first. The retry
							// dialog's callback calls loadConfig again with the same callback,
							// starting a new attempt with a new request secret.
							mLoadConfigSuc = false;
							SDKEventAnalyMgr.uploadLoadConfigFail(context,"" + code,data.toString(),desc);
							NdRetryDialog.instance(context, desc, new NdlhUiCallback(){
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void callback(int state, String msg) {
									if (PatchProxy.proxy(new Object[]{state, msg}, this, changeQuickRedirect, false, 602, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
									loadConfig(context, callback);
								}
							}, 10).show();
						}
					}
				}, 0);			
				// Reported as soon as the post is issued, before its response arrives.
				SDKEventAnalyMgr.uploadLoadConfig(context, NdlhAPICreatorbase.getUniAppId(),
						NdlhAPICreatorbase.getPlatformId(), ConfigUtils.getChannelSdkName(context), ConfigUtils.getChannelSdkVersion(context));
			}
		});
		
	}
	
	
	/**
	 * Turns the privacy response into the text to display. On the V1 path the raw body goes out
	 * with state 1. A V3 success caches lastModifyTime and returns data.content with state 1.
	 * Anything else caches 0 and returns the bundled local text with the parsed code, or 0 for an
	 * empty or unreadable body; for example, a body with code 500 yields (500, local text).
	 */
	public static void getProtocolContent(final Context context, final CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 568, new Class[]{Context.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		requestPrivacy(context, new CallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onNet(int state, String message) {
				if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 614, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				int code = 0;
				try {
					Log.d("ndlh", "getProtocolContent=" + message);
					if (!TextUtils.isEmpty(message)) {
						if(!NdlhAPICreatorbase.isV3Api()){
							callback.onNet(1, message);
							return;
						}
						JSONObject protocolJson = new JSONObject(message);
						code = protocolJson.optInt("code",0);
						JSONObject resultData = protocolJson.optJSONObject("data");
						if(code == RequestConstant.SUCCESS && resultData != null){
							long lastModifyTime = resultData.optLong("lastModifyTime", 0);
							// This cached time is the value checkProtocolModified compares the
							// server's time against.
							SPSecuredUtils.putLong(context, "unisdk_procotol_modifytime", "modifytime", lastModifyTime);
							callback.onNet(1, resultData.getString("content"));
							return;
						}						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
				// Caching 0 means the next checkProtocolModified reports a change whenever the
				// server's lastModifyTime is non-zero.
				SPSecuredUtils.putLong(context, "unisdk_procotol_modifytime", "modifytime", 0);
				callback.onNet(code, ConfigUtils.getLocalContent(context));
		
			}
		});
		
	}	
	
	
	/**
	 * Reports whether the server's privacy text differs from the last one getProtocolContent
	 * cached. On a V3 success the message is the string "true" or "false" with code SUCCESS; for
	 * example, server time 1200 against a cached 1100 gives "true". Non-V3, empty or failed
	 * answers are forwarded with their original state and body.
	 */
	public static void checkProtocolModified(final Context context,final CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 569, new Class[]{Context.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}		
			NdlhAPICreatorbase.myLog("checkProtocolModified");
			requestPrivacy(context, new CallBack() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onNet(int state, String message) {
					if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 619, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
					try {
						if(!TextUtils.isEmpty(message) && NdlhAPICreatorbase.isV3Api()){
							JSONObject protocolJson = new JSONObject(message);
							int code = protocolJson.optInt("code",0);
							JSONObject resultData = protocolJson.optJSONObject("data");				
							if(code == RequestConstant.SUCCESS && resultData != null){
								long lastModifyTime = resultData.optLong("lastModifyTime", 0);
								long lastModifyTimeCached = SPSecuredUtils.getLong(context, "unisdk_procotol_modifytime", "modifytime", 0, false);
								boolean dataChanged = lastModifyTimeCached != lastModifyTime;
								NdlhAPICreatorbase.myLog("lastModifyTime:"+lastModifyTime + "   lastModifyTimeCached:" + lastModifyTimeCached);
								callback.onNet(RequestConstant.SUCCESS, dataChanged+"");
								return;
							}
						}	
					} catch (Exception e) {
						e.printStackTrace();
					}
					callback.onNet(state, message);
			
				}
			}, true);
			
	}	
	
	/**
	 * Fetches the privacy text with the modification-check flag off. The flag only matters when
	 * the config must be reloaded first and the V1 path is chosen.
	 */
	private static void requestPrivacy(Context context, CallBack callback) {
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 570, new Class[]{Context.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		requestPrivacy(context, callback,false);
	}	

	/**
	 * Makes sure the config is loaded before asking for the privacy text. If it is not, this
	 * reloads it and, on state 1, retries here when the V3 API is active, or otherwise hands the
	 * same callback to the RequestTaskV1 method picked by isCheckModified. Any other state yields
	 * (0, "{}"). Once loaded, the HTTP state and raw body are passed on unchanged.
	 */
	private static void requestPrivacy(final Context context, final CallBack callback,final boolean isCheckModified) {
		if (PatchProxy.proxy(new Object[]{context, callback, new Byte(isCheckModified ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 571, new Class[]{Context.class, NdlhAPIHttp.CallBack.class, boolean.class}, Void.TYPE).isSupported){return;}
		if(!mLoadConfigSuc){
			NdlhAPICreatorbase.myLog("请求隐私权限:重新加载一次配置");
			loadConfig(context, new CallBack(){
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onNet(int state, String message) {
					if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 620, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
					if(state == 1){
						if(NdlhAPICreatorbase.isV3Api()){
							requestPrivacy(context, callback, isCheckModified);
						}else{
							if(isCheckModified){
								RequestTaskV1.checkProtocolModified(context, callback);
							}else{
								RequestTaskV1.getProtocolContent(context, callback);
							}				
						}
					}else{
						callback.onNet(0, "{}");
					}
				}
				
			});
			return;
		}
		JSONObject jsonObject = new JSONObject();
		String serverURL = Constant.getV3DynamicUrl(context,"user/privacy");
		String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		try {
			jsonObject.put("appId", NdlhAPICreatorbase.getUniAppId());
			jsonObject.put("channel", ConfigUtils.getChannelSdkName(context));
			jsonObject.put("platformId", NdlhAPICreatorbase.getPlatformId());
			jsonObject.put("subChannelId", ConfigUtils.getSubChannelId(context));
			jsonObject.put("channelAppId", NdlhAPICreatorbase.getAppId());
			jsonObject.put("os", "1");
			jsonObject.put("sdkVersion", ConfigUtils.getChannelSdkVersion(context));
			jsonObject.put("appVersion", ConfigUtils.getAppVersion(context));
			jsonObject.put("dsid", mDsid);
			jsonObject.put("ts", ts);
			jsonObject.put("nonce", RequestConstant.generateUUID(8));	
			// Signed with the access secret from loadConfig, which is why this request needs a
			// loaded config.
			addCheckSum(jsonObject, mAccessSecret);
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();
		NdlhAPICreatorbase.showLoading("", 5000);
		dynamicsJSONHttp.postJson(serverURL, jsonObject.toString(), new NdlhAPIHttp.CallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onNet(int state, String message) {
				if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 621, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				NdlhAPICreatorbase.myLog("requestPrivacy data->>" + message);
				callback.onNet(state, message);
			}
		}, 0);
		
	}
	
	/**
	 * Opens the device session in three chained asynchronous steps: read the device ids, read the
	 * device token, then post init. The init response supplies a new dsid and a new access secret,
	 * decrypted with the current one, and both replace the shared values used by later requests.
	 * Success is reported as (SUCCESS, raw body). Failures show a retry dialog that reloads the
	 * config and then runs initDeviceInfo again.
	 */
	public static void initDeviceInfo(final Context context, final CallBack callback) {
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 572, new Class[]{Context.class,NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		if(!mLoadConfigSuc){
			NdlhAPICreatorbase.myLog("会话初始化，配置加载失败，重新加载一次配置");
			loadConfig(context, new CallBack(){
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onNet(int state, String message) {
					if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 622, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
					// After a successful reload the call is repeated here on the V3 API, or the
					// same callback goes to RequestTaskV1; any other state reports (0, "").
					if(state == RequestConstant.SUCCESS){
						if(NdlhAPICreatorbase.isV3Api()){
							initDeviceInfo(context, callback);
						}else{
							RequestTaskV1.initDeviceInfo(context, callback);
						}	
					}else{
						callback.onNet(0, "");
					}
				}
				
			});
			return;
		}
		BaseExtraMethodImpl.getDeviceID(context, null, new ExtraMethodCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onResult(Bundle extra) {
				if (PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 623, new Class[]{Bundle.class}, Void.TYPE).isSupported){return;}
				// Missing extras become empty strings. The request below sends those empty values
				// as they are instead of encrypting them.
				mImei = extra.getString("imei", "");
				mOaid = extra.getString("oaid", "");
				String mac = PhoneUtils.getMac(context);
				mUnionDeviceId = extra.getString("unionDeviceId", "");
				final String platformId = NdlhAPICreatorbase.getPlatformId();
				final String appId = NdlhAPICreatorbase.getAppId();	
				HFPlugin.getInstance().getPatchAndPluginInfo(context, appId, platformId,
						mUnionDeviceId);
				BaseExtraMethodImpl.getDeviceToken(context, null, new ExtraMethodCallback() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onResult(Bundle extra) {
						if (PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 624, new Class[]{Bundle.class}, Void.TYPE).isSupported){return;}
						String dfidToken = extra.getString("token", "");
						String ts = String.valueOf(System.currentTimeMillis() / 1000L);
						JSONObject jsonObject = new JSONObject();
						String serverURL = Constant.getV3DynamicUrl(context, "init");
						try {
							jsonObject.put("appId", NdlhAPICreatorbase.getUniAppId());
							jsonObject.put("channel", ConfigUtils.getChannelSdkName(context));
							jsonObject.put("subChannelId", ConfigUtils.getSubChannelId(context));
							jsonObject.put("channelAppId", NdlhAPICreatorbase.getAppId());
							jsonObject.put("os", "android");
							jsonObject.put("unidid", mUnionDeviceId);
							// Only non-empty identifiers are encrypted, and the AES bytes become a
							// String with the default charset. idfv is always sent empty.
							String oaid = TextUtils.isEmpty(mOaid)?"":new String(NdlhAPICreatorbase.AesEncrypt(mOaid));
							jsonObject.put("oaid", oaid);
							String imei = TextUtils.isEmpty(mImei)?"":new String(NdlhAPICreatorbase.AesEncrypt(mImei));
							jsonObject.put("imei", imei);
							String idfv = "";
							jsonObject.put("idfv", idfv);
							String macEncrypt = TextUtils.isEmpty(mac)?"":new String(NdlhAPICreatorbase.AesEncrypt(mac));
							jsonObject.put("mac", macEncrypt);
							jsonObject.put("sdkVersion", ConfigUtils.getChannelSdkVersion(context));
							jsonObject.put("appVersion", ConfigUtils.getAppVersion(context));
							jsonObject.put("dfidToken", dfidToken);
							jsonObject.put("dsid", mDsid);
							jsonObject.put("ts", ts);
							jsonObject.put("nonce", RequestConstant.generateUUID(8));
							// Signed last, after the dfidToken and the current dsid are in the
							// body.
							addCheckSum(jsonObject, mAccessSecret);
						} catch (Exception e1) {
							e1.printStackTrace();
						}		
						NdlhAPICreatorbase.showLoading("", 5);
						NdlhAPICreatorbase.myLog("initSession->>params:" + jsonObject.toString());
						final NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();
						dynamicsJSONHttp.postJson(serverURL, jsonObject.toString(), new NdlhAPIHttp.CallBack() {
							public static ChangeQuickRedirect changeQuickRedirect;

							public void onNet(int state, String message) {
								if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 625, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
								NdlhAPICreatorbase.myLog("initSession>>data:" + message);
								NdlhAPICreatorbase.hideLoading();
								// Any exception lands in the catch block: an empty or non-JSON
								// body, a missing data object, dsid or secret, or a secret that
								// will not decrypt.
								JSONObject data = new JSONObject();
								int code = -1;			
								String desc = "初始化失败，请稍后重试";					
								try {
									JSONObject resultData = new JSONObject(message);
									desc = resultData.optString("message", "");
									data = resultData.optJSONObject("data");
									mDsid = data.getString("dsid");
									// Decrypted with the secret from loadConfig. Moving the
									// assignment below above this line would decrypt with the
									// wrong key.
									String accessSecret = new String(NdlhAPICreatorbase.AesDecryptWithKey(data.getString("secret"),mAccessSecret));
									mAccessSecret = accessSecret;
									callback.onNet(RequestConstant.SUCCESS, message);
								} catch (Exception e) {
									// desc holds the server's message when the body parsed, and
									// the default text otherwise. A server-busy error code on the
									// HTTP object replaces it with the busy text.
									if (dynamicsJSONHttp.getErrorCode() == RequestConstant.SERVER_BUSY) {
										desc = "服务器繁忙，请稍后再试";
									}
									if (code != RequestConstant.SUCCESS) {
										NdlhAPICreatorbase.myLog(desc);
										NdRetryDialog.instance(context, desc, new NdlhUiCallback() {
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void callback(int state, String msg) {
												if (PatchProxy.proxy(new Object[]{state, msg}, this, changeQuickRedirect, false, 626, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
												NdlhAPICreatorbase.myLog("会话初始化失败，需重新再加载下配置后再初始化");
												// The retry reloads the config first, because the
												// init request is signed with the access secret that
												// loadConfig produces. initDeviceInfo is then run
												// again with the original callback.
												loadConfig(context, new CallBack(){
													public static ChangeQuickRedirect changeQuickRedirect;

													@Override
													public void onNet(int state, String message) {
														if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 627, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
														if(state == RequestConstant.SUCCESS){
															initDeviceInfo(context, callback);
														}else{
															callback.onNet(0, "");
														}
													}
													
												});
											}
										}, 10).show();
									}

								}
							}
						}, 0);			
				
					}
				 });
			}
		});
	}
	
	/**
	 * Fetches descriptions of the permissions the app asks for and keeps only those not yet
	 * granted, grouped by the stage that needs them. The callback receives the parsed code and a
	 * JSON string with init and login texts. When no usable list arrives it receives the code, or
	 * 0 if the body was unreadable, and an empty string. A missing config is reloaded first, as in
	 * initDeviceInfo.
	 */
	public static void requestAuthor(final Context context, final String platformId, final String appId, final String action,final CallBack callback) {
		if (PatchProxy.proxy(new Object[]{context, platformId, appId, action, callback}, null, changeQuickRedirect, true, 573, new Class[]{Context.class, String.class, String.class, String.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		if(!mLoadConfigSuc){
			NdlhAPICreatorbase.myLog("请求权限描述，配置加载失败，重新加载一次配置");
			RequestTaskV3.loadConfig(context, new CallBack(){
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onNet(int state, String message) {
					if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 628, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
					if(state == RequestConstant.SUCCESS){
						if(NdlhAPICreatorbase.isV3Api()){
							requestAuthor(context, platformId, appId, action, callback);
						}else{
							RequestTaskV1.requestAuthor(context, platformId, appId, action, callback);
						}
					}else{
						callback.onNet(0, "");
					}
				}
				
			});
			return;
		}
		String serverURL = Constant.getV3DynamicUrl(context,"device/authorities");
		String ts = String.valueOf(System.currentTimeMillis() / 1000L);		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appId", NdlhAPICreatorbase.getUniAppId());
			jsonObject.put("dsid", mDsid);
			jsonObject.put("channel", ConfigUtils.getChannelSdkName(context));
			jsonObject.put("channelAppId", NdlhAPICreatorbase.getAppId());
			// platformId is sent as a number. A non-numeric id throws here, and the catch below
			// leaves the remaining fields and the checksum out of the body.
			jsonObject.put("platformId", Integer.parseInt(NdlhAPICreatorbase.getPlatformId()));
			jsonObject.put("packageName", context.getPackageName());
			jsonObject.put("appVersion", ConfigUtils.getAppVersionCode(context)+"");
			jsonObject.put("sdkVersion", ConfigUtils.getChannelSdkVersion(context));
			jsonObject.put("subChannelId", ConfigUtils.getSubChannelId(context));
			jsonObject.put("os", 2);
			jsonObject.put("ts", ts);
			jsonObject.put("nonce", RequestConstant.generateUUID(8));
			addCheckSum(jsonObject, mAccessSecret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NdlhAPICreatorbase.myLog("requestAuthor->>params:" + jsonObject.toString());
		NdlhAPICreatorbase.showLoading("", 5);	
		
		NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();
		dynamicsJSONHttp.postJson(serverURL, jsonObject.toString(), new NdlhAPIHttp.CallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onNet(int state, String message) {
				if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 629, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.myLog("requestAuthor>>result=" + message);
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				if (!TextUtils.isEmpty(message)) {
					try {
						JSONObject resultData = new JSONObject(message);
						code = resultData.optInt("code", 0);
						JSONArray authData = resultData.optJSONArray("data");
						if (code == RequestConstant.SUCCESS && authData != null && authData.length() > 0) {
							String initDesc = "";
							String loginDesc = "";
							// Entries whose listed permissions are all granted are skipped, while
							// an entry with no permission list is always kept. Kept entries are
							// appended as name：desc lines per action; for example, two ungranted
							// init entries Camera and Storage give "Camera：d1\nStorage：d2" under
							// init. Actions other than init and login are dropped.
							for(int i=0;i<authData.length();i++){
								JSONObject authDesc = authData.getJSONObject(i);
								//只列出用户尚未授予的权限
								String permissions = authDesc.optString("permission", "");
								if(!TextUtils.isEmpty(permissions)){
									String[] permissionArr = permissions.split(",");
									int count=0;
									for(String permission:permissionArr){
										// Each comma-separated name is trimmed before the check,
										// so "a, b" checks a and b.
										if(PermissionHelper.checkSelfPermission(context, permission.trim())){
											count++;
										}
									}
									if(count == permissionArr.length){//已经同意授权的权限
										continue;
									}
									
								}

								if("init".equals(authDesc.optString("action"))){									

									if(initDesc.length() > 0){
										initDesc += "\n";
									}									
									initDesc += authDesc.optString("name", "") + "：" + authDesc.optString("desc", "");
								}else if("login".equals(authDesc.optString("action"))){
									if(loginDesc.length() > 0){
										loginDesc += "\n";
									}
									loginDesc += authDesc.optString("name", "") + "：" + authDesc.optString("desc", "");
								}
							}
							// If every entry was skipped, both strings are empty, but the call
							// still reports the success code with that JSON.
							JSONObject json = new JSONObject();
							json.put("init", initDesc);
							json.put("login", loginDesc);
							callback.onNet(code, json.toString());
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback.onNet(code, "");
			}
		}, 0);
		
	}	
	
	/**
	 * Reads the real-name state the game placed in clientData. state is read as a string and
	 * parsed, so {"state":2} and {"state":"2"} both give 2. Empty input, invalid JSON, a missing
	 * key or a non-numeric value such as "x" give 0, which callers treat as no state supplied.
	 */
	private static int getStateFromClientData(String clientData){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clientData}, null, changeQuickRedirect, true, 574, new Class[]{String.class}, Integer.TYPE);
		if (proxyResult.isSupported){return (Integer) proxyResult.result;}
		//实名校验中的认证状态
		int realNameState = 0;	
		if (!TextUtils.isEmpty(clientData)) {
			try {
				JSONObject protocolJson = new JSONObject(clientData);
				if(protocolJson.has("state")){
					realNameState = Integer.parseInt(protocolJson.optString("state", "0"));
				}
			}catch(Exception e){}
		}
		return realNameState;
	}
	
	/**
	 * Writes a new uid and a new token into the session JSON, each only when non-empty, and
	 * returns the result serialized. When sessionId is not a JSON object it comes back unchanged.
	 * For example, uid "u2", token "" and {"uid":"u1","token":"t1"} give
	 * {"uid":"u2","token":"t1"}.
	 */
	private static String freshSessionId(String uid, String token, String sessionId){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uid, token, sessionId}, null, changeQuickRedirect, true, 575, new Class[]{String.class, String.class, String.class}, String.class);
		if (proxyResult.isSupported){return (String) proxyResult.result;}
		if(TextUtils.isEmpty(uid) && TextUtils.isEmpty(token)){
			//实名校验没更新新的token3，直接返回会话的token
			return sessionId;
		}
		try {
			JSONObject session = new JSONObject(sessionId);
			if(!TextUtils.isEmpty(uid)){
				if(session.has("uid")){
					session.remove("uid");
				}
				session.put("uid", uid);
			}
			if(!TextUtils.isEmpty(token)){
				if(session.has("token")){
					session.remove("token");
				}
				session.put("token", token);
			}
			return session.toString();
		} catch (Exception e1) {
			return sessionId;
		}
	}
	
	/**
	 * Builds the token3 sent at login. A stored session id that is a JSON object with uid and
	 * token is returned as it is. Otherwise a new object gets uid, appId and channelId, plus every
	 * key of the session JSON when the platform id is "1215", where those keys may overwrite the
	 * first three, or the raw session id under token for any other platform id.
	 */
	public static String getToken3(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 576, new Class[0], String.class);
		if (proxyResult.isSupported){return (String) proxyResult.result;}
		JSONObject json = new JSONObject();
		try {
			// A session id that is not JSON is ignored here, leaving json empty so the build path
			// below runs. On the "1215" branch the second parse then throws, and the object keeps
			// only uid, appId and channelId.
			json = new JSONObject(NdlhAPICreatorbase.getSessionId());
		} catch (Exception e1) {
		}
		if(json.has("uid") && json.has("token")){
			//会话中已有uid和token，直接作为token3使用
			return json.toString();
		}
		//会话中无uid，token时，自行组装token3
		JSONObject token3 = new JSONObject();
		try {
			token3.put("uid", NdlhAPICreatorbase.getAccountId());//登录时获取的uid
			token3.put("appId", NdlhAPICreatorbase.getAppId());
			token3.put("channelId", NdlhAPICreatorbase.getOmniSubChannel());
			if("1215".equals(NdlhAPICreatorbase.getPlatformId())){
				JSONObject session = new JSONObject(NdlhAPICreatorbase.getSessionId());
				Iterator<String> its = session.keys();
				while(its.hasNext()){
					String key = its.next();
					token3.put(key, session.get(key));
				}
			}else{
				token3.put("token", NdlhAPICreatorbase.getSessionId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token3.toString();
	}
	
	/**
	 * 登录联运服务端获取sdkToken，需进一步实名时转入实名校验
	 * @param context
	 * @param uid
	 * @param clientData 游戏侧配置的数据，可携带实名状态state
	 * @param platformData
	 * @param callback
	 */
	public static void checkUserRealName(final Context context, final String uid, final String clientData,final String platformData,final CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, uid, clientData, platformData, callback}, null, changeQuickRedirect, true, 577, new Class[]{Context.class, String.class, String.class, String.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		// The login body carries unidid, token3 from getToken3, the dsid and, only when clientData
		// holds a non-zero state, realNameState. It is signed with the access secret as its last
		// step.
		String serverURL = Constant.getV3DynamicUrl(context,"user/login");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
		
		JSONObject data = new JSONObject();
		try {
			data.put("appId", NdlhAPICreatorbase.getUniAppId());
			data.put("channel", ConfigUtils.getChannelSdkName(context));
			data.put("unidid", mUnionDeviceId);
			data.put("token3", getToken3());
			data.put("dsid", mDsid);
			data.put("ts", timestamp);
			data.put("nonce", RequestConstant.generateUUID(8));
			
			int realNameState = getStateFromClientData(clientData);
			if(realNameState != 0)
				data.put("realNameState", realNameState);
			addCheckSum(data, mAccessSecret);		
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NdlhAPICreatorbase.showLoading("", 5);
		NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();
		SDKEventAnalyMgr.uploadGetUnionTokenEvent(context);
		dynamicsJSONHttp.postJson(serverURL, data.toString(),new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String message) {
				if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 603, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String desc = "";	
				try {
					JSONObject resultData = new JSONObject(message);
					// getInt throws when code is missing, so such a body takes the failure path
					// with code 0. A success body without data also throws when read below, after
					// the success event has been uploaded.
					code = resultData.getInt("code");
					desc = resultData.optString("message");
					if (code == RequestConstant.SUCCESS) {						
						SDKEventAnalyMgr.uploadGetUnionTokenSuccessEvent(context);
						JSONObject jdata = resultData.optJSONObject("data");
						int userRealNameState = jdata.optInt("userRealNameState", 0);
						String authorityUrl = jdata.optString("token", "");
						String token3 = jdata.optString("uid3");
						String accessToken3 = jdata.optString("accessToken3");
						//-9：实名校验失败，需进一步进行实名操作
						if(userRealNameState == -9 && !TextUtils.isEmpty(authorityUrl)){
							// The client's state takes priority, and only when it is 0 is the
							// server's -9 sent on. The refreshed token3 merges the response's uid3
							// and accessToken3 into getToken3's output. The response's token
							// becomes the Authorization value for realNameCheck, which takes over
							// the callback.
							int realNameState = getStateFromClientData(clientData);	
							if(realNameState == 0){//客户端未传实名状态时，使用服务端返回的状态
								realNameState = userRealNameState;
							}
							String sessionId = freshSessionId(token3,accessToken3,getToken3());
							realNameCheck(context, sessionId, authorityUrl, realNameState,jdata,callback);
							return;
						}

						// When no further real-name step is needed, the raw login body is passed
						// on with SUCCESS.
						callback.onNet(RequestConstant.SUCCESS, message);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Reached for a non-success code, an unparsable body or an exception while reading
				// data. RequestConstant formats the code and message from the HTTP object and the
				// parsed values, and the same pair is logged as an event and returned.
				SDKEventAnalyMgr.uploadGetUnionTokenFailEvent(context,
		                RequestConstant.getFormatCode(dynamicsJSONHttp, code),
		                RequestConstant.getFormatMsg(dynamicsJSONHttp, desc));	
				callback.onNet(RequestConstant.getFormatCode(dynamicsJSONHttp, code), RequestConstant.getFormatMsg(dynamicsJSONHttp, desc));	
		
			}		
		}, 0);		
		
	}
	
	/***
	 * 实名校验，成功后将登录结果合并到返回的实名结果中
	 * @param callback
	 */
	public static void realNameCheck(final Context context,String uid,String authorizationToken,int realNameState,JSONObject loginResult,final CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, uid, authorizationToken, Integer.valueOf(realNameState), loginResult, callback}, null, changeQuickRedirect, true, 578, new Class[]{Context.class, String.class, String.class, Integer.TYPE, JSONObject.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		// Authorised by "Basic " plus authorizationToken. The uid parameter is sent as token3, and
		// realNameState is sent even when it is 0.
		String serverURL = Constant.getV3DynamicUrl(context,"user/realname/check");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
		
		JSONObject data = new JSONObject();
		try {
			data.put("appId", NdlhAPICreatorbase.getUniAppId());
			data.put("channel", ConfigUtils.getChannelSdkName(context));
			data.put("subChannelId", ConfigUtils.getSubChannelId(context));
			data.put("os", "android");
			data.put("unidid", mUnionDeviceId);
			data.put("packageName", context.getPackageName());
			data.put("sdkVersion", ConfigUtils.getChannelSdkVersion(context));
			data.put("appVersion", ConfigUtils.getAppVersion(context));
			data.put("realNameState", realNameState);
			data.put("token3", uid);
			data.put("dsid", mDsid);
			data.put("ts", timestamp);
			data.put("nonce", RequestConstant.generateUUID(8));
			addCheckSum(data, mAccessSecret);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NdlhAPICreatorbase.showLoading("", 5);
		NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+authorizationToken);
		dynamicsJSONHttp.setHeaders(headers);
		final JSONObject fLoginResult = loginResult;
		dynamicsJSONHttp.postJson(serverURL, data.toString(),new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String message) {
				if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 604, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String desc = "";
				try {
					JSONObject resultData = new JSONObject(message);
					code = resultData.getInt("code");
					desc = resultData.optString("message");
					if (code == RequestConstant.SUCCESS) {
						JSONObject data =  resultData.optJSONObject("data");
						// Login fields are added only where data lacks the key, so the server's
						// real-name values win; for example, data {"a":1} and loginResult
						// {"a":2,"b":3} give {"a":1,"b":3}. Because data is the object held inside
						// resultData, the merge shows in the string passed on.
						if(data != null && fLoginResult!= null){//合并登录结果到返回的实名结果
							Iterator<String> keys = fLoginResult.keys();
							while(keys.hasNext()){
								String key = keys.next();
								if(!data.has(key)){
									data.put(key, fLoginResult.get(key));
								}
							}
						}
						callback.onNet(RequestConstant.SUCCESS, resultData.toString());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onNet(RequestConstant.getFormatCode(dynamicsJSONHttp, code), RequestConstant.getFormatMsg(dynamicsJSONHttp, desc));	
		
			}
			
		}, 0);
		
		
	}
	
	/**
	 * Asks the server for a one-time access code for the current account and role, authorised by
	 * the union SDK token. zoneId is sent as serverCode, while areaCode comes from UnionRoleInfo.
	 * On success the caller does not get the server body but a newly signed object. In both
	 * outcomes the callback runs before the analytics event is uploaded.
	 */
	public static void getOneTimeToken(final Context context, final String zoneId, final String areaName,final String roleId,
			final String roleName, final String accountId, final String accountSign, final String gameSign,final CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, zoneId, areaName, roleId, roleName, accountId, accountSign, gameSign, callback}, null, changeQuickRedirect, true, 579, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		String serverURL = Constant.getV3DynamicUrl(context,"user/token/getcode");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);	
		JSONObject data = new JSONObject();
		try {
			data.put("appId", NdlhAPICreatorbase.getUniAppId());
			data.put("channel", ConfigUtils.getChannelSdkName(context));
			data.put("unidid", mUnionDeviceId);
			data.put("dsid", mDsid);
			data.put("uid3", NdlhAPICreatorbase.getAccountId());
			data.put("accountId", accountId);
			data.put("accountSign", accountSign);
			data.put("gameSign", gameSign);
			data.put("areaCode", UnionRoleInfo.getZoneId());
			data.put("roleId", roleId);
			data.put("serverCode", zoneId);	
			data.put("ts", timestamp);
			data.put("nonce", RequestConstant.generateUUID(8));
			addCheckSum(data, mAccessSecret);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		SDKEventAnalyMgr.uploadGetUnionCodeEvent(context);
		NdlhAPICreatorbase.showLoading("", 5);
		NdlhAPIHttp dynamicsJSONHttp = new NdlhAPIHttp();	
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		dynamicsJSONHttp.setHeaders(headers);
		
		dynamicsJSONHttp.postJson(serverURL,data.toString(),new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String message) {
				if (PatchProxy.proxy(new Object[]{state, message}, this, changeQuickRedirect, false, 605, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String desc = "";	
				try {
					JSONObject resultData = new JSONObject(message);
					code = resultData.getInt("code");
					desc = resultData.optString("message");
					JSONObject jResult = resultData.optJSONObject("data");
					if (code == RequestConstant.SUCCESS && jResult != null) {
						// A missing accessCode throws here and takes the failure path.
						String accessCode = jResult.getString("accessCode");
						
						JSONObject result  = new JSONObject();
						try {
							result.put("appId", NdlhAPICreatorbase.getUniAppId());
							result.put("channel", ConfigUtils.getChannelSdkName(context));
							result.put("dsid", mDsid);
							result.put("oneTimeToken", accessCode);
							// This checksum covers only appId, channel, dsid and oneTimeToken and
							// uses the current access secret. A failure while building the object
							// still passes on whatever was added.
							addCheckSum(result, mAccessSecret);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
						callback.onNet(RequestConstant.SUCCESS, result.toString());
						SDKEventAnalyMgr.uploadGetUnionCodeSuccessEvent(context);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
				callback.onNet(RequestConstant.getFormatCode(dynamicsJSONHttp, code), RequestConstant.getFormatMsg(dynamicsJSONHttp, desc));	
				SDKEventAnalyMgr.uploadGetUnionCodeFailEvent(context,
		                RequestConstant.getFormatCode(dynamicsJSONHttp, code),
		                RequestConstant.getFormatMsg(dynamicsJSONHttp, desc));	
			}
			
		}, 0);
		
		
		
		
	}	
	
	
	/**
	 * Only one list filter is sent: gameChannelIdList when it is non-empty, otherwise
	 * gameChannelNameList. The token goes in an InterAuthorization header rather than
	 * Authorization.
	 */
	public static void getServerList(Context context, String gameChannel, String gameChannelIdList, String gameChannelNameList, CallBack callback){
		if (PatchProxy.proxy(new Object[]{context, gameChannel, gameChannelIdList,gameChannelNameList, callback}, null, changeQuickRedirect, true, 580, new Class[]{Context.class, String.class,String.class,String.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		String serverURL = Constant.getV3DynamicUrl(context,"server/list");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);	
		JSONObject data= new JSONObject();
		try {
			data.put("appId", NdlhAPICreatorbase.getUniAppId());
			data.put("channel", ConfigUtils.getChannelSdkName(context));
			data.put("ts", timestamp);
			data.put("nonce", RequestConstant.generateUUID(8));
			data.put("gameChannel", gameChannel);
			if(!TextUtils.isEmpty(gameChannelIdList)){
				data.put("gameChannelIdList", gameChannelIdList);
			}else{
				data.put("gameChannelNameList", gameChannelNameList);
			}
			data.put("dsid", mDsid);
			addCheckSum(data, mAccessSecret);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
		NdlhAPICreatorbase.showLoading("", 5);
		NdlhAPIHttp ndlhAPIHttp = new NdlhAPIHttp();	
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("InterAuthorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		ndlhAPIHttp.setHeaders(headers);
		ndlhAPIHttp.postJson(serverURL,data.toString(),new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String desc) {
				if (PatchProxy.proxy(new Object[]{state, desc}, this, changeQuickRedirect, false, 606, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(desc);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					JSONObject jResult = resultData.optJSONObject("data");
					// Success passes only the data object as a JSON string. A success code without
					// data is reported through the formatted failure path.
					if (code == RequestConstant.SUCCESS && jResult != null) {
						callback.onNet(RequestConstant.SUCCESS, jResult.toString());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
				callback.onNet(RequestConstant.getFormatCode(ndlhAPIHttp, code), RequestConstant.getFormatMsg(ndlhAPIHttp, message));	
			}
			
		}, 0);
		
	}	
	
	
	//创建订单
	public static void createOrder(final Context context, final String extraData,final String realNameStatus,final String uniToken,UnionOrderInfo orderInfo,NdlhAPIHttp.CallBack callback) {
		if (PatchProxy.proxy(new Object[]{context, extraData, realNameStatus, uniToken, orderInfo, callback}, null, changeQuickRedirect, true, 581, new Class[]{Context.class,String.class,String.class,String.class,UnionOrderInfo.class,NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		// Waits for the device token, then posts the order with game, role, device and account
		// details, authorised by "Basic " plus uniToken. realNameStatus must be a decimal string
		// and context must be an Activity. Either failure throws inside the field block, and its
		// empty catch lets the body go out without the later fields and without a checksum.
		final UnionOrderInfo info = orderInfo;
		final CallBack mcallback = callback;
		BaseExtraMethodImpl.getDeviceToken(context, null, new ExtraMethodCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onResult(Bundle extra) {
				if (PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 607, new Class[]{Bundle.class}, Void.TYPE).isSupported){return;}
				String payifo = extra.getString("token", "");
				String omnidcBusinessId = ConfigUtils.getMetaData(context, "nedevice_app_id");
				JSONObject json= new JSONObject();
				String serverUrl = Constant.getV3DynamicUrl(context,"order/create");
				try {
					json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
					json.put("channelAppId", NdlhAPICreatorbase.getAppId());//ChannelAppId
					json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
					json.put("subChannel", ConfigUtils.getSubChannelId(context));//子渠道
					json.put("dsid", mDsid);//dsid
					json.put("unidid", mUnionDeviceId);//设备标识
					json.put("productId", info.ProductId);//商品id
					json.put("productName", info.ProductName);//商品名称
					json.put("productCount", info.Total);//购买数量
					json.put("orderAmount", info.Amount);//总金额
					json.put("areaCode", info.ZoneId);//区id
					json.put("serverCode", info.ServerId + "");//服务器id
					json.put("roleId", info.RoleId);//角色id
					json.put("customData", info.CustomData);//cp订单扩展数据
					json.put("extraData", extraData);//订单校验回传
					json.put("gameOrderCode", info.OutOrderCode);
					json.put("packageName", context.getPackageName());
					json.put("channelSdkVersion", ConfigUtils.getChannelSdkVersion(context));
					json.put("uniSdkVersion", "");
					json.put("mobileModel", Build.MODEL);
					json.put("osVersion", Build.VERSION.RELEASE);
					json.put("osType", 2);
					json.put("jailBreak", 0);
					json.put("thirdAccountId", NdlhAPICreatorbase.getAccountId());
					json.put("currency", "CNY");
					// Parsed to a number, so for example "1" is sent as 1; the server sees an
					// integer, not a string.
					json.put("realNameStatus", Integer.parseInt(realNameStatus));//用户实名状态
					json.put("uniqueIdentifier", mUnionDeviceId);
					json.put("uniqueVendorIdentifier", "");
					json.put("userUniqueId", mUnionDeviceId);
					json.put("udId", mImei);
					json.put("oaId", mOaid);//广告标示符
					json.put("idfa", "");
					json.put("openUdId", PhoneUtils.getAndroidId((Activity)context));//androidID
					json.put("idFv", "");
					json.put("buildSerial", PhoneUtils.getDeviceSerial());//硬件序列号
					json.put("reYunDeviceId", ReyunSDKPlugin.getInstance().getDeviceId(context));//热云设备id
					json.put("adChannelId", NdlhAPICreatorbase.getAdChannelId());//广告渠道id
					json.put("dfToken", payifo);//dfidToken
					json.put("dfBusiness", omnidcBusinessId);
					// asAccountId is sent only when it is non-empty.
					if(!TextUtils.isEmpty(info.AsAccountId)){
						json.put("asAccountId", info.AsAccountId);
					}
					addCheckSum(json, mAccessSecret);
				} catch (Exception e) {
					
				}
				NdlhAPIHttp ndlhAPIHttp = new NdlhAPIHttp();
				Map<String,String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Basic "+uniToken);
				
				ndlhAPIHttp.setHeaders(headers);
				SDKEventAnalyMgr.uploadRechargeEvent(context,info);
				NdlhAPICreatorbase.showLoading("", 5);
				ndlhAPIHttp.postJson(serverUrl,json.toString(),new NdlhAPIHttp.CallBack(){
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onNet(int state, String desc) {
						if (PatchProxy.proxy(new Object[]{state, desc}, this, changeQuickRedirect, false, 608, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
						NdlhAPICreatorbase.hideLoading();
						int code = 0;
						String message = "";	
						try {
							JSONObject resultData = new JSONObject(desc);
							code = resultData.getInt("code");
							message = resultData.optString("message");
							// The data object's checksum is checked with the access secret, with
							// empty values ignored. A match passes the raw body on unchanged with
							// SUCCESS. A mismatch swaps in COMMON_FAIL and the warning text. A
							// success body without data throws and takes the formatted failure
							// path.
							if (code == RequestConstant.SUCCESS) {
								JSONObject data = resultData.getJSONObject("data");
								if(data != null && !isValidCheckSum(data, mAccessSecret,false)){
									code = RequestConstant.COMMON_FAIL;
									desc = "订单校验失败，请确保当前所处网络是否安全。";
								}
								mcallback.onNet(code, desc);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}		
						mcallback.onNet(
								RequestConstant.getFormatCode(ndlhAPIHttp, code),
								RequestConstant.getFormatMsg(ndlhAPIHttp, message));	
					}
					
				}, 0);
			}
		});		
	}
	
	/**
	 * Has the server sign an order: the order id goes in the data field, and the full response is
	 * passed on when the code is SUCCESS. Other codes, bodies without a code, or unparsable bodies
	 * give the formatted code and message.
	 */
	public static void getOrderSign(Context context,String orderId,CallBack callBack){
		if (PatchProxy.proxy(new Object[]{context, orderId, callBack}, null, changeQuickRedirect, true, 582, new Class[]{Context.class, String.class,NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		JSONObject json = new JSONObject();
		String channel = ConfigUtils.getChannelSdkName(context);
		String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		String url = Constant.getV3DynamicUrl(context,"order/sign");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());
			json.put("channel", channel);
			json.put("channelAppId", NdlhAPICreatorbase.getAppId());
			json.put("dsid", mDsid);
			json.put("unidid", mUnionDeviceId);
			json.put("subChannelId", ConfigUtils.getSubChannelId(context));
			json.put("os", "android");
			json.put("data", orderId);
			json.put("ts", ts);
			json.put("nonce", RequestConstant.generateUUID(8));	
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {	
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		
		http.setHeaders(headers);
		NdlhAPICreatorbase.showLoading("", 5);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 609, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					if(code == RequestConstant.SUCCESS){
						callBack.onNet(code, response);
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
			}
			
		}, 0);		
	}
	

	//刷新token
	public static void refreshToken(Context context,String refreshToken,CallBack callBack){
		// Exchanges a refresh token for new credentials and passes the raw response on success. No
		// Authorization header is set, and the nonce is a full random UUID string rather than the
		// shorter generated one.
		if (PatchProxy.proxy(new Object[]{context, refreshToken, callBack}, null, changeQuickRedirect, true, 583, new Class[]{Context.class, String.class,NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());
		
		JSONObject json = new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"user/token/refresh_token");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());
			json.put("channel", ConfigUtils.getChannelSdkName(context));
			json.put("refreshToken", refreshToken);
			json.put("ts", ts);
			json.put("nonce", nonce);
			json.put("dsid", mDsid);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 610, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					if(code == RequestConstant.SUCCESS){
						callBack.onNet(code, response);
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
				
			}
			
		}, 0);		
	}
	
	//会话校验
	public static void LoginCheck(Context context,CallBack callBack){
		// Posts the current session details, including the union SDK token, uid3 and the session
		// secret as extra, for the server to check. On success a result field equal to the code is
		// added and the whole response is returned. The error text is read from msg rather than
		// message.
		if (PatchProxy.proxy(new Object[]{context, callBack}, null, changeQuickRedirect, true, 584, new Class[]{Context.class,NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());
		
		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"test/check");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
			json.put("channelAppId", NdlhAPICreatorbase.getAppId());//ChannelAppId
			json.put("platformId", NdlhAPICreatorbase.getPlatformId());//platformId
			json.put("areaCode", UnionRoleInfo.getZoneId());
			json.put("serverCode", UnionRoleInfo.getServerId());
			json.put("unidid", mUnionDeviceId);//设备标识
			json.put("token", NdlhAPICreatorbase.getUnionSDKToken());
			json.put("uid3", NdlhAPICreatorbase.getAccountId());
			
			json.put("extra", NdlhAPICreatorbase.getSessionSecret());
			json.put("dsid", mDsid);
			json.put("ts", ts);
			json.put("nonce", nonce);
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		NdlhAPICreatorbase.showLoading("", 5);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 611, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("msg");
					if(code == RequestConstant.SUCCESS){
						resultData.put("result", code);
						callBack.onNet(code, resultData.toString());
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}		
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
				
			}
			
		}, 0);		
	}	
	
	
	/**
	 * Packs a union token, a real-name state and a message into one JSON string; for example, (1,
	 * "abc", "ok") yields an object with unionToken "abc", code 1 and msg "ok". A null token or
	 * message drops that key.
	 */
	public static String getUnionTokenJsonStr(int realNameState, String authorizationToken, String message){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(realNameState), authorizationToken, message}, null, changeQuickRedirect, true, 585, new Class[]{Integer.TYPE, String.class, String.class}, String.class);
		if (proxyResult.isSupported){return (String) proxyResult.result;}
		JSONObject result = new JSONObject();
		try {
			result.put("unionToken", authorizationToken);
			result.put("code", realNameState);
			result.put("msg", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();	
	}	
	
	/**
	 * Fetches a notice text from UNISDK_AUTHOR_API_HOST rather than through the V3 URL builder,
	 * without signing. The callback always gets the HTTP state, paired with data.notice on a
	 * SUCCESS code and with an empty string otherwise.
	 */
	public static void getClientNotice(final Context context,boolean isFiltApp,final String platformId, final String channelAppId,
			final String subChannelId, final CallBack callback) {
		if (PatchProxy.proxy(new Object[]{context, new Byte(isFiltApp ? (byte) 1 : (byte) 0), platformId, channelAppId, subChannelId, callback}, null, changeQuickRedirect, true, 586, new Class[]{Context.class, Boolean.TYPE, String.class,String.class,String.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		
		String url = Constant.UNISDK_AUTHOR_API_HOST+"/jsdk/clientNotice/notice";

		JSONObject jo = new JSONObject();
		
		try {
			jo.put("appId", channelAppId);
			// A non-numeric platformId throws here, and the empty catch leaves subCharnelId and
			// osType out of the parameters.
			jo.put("platformId", Integer.parseInt(platformId));
			jo.put("subCharnelId", subChannelId);
			jo.put("osType", 0);
		} catch (Exception e) {
		}
		
		// The parameters are DES-encrypted and URL-encoded, then posted as the single form field
		// info. The list holds the field name followed by its value.
		String en = NdlhAPICreatorbase.toURLEncoded(NdlhAPICreatorbase.DesEncrypt(jo.toString()));

		NdlhAPICreatorbase.myLog("getClientNotice->>params:"+jo.toString());
		NdlhAPICreatorbase.myLog("getClientNotice->>"+url+"?info="+en);		
		
		ArrayList<String> params = new ArrayList<String>();
		params.add("info");
		params.add(en);
		
		NdlhAPICreatorbase.showLoading("", 5);
		NdlhAPIHttp http = new NdlhAPIHttp();	
		http.postEncode(url,params,new NdlhAPIHttp.CallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onNet(int state, String desc) {
				if (PatchProxy.proxy(new Object[]{state, desc}, this, changeQuickRedirect, false, 612, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				NdlhAPICreatorbase.hideLoading();
				NdlhAPICreatorbase.myLog("getClientNotice->>result:"+desc);
				if (!TextUtils.isEmpty(desc)) {
					try {
						JSONObject resultData = new JSONObject(desc);
						int code = resultData.optInt("code", 0);
						JSONObject data = resultData
								.optJSONObject("data");
						if (code == RequestConstant.SUCCESS && data != null) {					
							String notice = data.optString("notice", "");
							callback.onNet(state, notice);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback.onNet(state, "");
			}
		}, 0);
	}
	
	//查询当前账号绑定的99账号
	public static void checkBind99Account(Context context,final CallBack callBack){
		// Looks up the 99 account bound to the current uid3, authorised by the union SDK token.
		// The raw response is passed on when the code is SUCCESS.
		if (PatchProxy.proxy(new Object[]{context, callBack}, null, changeQuickRedirect, true, 587, new Class[]{Context.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());
		
		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"user/search-bind-account");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道	
			json.put("dsid", mDsid);
			json.put("subChannelId", ConfigUtils.getSubChannelId(context));
			json.put("unidid", mUnionDeviceId);//设备标识
			json.put("uid3", NdlhAPICreatorbase.getAccountId());
			
			json.put("ts", ts);
			json.put("nonce", nonce);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		http.setHeaders(headers);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 613, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					if(code == RequestConstant.SUCCESS){
						callBack.onNet(code, response);
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
				
			}
			
		}, 0);	
	}
	
	//发送验证码绑定99账号
	public static void bind99AccountSendSms(Context context,String mobileNumber,final NdlhAPIHttpUtil.CallBack callBack){
		// Requests an SMS code for mobileNumber, to be used by bind99AccountVerify. The callback
		// is an NdlhAPIHttpUtil.CallBack rather than the NdlhAPIHttp.CallBack used elsewhere, but
		// it is called in the same way.
		if (PatchProxy.proxy(new Object[]{context, mobileNumber, callBack}, null, changeQuickRedirect, true, 588, new Class[]{Context.class,String.class, NdlhAPIHttpUtil.CallBack.class}, Void.TYPE).isSupported){return;}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());
		
		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"user/sms/send");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
			json.put("dsid", mDsid);
			json.put("subChannelId", ConfigUtils.getSubChannelId(context));
			json.put("unidid", mUnionDeviceId);//设备标识
			
			json.put("mobile", mobileNumber);
			
			json.put("ts", ts);
			json.put("nonce", nonce);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		http.setHeaders(headers);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 615, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					if(code == RequestConstant.SUCCESS){
						callBack.onNet(code, response);
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
				
			}
			
		}, 0);	
	}

	//正式绑定99账号
	public static void bind99AccountVerify(Context context,String mobileNumber,String smsCode,final NdlhAPIHttpUtil.CallBack callBack){
		// Completes the binding with the mobile number and the SMS code, together with uid3 and a
		// device identifier, and passes the raw response on success.
		if (PatchProxy.proxy(new Object[]{context, mobileNumber, smsCode, callBack}, null, changeQuickRedirect, true, 589, new Class[]{Context.class,String.class,String.class, NdlhAPIHttpUtil.CallBack.class}, Void.TYPE).isSupported){return;}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());
		
		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"user/bind-nd-account");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
			json.put("dsid", mDsid);
			json.put("subChannelId", ConfigUtils.getSubChannelId(context));
			json.put("unidid", mUnionDeviceId);//设备标识
			
			json.put("mobile", mobileNumber);
			json.put("mobileCode", smsCode);
			
			// When no IMEI was obtained, the union device id stands in. If that is also null, the
			// imei key is left out.
			String fImei = mImei;
			if(TextUtils.isEmpty(fImei)){
				fImei = mUnionDeviceId;
			}
			json.put("imei", fImei);
			json.put("channelAppId", NdlhAPICreatorbase.getAppId());//ChannelAppId			
			json.put("uid3", NdlhAPICreatorbase.getAccountId());
			
			json.put("ts", ts);
			json.put("nonce", nonce);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		http.setHeaders(headers);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 616, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					if(code == RequestConstant.SUCCESS){
						callBack.onNet(code, response);
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
				
			}
			
		}, 0);			
	}
	/**
	 * Adds a checksum over the body's current fields, so it must run after the last signed field
	 * is put. String values are URL-encoded and empty strings left out, while other values are
	 * copied as they are into a separate object. That copy is sorted by SortUtils, "&key=" plus
	 * the secret is appended, and the MD5 becomes checksum. The values in jsonData stay unencoded.
	 * A null jsonData does nothing.
	 */
	public static void addCheckSum(JSONObject jsonData, String accessSecret) {
		if (PatchProxy.proxy(new Object[]{jsonData, accessSecret}, null, changeQuickRedirect, true, 590, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported){return;}
		if(jsonData == null){
			return;
		}
		NdlhAPICreatorbase.myLog("orgin param"+jsonData.toString());
		JSONObject jsonEncoding = new JSONObject();
		
		Iterator<String> keys = jsonData.keys();
		while(keys.hasNext()){
			String key = keys.next();
			try {
				// For example, {"ts":"100","nonce":"","os":2} signs ts as the encoded "100" and os
				// as the number 2, and leaves nonce out of the digest while keeping it in the
				// body.
				if(jsonData.get(key) instanceof String) {
					String value = jsonData.optString(key, "");	
					if(!TextUtils.isEmpty(value)){
						jsonEncoding.put(key, UrlCodingUtils.urlEncode(value));					
					}
				}else{
					jsonEncoding.put(key, jsonData.get(key));	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
	    }
		final String sortedParams = SortUtils.getParamsAsciiAsc(jsonEncoding, true);
		// Example: if SortUtils yields S, the digest input is S + "&key=" + accessSecret.
		final String encoding_noUTF8_md5 = sortedParams + "&"
				+ "key=" + accessSecret;
		NdlhAPICreatorbase.myLog("before md5:" + sortedParams);
		final String encoding_noUTF8_md5_checksum = Md5Utils.getMD5(encoding_noUTF8_md5);
		try {
			// Any checksum already present was included in the signed copy and is overwritten
			// here, so signing one object twice signs the first checksum too.
			jsonData.put("checksum", encoding_noUTF8_md5_checksum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NdlhAPICreatorbase.myLog("after md5:" + encoding_noUTF8_md5_checksum);	
	}	
	
	
	/**
	 * Verifies a server checksum against the given secret. It removes checksum from jsonData, so
	 * the caller's object no longer contains it afterwards. It builds the sorted string once with
	 * SortUtils and once with SortEncodingUtils, with containEmptyValue passed to both, and
	 * compares each MD5 with the received value. Null input is logged and returns false.
	 */
	public static boolean isValidCheckSum(JSONObject jsonData,String accessSecret,boolean containEmptyValue){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonData, accessSecret, new Byte(containEmptyValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 591, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE);
		if (proxyResult.isSupported){return (Boolean) proxyResult.result;}		
		if(jsonData != null){
			String serverCheckSum = jsonData.optString("checksum", "");
			jsonData.remove("checksum");	
			final String encoding_nonutf8_md5 = SortUtils.getParamsAsciiAsc(jsonData,containEmptyValue) + "&key=" + accessSecret;
			final String nonutf8_md5_clientCheckSum = Md5Utils.getMD5(encoding_nonutf8_md5);
			//再按编码后的参数计算一次，任一匹配即通过
			final String encoding_utf8_md5 = SortEncodingUtils.getParamsAsciiAsc(jsonData,containEmptyValue) + "&key=" + accessSecret;
			final String utf8_md5_clientCheckSum = Md5Utils.getMD5(encoding_utf8_md5);
			boolean isValid = serverCheckSum.equals(nonutf8_md5_clientCheckSum) || serverCheckSum.equals(utf8_md5_clientCheckSum);		
			if(!isValid){
				Log.e("ndlh", "isValidCheckSum->serverChecksum="+serverCheckSum+",clientCheckSum="+nonutf8_md5_clientCheckSum+",clientCheckSumEncoding="+utf8_md5_clientCheckSum);
			}						
			return isValid;
		}
		Log.e("ndlh", "isValidCheckSum->jsonData is null");
		return false;
	}
	
	/**
	 * Empty until a config response supplies the dsid, and replaced again by initDeviceInfo.
	 */
	public static String getDsid(){
		return mDsid;
	}
	
	/**
	 * Null until initDeviceInfo's device-id step runs.
	 */
	public static String getUnionDeviceId(){
		return mUnionDeviceId;
	}
	
	/**
	 * Empty until loadConfig succeeds. After initDeviceInfo it holds the secret from the init
	 * response.
	 */
	public static String getAccessSecret(){
		return mAccessSecret;
	}

	/**
	 * Requests an activity token for the given account and role, authorised by the union SDK
	 * token. The device id goes out both as did and as unidid. On success the callback gets only
	 * the data field converted to a string, which is empty when the field is absent.
	 */
	public static void getActivityUrl(Context context,String activityId,String cpAccountId,
									  String zoneId,String serverId,String serverName,
									  String roleId,String roleName,
									  String cpAccountSign,String gameAccountSign,
									  final CallBack callBack){
		if (PatchProxy.proxy(new Object[]{context, activityId, cpAccountId, zoneId, serverId, serverName, roleId, roleName, cpAccountSign, gameAccountSign, callBack}, null, changeQuickRedirect, true, 592, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		final String nonce = String.valueOf(UUID.randomUUID().toString());
		
		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"activity/xincheng/token");
		try {
			// ts is put as a number, so addCheckSum copies it without URL encoding instead of
			// treating it as a string.
			long ts = Long.parseLong(String.valueOf(System.currentTimeMillis() / 1000L));
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
			json.put("did", mUnionDeviceId);
			json.put("dsid", mDsid);
			json.put("accountId", cpAccountId);
			json.put("areaCode", zoneId);
			json.put("serverCode", serverId);
			json.put("serverName", serverName);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
			json.put("accountSign",cpAccountSign);
			json.put("gameSign", gameAccountSign);
			json.put("activityId", activityId);//活动ID
			
			json.put("unidid", mUnionDeviceId);//设备标识
			json.put("uid3", NdlhAPICreatorbase.getAccountId());
			
			json.put("ts", ts);
			json.put("nonce", nonce);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		http.setHeaders(headers);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 617, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				int code = 0;
				String message = "";	
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					String data = resultData.optString("data","");
					if(code == RequestConstant.SUCCESS){
						callBack.onNet(code, data);
						return;
					}			
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));
				
			}
			
		}, 0);				
	}

	//获取玩家登录过的服务器列表
	public static void getLoginServerList(Context context,final CallBack callback){
		// Fetches the servers this account has logged into, signed with the access secret and
		// authorised by the union SDK token. The raw response is passed on when the code is
		// SUCCESS.
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 593, new Class[]{Context.class,NdlhAPIHttp.CallBack.class}, Void.TYPE).isSupported){return;}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());

		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"server/logined-records");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
			json.put("dsid", mDsid);
			json.put("subChannelId", ConfigUtils.getSubChannelId(context));
			json.put("osType", "android");
			json.put("unidid", mUnionDeviceId);//设备标识
			json.put("channelAppId", NdlhAPICreatorbase.getAppId());//ChannelAppId
			
			json.put("ts", ts);
			json.put("nonce", nonce);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		http.setHeaders(headers);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
				if (PatchProxy.proxy(new Object[]{state, response}, this, changeQuickRedirect, false, 618, new Class[]{int.class, String.class}, Void.TYPE).isSupported){return;}
				int code = 0;
				String message = "";
				try {
					JSONObject resultData = new JSONObject(response);
					code = resultData.getInt("code");
					message = resultData.optString("message");
					if(code == RequestConstant.SUCCESS){
						callback.onNet(code, response);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onNet(RequestConstant.getFormatCode(http, code), RequestConstant.getFormatMsg(http, message));

			}

		}, 0);
	}

	//用户登录后上报选择的服务器
	public static void updateLoginServer(Context context,GameServer server){
		// Reports the chosen server together with the current role name and id. The response is
		// ignored and there is no callback. A null server is logged and nothing is sent.
		if (PatchProxy.proxy(new Object[]{context, server}, null, changeQuickRedirect, true, 594, new Class[]{Context.class,GameServer.class}, Void.TYPE).isSupported){return;}
		if(server == null){
			Log.e("ndlh", "updateToServer->server info is null!");
			return;
		}
		final String ts = String.valueOf(System.currentTimeMillis() / 1000L);
		final String nonce = String.valueOf(UUID.randomUUID().toString());

		JSONObject json= new JSONObject();
		String url = Constant.getV3DynamicUrl(context,"server/login-server-reporting");
		try {
			json.put("appId", NdlhAPICreatorbase.getUniAppId());//appId
			json.put("channel", ConfigUtils.getChannelSdkName(context));//渠道
			json.put("dsid", mDsid);
			json.put("subChannelId", ConfigUtils.getSubChannelId(context));
			json.put("osType", "android");
			json.put("unidid", mUnionDeviceId);//设备标识
			json.put("channelAppId", NdlhAPICreatorbase.getAppId());//ChannelAppId

			json.put("serverId", server.getServerId());
			json.put("serverName", server.getServerName());
			json.put("roleId", NdlhAPICreatorbase.getRoleId());
			json.put("roleName", NdlhAPICreatorbase.getRoleName());

			json.put("ts", ts);
			json.put("nonce", nonce);
			addCheckSum(json, mAccessSecret);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NdlhAPIHttp http = new NdlhAPIHttp();
		Map<String,String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+NdlhAPICreatorbase.getUnionSDKToken());
		http.setHeaders(headers);
		http.postJson(url, json.toString(), new NdlhAPIHttp.CallBack(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onNet(int state, String response) {
			}
		}, 0);
	}
	
}
