/*
 * Routes named extension calls from the game layer to SDK features and reports the outcome through
 * an ExtraMethodCallback as a Bundle. extraMethod matches the name, unpacks the positional
 * ArrayList<Object> params and hands them to one private helper. It returns true for every
 * recognized name and false otherwise, so a caller can try other handlers. Many helpers are
 * asynchronous: they start a request, device lookup, dialog or plugin call and fill the Bundle
 * inside that callback, so results can arrive later. Shared state is read from NdlhAPICreatorbase
 * static fields at call time, plus one static field here holding dynamic analytics properties that
 * later events merge in.
 */
package com.lh.ndlhapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ndlhapi.config.SdkConfig;
import com.lh.ndlhapi.manager.GameServerManager;
import com.lh.ndlhapi.request.RequestTask;
import com.lh.ui.NdlhUi;
import com.lh.ui.NdlhUiCallback;
import com.lh.ui.analy.AnalyticsHelper;
import com.lh.ui.event.ILogNotifyEvent;
import com.lh.ui.event.LogNotifyManager;
import com.lh.ui.mvp.model.INdProtocolCallback;
import com.lh.ui.mvp.model.NdActivityBO;
import com.lh.ui.mvp.model.NdActivityState;
import com.lh.ui.mvp.view.NdAlertDialog;
import com.lh.ui.mvp.view.NdBindAccountByPhoneDialog;
import com.lh.ui.mvp.view.NdPrivacySettingsDialog;
import com.lh.ui.mvp.view.NdProcotolDialog;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.plugin.BuglySDKPlugin;
import com.lh.ui.plugin.GeTuiSDKPlugin;
import com.lh.ui.plugin.JpushSdkPlugin;
import com.lh.ui.plugin.KuaishouLiveSDKPlugin;
import com.lh.ui.plugin.NdBrowserPlugin;
import com.lh.ui.plugin.ThinkingDataSDKPlugin;
import com.lh.ui.utils.ConfigUtils;
import com.lh.ui.utils.PhoneUtils;
import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.device.DeviceCallback;
import com.nd.device.NdDeviceUtils;
import com.nd.device.OAIDProxyInvoke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated here; the single mutable field,
 * mTDDynamicProperties, is shared by every caller in the process.
 */
public class BaseExtraMethodImpl {

	/**
	 * 扩展方法集合
	 */
	public static boolean extraMethod(Context context,String name, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// A switch on a String compares with equals, so names are case-sensitive and must be
		// non-null; an unknown name falls through to return false without touching params or
		// callBack.
		switch (name) {
		// This branch casts context to Application and the START_PLAY branch casts it to Activity,
		// so callers must pass the matching context kind or the cast throws ClassCastException
		// before the plugin is reached.
		case "KUAI_SHOU_LIVE_INIT":
			// 快手SDK初始化
			initKuaishouLive((Application) context, params,callBack);
			return true;
		case "KUAI_SHOU_LIVE_START_PLAY":
			// 拉起快手SDK视频画面
			startKuaishouLive((Activity) context, params,callBack);
			return true;
		case "KUAI_SHOU_LIVE_STOP_PLAY":
			// 关闭快手SDK视频画面
			stopKuaishouLive(context, params,callBack);
			return true;
		case "IS_PROCOTOL_MODIFIED":
			// 检查协议是否已修改
			isProcotolModified(context, callBack);
			return true;
		case "OPEN_PROCOTOL_DIALOG":
			// 获取协议文本并弹框
			openProcotolDialog(context, callBack);
			return true;
		case "IS_V3_API":
			// NdApi3.0SDK：获取是否使用的是NDApi3.0SDK，及相关变量
			checkIsV3Api(callBack);
			return true;
		case "OPEN_BIND_THIRD_PHONE_DIALOG":
			// 打开UnionSdk手机绑定界面，绑定结果通过回调返回
			openBindThirdPhoneDialog(context, params,callBack);
			return true;
		case "OPEN_HAS_BIND_THIRD_PHONE_INFO":
			// 打开已绑定的UnionSdk手机号码信息界面，验证或解绑结果通过回调返回
			openHadBindThirdPhoneInfo(context, params,callBack);
			return true;
		case "GET_HAS_BIND_THIRD_PHONE_INFO":
			// 获取union_sdk手机号绑定信息
			getHasBindThirdPhoneInfo(context, params,callBack);
			return true;
		case "OPEN_PLATFORM_FETCH_PAGE":
			// 开启服务端下发的回迁地址界面
			showPlatformFetchPage(context, callBack);
			return true;
		case "LAUNCH_ND_BROWSER":
			// 拉起SDK内部浏览器
			launchBrowser(context, params,callBack);
			return true;
		case "OPEN_ALERT_DIALOG":
			// 带按钮的弹框提示
			openAlertDialog(context, params,callBack);
			return true;
		case "UPLOAD_CUSTOM_EVENT":
			// 上传自定义事件
			uploadCustomEvent(context, params,callBack);
			return true;
		case "GET_DEVICE_ID":
			// 获取设备信息（imei、oaid、androidId、联运设备码等）
			getDeviceID(context, params,callBack);
			return true;
		// getOneTimeToken reads params 0 to 6 as Strings, so this call needs at least seven
		// entries; an optional eighth String is echoed back as extra.
		case "GET_ONETIME_TOKEN":
			getOneTimeToken(context, params,callBack);
			return true;
		case "GET_DEVICE_TOKEN":// 获取设备Token
			getDeviceToken(context, params,callBack);
			return true;
		case "JPUSH_SET_ALIAS":// 用于为设备设置别名（通过极光推送发送消息）
			// The push alias and tag cases pass params straight to the plugin singletons and never
			// use callBack, so the caller gets no result for them.
			JpushSdkPlugin.getInstance().setJpushAlias(context, params);
			return true;
		case "JPUSH_SET_TAGS":// 用于为极光推送设置标签
			JpushSdkPlugin.getInstance().setJpushTags(context, params);
			return true;
		case "JPUSH_ADD_TAGS"://给设备增加Tag
			JpushSdkPlugin.getInstance().addJpushTags(context, params);
			return true;
		case "JPUSH_DELETE_TAGS"://删除设备的tag
			JpushSdkPlugin.getInstance().deleteJpushTags(context, params);
			return true;
		case "GETUI_SET_ALIAS":// 用于为设备设置别名（通过个推推送发送消息）
			GeTuiSDKPlugin.getInstance().setGeTuiAlias(context, params);
			return true;
		case "GETUI_SET_TAGS":// 用于为个推推送设置标签
			GeTuiSDKPlugin.getInstance().setGeTuiTags(context, params);
			return true;
		case "CALL_HTTP_REQUEST"://使用SDK发起HTTP请求
			// Positional params are url, body, header map and an options JSON string; see
			// callRequestPost for the defaults applied when entries are missing.
			callRequestPost(params, callBack);
			return true;
		case "THINKING_DATA_EVENT":// 插入单个ta事件
			thinkingDataEvent(context, params,callBack);
			return true;
		case "THINKING_DATA_LOGIN":// 设置登录账号ID
			thinkingDataLogin(context, params,callBack);
			return true;
		case "THINKING_DATA_LOGOUT":// 退出登陆
			thinkingDataLogout(context, params,callBack);
			return true;
		case "THINKING_DATA_SET_DISTINCT_ID":// 设置distinctId
			thinkingDataSetDistinctId(context, params,callBack);
			return true;
		case "THINKING_DATA_GET_DISTINCT_ID":
			// 获取distinctId的值
			thinkingDataGetDistinctId(context, params,callBack);
			return true;
		case "THINKING_DATA_GET_DEVICE_ID":// 获取deviceId
			thinkDataGetDeviceId(context, params,callBack);
			return true;
		case "THINKING_DATA_SET_DYNAMIC_PROPERTIES"://设置动态公共属性
			thinkingDataSetDynamicProperties(context, params,callBack);
			return true ;
		case "THINKING_DATA_SET_PROPERTIES":// 设置公共事件属性
			thinkingDataSetProperties(context, params,callBack);
			return true;
		case "THINKING_DATA_CLEAR_PROPERTIES":// 清除公共属性
			thinkingDataClearProperties(context, params,callBack);
			return true;
		case "THINKING_DATA_GET_ALL_PROPERTIES":// 获取所有公共属性
			thinkingDataGetAllProperties(context, params,callBack);
			return true;
		case "THINKING_DATA_AUTO_TRACK":// 开启Ta内置事件
			thinkingDataAutoTrack(context, params,callBack);
			return true ;
		case "RETURN_RESULT_BACK_BROWSER":
			// 内部Browser回传回调值
			callbackBrowserResult(params);
			return true;
		case "BUGLY_SET_USER_ID":
			buglySetUserId(context, params,callBack);
			return true;
		case "BUGLY_SET_DEVICE_ID":
			buglySetDeviceId(context, params,callBack);
			return true;
		case "BUGLY_SET_USER_DATA":
			buglySetUserData(context, params,callBack);
			return true;
		case "BUGLY_SET_TAG":
			buglySetTag(context, params,callBack);
			return true;
		case "BASE_EXTRA_SET_ND_ANALY_CHANNEL":
			// Only the first param is used, converted with String.valueOf so a non-String value is
			// accepted; an empty or null list does nothing but still counts as handled.
			if (params != null && params.size() > 0) {
				String ndanaly_channel = String.valueOf(params.get(0));
				setNDAnalyChannel(ndanaly_channel);
			}
			return true;
		case "SUBSCRIBE_LOG_NOTIFY_EVENT":
			subscribeLogNotifyEvent(context, params,callBack);
			return true;
		case "NOTIFY_LOG_MSG":
			notifyLogMsg(context, params,callBack);
			return true;
		case "SHARE_PREFERENCE_SECURED_GET":
			spSecuredGet(context, params,callBack);
			return true;
		case "SHARE_PREFERENCE_SECURED_PUT":
			spSecuredPut(context, params,callBack);
			return true;
			//判断是否绑定99account，如果没有则弹出绑定界面
		case "BIND_99_ACCOUNT":
			bind99Account(context,callBack);
			return true;
			//判断是否绑定99account,
		case "CHECK_BIND_99_ACCOUNT":
			checkBind99Account(context,callBack);
			return true;
		case "GET_UNI_APP_ID":
			getUniAppId(callBack);
			return true;
		case "OPEN_PRIVACY_SETTINGS":
			openPrivacySettings(context,callBack);
			return true;
		case "GET_SERVER_LIST":
			getServerList(context,params,callBack);
			return true;
		case "GET_ACTIVITY_URL":
			getActivityUrl(context,params,callBack);
			return true;
		case "GET_GAME_SERVER_LOGIN_LOGS":
			getLoginServerList(context,callBack);
			return true;
		case "GET_LOGIN_TRANS_ID":
			getLoginTransId(context,params,callBack);
			return true;
		case "GET_ALERT_PROCOTOL_ON_INIT":
			getAlertProcotolOnInit(context,params,callBack);
			return true;
		}
		// False tells the caller that no case matched and nothing was run or reported.
		return false;

	}

	/**
	 * Reports the init-time protocol flag under result; the flag is read before the null check,
	 * but nothing is sent when callback is null.
	 */
	private static void getAlertProcotolOnInit(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		Bundle b = new Bundle();
		b.putBoolean("result",NdlhAPICreatorbase.isAlertProcotolOnInit());
		if(callback != null) {
			callback.onResult(b);
		}
	}

	/**
	 * Returns the current login transaction id under transId; no Bundle is built when callback is
	 * null.
	 */
	private static void getLoginTransId(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		if(callback != null) {
			Bundle b = new Bundle();
			b.putString("transId",TransactionId.getLoginTransId());
			callback.onResult(b);
		}
	}


	/**
	 * Sends an HTTP request through NdlhAPIHttp using params [url, body, header map, options
	 * JSON]. Only url is required; missing entries default to an empty body, an empty header map
	 * and no options. For example ["u"] alone gives a POST with no content type, sent
	 * asynchronously, while ["u","a=1",h,"{\"isPost\":false}"] keeps async but turns isPost off.
	 */
	private static void callRequestPost(ArrayList<Object> params, ExtraMethodCallback callBack) {
		// A null or empty list reports code -1 at once and never builds a request.
		if (params == null || params.isEmpty()) {
			if (callBack != null) {
				Bundle b = new Bundle();
				b.putInt("code", -1);
				callBack.onResult(b);
			}
			return;
		}

		String url = (String) params.get(0);
		String parameter = "";
		if (params.size() > 1) {
			parameter = (String) params.get(1);
		}

		Map<String, String> header;
		if (params.size() > 2) {
			// The third entry must be a Map of String to String; it is handed to the request as
			// the header set without being copied here.
			header = (Map<String, String>) params.get(2);
		} else {
			header = new HashMap<>();
		}

		String optsJson = null;
		if (params.size() > 3) {
			optsJson = (String) params.get(3);
		}

		boolean isPost = true;
		String contentType = "";
		boolean isAsync = true;
		// Options are optional JSON; any key left out keeps its default, and unparsable JSON is
		// printed and leaves all three defaults in place.
		if (!TextUtils.isEmpty(optsJson)) {
			try {
				JSONObject opts = new JSONObject(optsJson);
				isPost = opts.optBoolean("isPost", true);
				contentType = opts.optString("contentType", "");
				isAsync = opts.optBoolean("isAsync", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A new NdlhAPIHttp is created per call, so the error code and message read in onNet
		// belong to this request alone.
		NdlhAPIHttp th = new NdlhAPIHttp(isPost, contentType, isAsync);
		th.request(url, header, parameter, new NdlhAPIHttp.CallBack() {

			@Override
			public void onNet(int code, String message) {
				Bundle b = new Bundle();
				// code and message in the Bundle come from the NdlhAPIHttp instance rather than
				// from onNet's own arguments; the response text from onNet is placed under data.
				b.putInt("code", th.getErrorCode());
				b.putString("message", th.getErrorMsg());
				b.putString("data", message);

				if (callBack != null) {
					callBack.onResult(b);
				}
			}
		}, 0);
	}

	/**
	 * Forwards the first param's text as userId in a SetUserId action; it does nothing unless the
	 * plugin reports it exists and at least one param is present, and callback is never used.
	 */
	private static void buglySetUserId(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		if (BuglySDKPlugin.getInstance().isExitsPlugin() && params != null && params.size() > 0) {
			JSONObject eventBody = new JSONObject();
			try {
				eventBody.put("userId", params.get(0).toString());

				BuglySDKPlugin.getInstance()
						.logAction(
								"SetUserId",
								eventBody);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same shape as buglySetUserId but sends deviceId in a SetDeviceId action; any exception is
	 * dropped without output.
	 */
	private static void buglySetDeviceId(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		if (BuglySDKPlugin.getInstance().isExitsPlugin() && params != null && params.size() > 0) {
			JSONObject eventBody = new JSONObject();
			try {
				eventBody.put("deviceId", params.get(0).toString());

				BuglySDKPlugin.getInstance()
						.logAction(
								"SetDeviceId",
								eventBody);
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Reads params as alternating key and value pairs, converting both with toString. An odd count
	 * sends nothing at all. For example ["level",5,"vip",true] yields {"level":"5","vip":"true"}
	 * in one SetUserData action.
	 */
	private static void buglySetUserData(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		if (BuglySDKPlugin.getInstance().isExitsPlugin() && params != null && params.size() > 0) {
			if(params.size() % 2 == 0){
				JSONObject eventBody = new JSONObject();
				try {
					for (int i = 0; i < params.size() / 2; i++) {
						eventBody.put(params.get(i * 2).toString(), params.get(i * 2 + 1).toString());
					}
					BuglySDKPlugin.getInstance()
							.logAction(
									"SetUserData",
									eventBody);
				} catch (Exception e) {

				}
			}

		}
	}

	/**
	 * tagId is sent as an int, so the first param must parse as a whole number: "12" sends tagId
	 * 12, while "abc" throws NumberFormatException, which is caught silently and no action is
	 * sent.
	 */
	private static void buglySetTag(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		if (BuglySDKPlugin.getInstance().isExitsPlugin() && params != null && params.size() > 0) {
			JSONObject eventBody = new JSONObject();
			try {
				eventBody.put("tagId", Integer.parseInt(params.get(0).toString()));

				BuglySDKPlugin.getInstance()
						.logAction(
								"SetTag",
								eventBody);
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Bundles the V3 flag together with dsid and uniAppId so the caller gets all of them in one
	 * reply; nothing happens when callback is null.
	 */
	private static void checkIsV3Api(ExtraMethodCallback callback) {
		if (callback != null) {
			Bundle b = new Bundle();
			b.putBoolean("result", NdlhAPICreatorbase.isV3Api());
			b.putString("dsid", RequestTask.getDsid());
			b.putString("uniAppId", NdlhAPICreatorbase.getUniAppId());

			callback.onResult(b);
		}
	}

	/*
	 * ND内部浏览器
	 */
	private static void launchBrowser(final Context context, final ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// The union device id is resolved first because the browser plugin needs it; mUnionToken
		// is read when that callback fires, not when launchBrowser was called.
		NdDeviceUtils.getUnionDeviceId(context, new DeviceCallback() {
			@Override
			public void onResult(String deviceId) {
				NdBrowserPlugin.getInstance().launchBrowser(context, params,
						deviceId, NdlhAPICreatorbase.mUnionToken, callBack);
			}
		});
	}

	/**
	 * Hands the caller's params to the browser plugin, which delivers them to whatever is waiting
	 * on the browser's result.
	 */
	private static void callbackBrowserResult(ArrayList<Object> params) {

		NdBrowserPlugin.getInstance().callbackBrowserResult(params);
	}

	/**
	 * Requests a one-time token with params 0 to 6 as Strings and answers with result set to the
	 * request code. On success, V3 APIs get appId, channel, dsid, oneTimeToken and checksum parsed
	 * from a JSON reply, while older APIs get the raw reply as oneTimeToken. Failures put the
	 * reply under msg. isApiV3 and an optional extra are added in every case.
	 */
	private static void getOneTimeToken(Context context, final ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// The Bundle is created before the request so the null-params path and the network path
		// fill the same object.
		final Bundle b = new Bundle();
		// A null list is answered at once with result -1, synchronously, before any request
		// starts.
		if (params == null) {
			b.putInt("result", -1);
			b.putString("msg", "params is null");
			callBack.onResult(b);
			return;
		}
		RequestTask.getOneTimeToken(context, (String) params.get(0), (String) params.get(1), (String) params.get(2), (String) params.get(3), (String) params.get(4), (String) params.get(5), (String) params.get(6), new NdlhAPIHttp.CallBack() {

			@Override
			public void onNet(int code, String message) {
				if (callBack != null) {
					b.putInt("result", code);

					// Success needs both code 1 and a non-empty reply; code 1 with an empty reply
					// falls into the else branch and reports msg instead.
					if (code == 1 && !TextUtils.isEmpty(message)) {
						if (NdlhAPICreatorbase.isV3Api()) {
							try {
								JSONObject body = new JSONObject(message);
								b.putString("appId", body.optString("appId"));
								b.putString("channel", body.optString("channel"));
								b.putString("dsid", body.optString("dsid"));
								b.putString("oneTimeToken", body.optString("oneTimeToken"));
								b.putString("checksum", body.optString("checksum"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							b.putString("oneTimeToken", message);
						}
					} else {
						b.putString("msg", message);
					}

					// isApiV3 is a String "1" or "0", not a boolean, and it reflects the flag at
					// response time.
					if (NdlhAPICreatorbase.isV3Api())
						b.putString("isApiV3", "1");
					else
						b.putString("isApiV3", "0");

					// The eighth param is echoed back under extra only when it exists and is a
					// String; other types are dropped.
					if (params.size() > 7 && params.get(7) instanceof String) {
						b.putString("extra", (String) params.get(7));
					}

					callBack.onResult(b);
				}
			}
		});
	}

	/*
	 * 关闭快手SDK视频直播画面
	 */
	private static void stopKuaishouLive(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		// Stops playback with no arguments; params and callback are ignored.
		KuaishouLiveSDKPlugin.getInstance().stopPlay();
	}

	/*
	 * 开启快手SDK视频直播画面
	 */
	private static void startKuaishouLive(Activity context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// Starts live playback with an optional orientation flag and relays each plugin message to
		// callBack as code (msg.what) and msg (msg.obj as text, or "" when absent). Any exception
		// while building the request or starting play is printed and no result is sent.
		try {
			JSONObject intent = new JSONObject();

			if (params != null && params.size() > 0) {
				// Parsing through String.valueOf accepts either a Boolean or text: true and "TRUE"
				// both give true, and any other value gives false. With no params the intent stays
				// empty and the plugin's own default applies.
				boolean isLandscape = Boolean.parseBoolean(String.valueOf(params.get(0)));
				intent.put("isLandscape",
						isLandscape);
			}

			// The no-argument Handler binds to the calling thread's Looper, so this must run on a
			// thread that has one; otherwise the constructor throws, the catch below prints it,
			// and startPlay is never reached.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					if (callBack != null) {
						Bundle b = new Bundle();
						b.putInt("code", msg.what);
						b.putString("msg",
								msg.obj != null ? String.valueOf(msg.obj) : "");
						callBack.onResult(b);
					}
				}
			};

			KuaishouLiveSDKPlugin.getInstance().startPlay(context, intent,
					handler);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化快手SDK
	 */
	private static void initKuaishouLive(Application context, ArrayList<Object> params, ExtraMethodCallback callBack) {
		// initPlugin runs before the config is built, and applicationOnCreate runs last with that
		// config. Params are [appId, numeric gameId, channel]. With fewer than three params, or a
		// null list (its NullPointerException is caught), an empty config is passed. A non-numeric
		// gameId stops the puts partway: ["a1","x","c"] gives {"appId":"a1"}.
		KuaishouLiveSDKPlugin.getInstance().initPlugin(context);

		JSONObject config = new JSONObject();
		try {
			if (params.size() >= 3) {
				config.put("appId", params.get(0).toString());
				config.put("gameId", Integer.parseInt(params.get(1).toString()));
				config.put("channel", params.get(2).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		KuaishouLiveSDKPlugin.getInstance().applicationOnCreate(context, config);
	}

	/**
	 * Forwards the channel unchanged; no check for empty or null text is made here.
	 */
	private static void setNDAnalyChannel(String channel) {
		NdlhAPICreatorbase.setNDAnalyChannel(channel);
	}

	/**
	 * Fetches the protocol text and then shows it in a dialog; onNet's code is not checked, so
	 * whatever message arrives becomes the dialog text. The user's choice is reported as yes true
	 * or false, and nothing is sent when callBack is null.
	 */
	private static void openProcotolDialog(final Context context, final ExtraMethodCallback callBack) {
		RequestTask.getProtocolContent(context, new NdlhAPIHttp.CallBack() {

			@Override
			public void onNet(int code, String message) {

				NdProcotolDialog.getInstance(context, message,
						new INdProtocolCallback() {

							@Override
							public void yes() {
								if (callBack != null) {
									Bundle b = new Bundle();
									b.putBoolean("yes", true);
									callBack.onResult(b);
								}
							}

							@Override
							public void no() {
								if (callBack != null) {
									Bundle b = new Bundle();
									b.putBoolean("yes", false);
									callBack.onResult(b);
								}
							}
						}).show();

			}
		});
	}

	/*
	 * 提示弹框
	 */
	private static void openAlertDialog(Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// Only the first param is used, and it must be a String; with no params no dialog is shown
		// and callBack is never called.
		if (params != null && params.size() > 0) {
			String content = (String) params.get(0);

			NdAlertDialog
					.instance(context, content, new Runnable() {

						@Override
						public void run() {
							if (callBack != null) {
								Bundle b = new Bundle();
								// The Bundle is deliberately empty: the callback only signals that
								// the dialog's action ran.
								callBack.onResult(b);
							}
						}
					}).show();
		}
	}

	/*
	 * 获取OAID及设备信息
	 */
	public static void getDeviceID(final Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		final Context finalContext = context;
		// The OAID lookup runs first; on failure an empty oaid is used so the rest of the device
		// info is still delivered. params is ignored, which lets showPlatformFetchPage pass null.
		NdDeviceUtils.getOaid(context, new OAIDProxyInvoke.InvokeCallback() {
			@Override
			public void onSuccess(String oaid) {
				getInnerDeviceId(finalContext,oaid,callBack);
			}

			@Override
			public void onFailed(String message) {

				getInnerDeviceId(finalContext,"",callBack);
			}
		});
	}

	/**
	 * Collects device identifiers after the union device id arrives: imei, oaid, unionDeviceId,
	 * androidId, ip and mac are always present as keys. dsid is added only when non-empty, so
	 * callers must handle its absence.
	 */
	private static void getInnerDeviceId(final Context finalActivity, final String oaid, final ExtraMethodCallback callBack) {
		NdDeviceUtils.getUnionDeviceId(finalActivity, new DeviceCallback() {
			@Override
			public void onResult(String deviceId) {
				Bundle b = new Bundle();

				b.putString("imei", NdDeviceUtils.getImei(finalActivity));
				b.putString("oaid", oaid);
				b.putString("unionDeviceId", deviceId);

				b.putString("androidId", NdDeviceUtils.getAndroidId(finalActivity));

				b.putString("ip", PhoneUtils.getIPAddress(finalActivity));
				b.putString("mac", PhoneUtils.getMac(finalActivity));

				String dsid = RequestTask.getDsid();
				if (!TextUtils.isEmpty(dsid)) {
					b.putString("dsid", dsid);
				}

				if (callBack != null) {
					callBack.onResult(b);
				}
			}
		});
	}

	/**
	 * 根据自定义事件名称来上传自定义事件
	 * @param context
	 * @param params
	 * @param callBack
	 */
	private static void uploadCustomEvent(Context context, ArrayList<Object> params, ExtraMethodCallback callBack) {

		// params 0 to 3 must be Strings or null and are passed in order; an optional fifth entry
		// must be a Boolean and defaults to false. callBack is never used.
		AnalyticsHelper.customEvent(context,
				(String) params.get(0),
				(String) params.get(1),
				(String) params.get(2),
				(String) params.get(3),
				params.size() > 4 ? (Boolean) params.get(4) : false
		);
	}
	
	/**
	 * 获取union_sdk手机号绑定信息
	 * 
	 * @param params
	 *            未使用
	 * @param callBack
	 *            code 1 时 data 为手机号码，否则 code 为 -1
	 */
	private static void getHasBindThirdPhoneInfo(final Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// The callback's second argument carries a JSON object with code and number; its int code
		// argument is ignored. Output is code 1 with the phone under data when the JSON code is 1,
		// and code -1 otherwise, including on malformed JSON. The trailing arguments are the
		// current NdlhAPICreatorbase account fields, read at call time.
		NdlhUi.checkBindMobileThirdPlatform(context, new NdlhUiCallback() {

			@Override
			public void callback(int code, String number) {

				if (callBack != null) {
					Bundle b = new Bundle();

					try {
						JSONObject info = new JSONObject(number);
						int resultCode = info.optInt("code", 0);
						String phone = info.optString("number", "");

						if (resultCode == 1) {
							b.putInt("code", 1);
							b.putString("data", phone);

							callBack.onResult(b);
						} else {
							b.putInt("code", -1);

							callBack.onResult(b);
						}

					} catch (JSONException e) {
						e.printStackTrace();

						b.putInt("code", -1);

						callBack.onResult(b);
					}
				}
			}
		}, null, NdlhAPICreatorbase.s_platfomrId,
		NdlhAPICreatorbase.s_accountid,
		NdlhAPICreatorbase.s_appId, 
		NdlhAPICreatorbase.s_sessionId,
		NdlhAPICreatorbase.s_accountname, 
		0
		);
	}

	/*
	 * 开启手机号码绑定窗口界面
	 */
	private static void openBindThirdPhoneDialog(final Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {

		// One Bundle is shared by every callback below; each path puts its keys and calls onResult
		// once.
		final Bundle bundler = new Bundle();

		// Guests are rejected only for the ND SDK: a toast shows, and code 0 is sent with the same
		// text as msg before any request is made.
		if (NdlhAPICreatorbase.isNDSDK() && NdlhAPICreatorbase.s_isGuest) {
			NdToast.showToast(context, "游客不允许三方手机关联");
			bundler.putInt("code", 0);
			bundler.putString("msg", "游客不允许三方手机关联");
			callBack.onResult(bundler);
			return;
		}

		// params[0] is the extra JSON text and params[1] the placement code; both must be Strings
		// and default to "" when absent.
		String extra = params != null && params.size() > 0 ? (String) params
				.get(0) : "";
		final String placementCode = params != null && params.size() > 1 ? (String) params
				.get(1) : "";
		String actCode = "";
		// actCode comes from ActCode in extra; if extra is not JSON, for example "", the exception
		// is printed and actCode stays "".
		try {
			JSONObject extraObj = new JSONObject(extra);
			actCode = extraObj.optString("ActCode", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String actCodeTemp = actCode;
		final String extraTemp = extra;
		final String placementCodeTemp = placementCode;
		// Activity details are fetched first, with an empty phone, so the bind UI can be opened
		// with the user's activity status and state.
		NdActivityBO.getActivityDetail("", actCode,
				NdlhAPICreatorbase.s_accountid, NdlhAPICreatorbase.s_appId,
				NdlhAPICreatorbase.s_platfomrId,
				new NdActivityBO.ActivityDetailCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							NdActivityState as = NdActivityBO
									.getActivityState(result);

							NdlhUi.openBindMobileThirdPlatform(context, null,
									NdlhAPICreatorbase.s_platfomrId,
									NdlhAPICreatorbase.s_accountid,
									NdlhAPICreatorbase.s_appId,
									NdlhAPICreatorbase.s_sessionId,
									NdlhAPICreatorbase.s_accountname,
									placementCodeTemp,
									extraTemp,
									as.userActivityStatus, as.isActivityState,
									new NdlhUiCallback() {

										@Override
										public void callback(int code,
												String number) {
											// UI code 4 means the bind succeeded: with a receipt
											// credential an activity order is created and reported
											// as 2 when the order returns 1, otherwise 1; without
											// a credential it reports 1 directly. UI code -1
											// reports -1 for cancel, and any other code reports 0
											// with msg.
											if (4 == code) {

												String credential = parseActvityCredential(number);
												if (!TextUtils
														.isEmpty(credential)) {
													NdActivityBO
															.createActivityOrder(
																	context,
																	actCodeTemp,
																	NdlhAPICreatorbase.s_accountid,
																	NdlhAPICreatorbase.s_appId,
																	NdlhAPICreatorbase.s_platfomrId,
																	NdlhAPICreatorbase
																			.getPlatformSdkVersion(),
																	extraTemp,
																	credential,
																	new NdlhAPIHttpUtil.CallBack() {

																		@Override
																		public void onNet(
																				int code,
																				String message) {
																			// Any order result other than 1 still reports code
																			// 1, because the bind itself already succeeded and
																			// only the reward step failed.
																			if (code == 1) {
																				NdToast.showToast(
																						context,
																						"手机绑定成功, 且发奖");
																				bundler.putInt(
																						"code",
																						2);
																				callBack.onResult(bundler);
																			} else {
																				NdToast.showToast(
																						context,
																						"手机绑定成功");
																				bundler.putInt(
																						"code",
																						1);
																				callBack.onResult(bundler);
																			}

																		}
																	});

												} else {
													NdToast.showToast(context,
															"手机绑定成功");
													bundler.putInt("code", 1);
													callBack.onResult(bundler);
												}
											} else if (-1 == code) {
												NdToast.showToast(context, "取消");
												bundler.putInt("code", -1);
												callBack.onResult(bundler);
											} else {
												NdToast.showToast(context,
														"其他错误");
												bundler.putInt("code", 0);
												bundler.putString("msg", "其他错误");
												callBack.onResult(bundler);
											}
										}
									});
						} catch (Exception e) {
							// Reached when parsing the activity state or opening the UI throws;
							// the caller gets code 0 with a failure msg.
							NdToast.showToast(context, "获取活动详情失败");
							bundler.putInt("code", 0);
							bundler.putString("msg", "获取活动详情失败");
							callBack.onResult(bundler);
						}
					}

					@Override
					public void onFailed(int code, String message) {
						// An empty failure message is replaced with the default text, so both the
						// toast and msg are never blank.
						if (TextUtils.isEmpty(message)) {
							message = "获取活动详情失败";
						}
						NdToast.showToast(context, message);
						bundler.putInt("code", 0);
						bundler.putString("msg", message);
						callBack.onResult(bundler);
					}
				});

	}

	/*
	 * 开启手机号码绑定信息界面
	 */
	private static void openHadBindThirdPhoneInfo(final Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {

		// Like openBindThirdPhoneDialog, one Bundle is shared by every nested callback and each
		// path reports once.
		final Bundle bundler = new Bundle();

		if (NdlhAPICreatorbase.isNDSDK() && NdlhAPICreatorbase.s_isGuest) {
			NdToast.showToast(context, "游客不允许三方手机关联");
			bundler.putInt("code", 0);
			bundler.putString("msg", "游客不允许三方手机关联");
			callBack.onResult(bundler);
			return;
		}

		String extra = params != null && params.size() > 0 ? (String) params
				.get(0) : "";
		String placementCode = params != null && params.size() > 1 ? (String) params
				.get(1) : "";
		String actCode = "";
		try {
			JSONObject extraObj = new JSONObject(extra);
			actCode = extraObj.optString("ActCode", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final String actCodeTemp = actCode;
		final String extraTemp = extra;
		final String placementCodeTemp = placementCode;

		// Checks the current binding before anything else; the activity lookup and info screen run
		// only for a confirmed bound number.
		NdlhUi.checkBindMobileThirdPlatform(context, new NdlhUiCallback() {

			@Override
			public void callback(int code, String number) {
				try {
					JSONObject phoneInfo = new JSONObject(number);
					int phoneState = phoneInfo.optInt("code", 0);
					final String phoneNumber = phoneInfo.optString("number",
							"");
					int bind = phoneInfo.optInt("isbind", 0);

					// All three must hold (query code 1, isbind 1 and a non-empty number);
					// otherwise code 0 is reported with msg.
					if (phoneState != 1 || bind != 1
							|| TextUtils.isEmpty(phoneNumber)) {
						NdToast.showToast(context, "手机号绑定查询失败或者未绑定");

						bundler.putInt("code", 0);
						bundler.putString("msg", "手机号绑定查询失败或者未绑定");
						callBack.onResult(bundler);
						return;
					}

					// Unlike the bind flow, the bound phone number is passed to the activity
					// lookup here.
					NdActivityBO.getActivityDetail(String.valueOf(phoneNumber),
							actCodeTemp, NdlhAPICreatorbase.s_accountid,
							NdlhAPICreatorbase.s_appId,
							NdlhAPICreatorbase.s_platfomrId,
							new NdActivityBO.ActivityDetailCallback() {
								@Override
								public void onSuccess(String result) {
									try {
										NdActivityState as = NdActivityBO
												.getActivityState(result);

										NdlhUi.openMobileThirdPlatformInfo(
												context,
												phoneNumber,
												as.userActivityStatus,
												as.isActivityState,
												NdlhAPICreatorbase.s_platfomrId,
												NdlhAPICreatorbase.s_accountid,
												NdlhAPICreatorbase.s_appId,
												NdlhAPICreatorbase.s_sessionId,
												NdlhAPICreatorbase.s_accountname,
												placementCodeTemp,
												extraTemp,
												new NdlhUiCallback() {

													@Override
													public void callback(
															int code,
															String number) {
														// UI results map as follows: 2 (verified) reports 4
														// when the reward order returns 1, otherwise 3; 3
														// (unbound) reports 5; 4 (bound) reports 2 or 1 in
														// the same way as openBindThirdPhoneDialog; -1
														// reports -1; anything else reports 0 with msg.
														if (2 == code) {

															String credential = parseActvityCredential(number);
															if (!TextUtils
																	.isEmpty(credential)) {
																NdActivityBO
																		.createActivityOrder(
																				context,
																				actCodeTemp,
																				NdlhAPICreatorbase.s_accountid,
																				NdlhAPICreatorbase.s_appId,
																				NdlhAPICreatorbase.s_platfomrId,
																				NdlhAPICreatorbase
																						.getPlatformSdkVersion(),
																				extraTemp,
																				credential,
																				new NdlhAPIHttpUtil.CallBack() {

																					@Override
																					public void onNet(
																							int code,
																							String message) {
																						if (code == 1) {
																							NdToast.showToast(
																									context,
																									"手机验证成功, 且发奖");
																							bundler.putInt(
																									"code",
																									4);
																							callBack.onResult(bundler);
																						} else {
																							NdToast.showToast(
																									context,
																									"手机验证成功");
																							bundler.putInt(
																									"code",
																									3);
																							callBack.onResult(bundler);
																						}

																					}
																				});

															} else {
																NdToast.showToast(
																		context,
																		"手机验证成功");
																bundler.putInt(
																		"code",
																		3);
																callBack.onResult(bundler);
															}
														} else if (3 == code) {
															NdToast.showToast(
																	context,
																	"手机解绑成功");
															bundler.putInt(
																	"code", 5);
															callBack.onResult(bundler);
														} else if (4 == code) {

															String credential = parseActvityCredential(number);
															if (!TextUtils
																	.isEmpty(credential)) {
																NdActivityBO
																		.createActivityOrder(
																				context,
																				actCodeTemp,
																				NdlhAPICreatorbase.s_accountid,
																				NdlhAPICreatorbase.s_appId,
																				NdlhAPICreatorbase.s_platfomrId,
																				NdlhAPICreatorbase
																						.getPlatformSdkVersion(),
																				extraTemp,
																				credential,
																				new NdlhAPIHttpUtil.CallBack() {

																					@Override
																					public void onNet(
																							int code,
																							String message) {
																						if (code == 1) {
																							NdToast.showToast(
																									context,
																									"手机绑定成功, 且发奖");
																							bundler.putInt(
																									"code",
																									2);
																							callBack.onResult(bundler);
																						} else {
																							NdToast.showToast(
																									context,
																									"手机绑定成功");
																							bundler.putInt(
																									"code",
																									1);
																							callBack.onResult(bundler);
																						}

																					}
																				});

															} else {
																NdToast.showToast(
																		context,
																		"手机绑定成功");
																bundler.putInt(
																		"code",
																		1);
																callBack.onResult(bundler);
															}
														} else if (-1 == code) {
															NdToast.showToast(
																	context,
																	"取消");
															bundler.putInt(
																	"code", -1);
															callBack.onResult(bundler);
														} else {
															NdToast.showToast(
																	context,
																	"其他错误");
															bundler.putInt(
																	"code", 0);
															bundler.putString(
																	"msg",
																	"其他错误");
															callBack.onResult(bundler);
														}
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
										NdToast.showToast(context,
												"获取活动详情失败");
										bundler.putInt("code", 0);
										bundler.putString("msg", "获取活动详情失败");
										callBack.onResult(bundler);
									}
								}

								@Override
								public void onFailed(int code, String message) {
									if (TextUtils.isEmpty(message)) {
										message = "获取活动详情失败";
									}
									NdToast.showToast(context, message);
									bundler.putInt("code", 0);
									bundler.putString("msg", message);
									callBack.onResult(bundler);
								}
							});

				} catch (JSONException e) {
					// Malformed query JSON is reported the same way as an unbound number, with
					// code 0 and the same msg.
					NdToast.showToast(context, "手机号绑定查询失败或者未绑定");

					bundler.putInt("code", 0);
					bundler.putString("msg", "手机号绑定查询失败或者未绑定");
					callBack.onResult(bundler);
				}
			}
		}, null, NdlhAPICreatorbase.s_platfomrId,
		NdlhAPICreatorbase.s_accountid,
		NdlhAPICreatorbase.s_appId, 
		NdlhAPICreatorbase.s_sessionId,
		NdlhAPICreatorbase.s_accountname, 
		0);
	}

	/**
	 * Extracts the receipt content from a result string, trying lowercase keys first and
	 * capitalized keys second. The receipt is read with optString and reparsed, so it may be a
	 * nested object or JSON-encoded text. Example: {"activityReceipt":{"receiptContent":"R1"}}
	 * returns "R1". Any parse failure, including null input, yields "".
	 */
	public static String parseActvityCredential(String message) {
		String result = "";
		try {
			JSONObject body = new JSONObject(message);
			JSONObject activityReceipt = new JSONObject(body.optString(
					"activityReceipt", ""));
			result = activityReceipt.optString("receiptContent", "");
		} catch (Exception e) {

		}

		// The capitalized keys are tried only when the first attempt produced nothing, so
		// lowercase keys win when both exist.
		if (TextUtils.isEmpty(result)) {
			// 再尝试首字母大写的字段名
			try {
				JSONObject body = new JSONObject(message);
				JSONObject activityReceipt = new JSONObject(body.optString(
						"ActivityReceipt", ""));
				result = activityReceipt.optString("ReceiptContent", "");
			} catch (Exception e) {

			}
		}

		return result;
	}

	/*
	 * 订阅日志变更事件
	 */
	private static void subscribeLogNotifyEvent(Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {

		// Registers a listener that forwards each log message as msg; delivery continues for as
		// long as LogNotifyManager keeps the listener.
		LogNotifyManager.subscribe(new ILogNotifyEvent() {

			@Override
			public void onEvent(String msg) {
				if (callBack != null) {
					Bundle b = new Bundle();
					b.putString("msg", msg);

					callBack.onResult(b);
				}
			}
		});
	}

	/*
	 * 通知日志
	 */
	private static void notifyLogMsg(Context context, ArrayList<Object> params, ExtraMethodCallback callBack) {
		// Only the first param is used, converted with String.valueOf; with no params nothing is
		// published.
		if (params != null && params.size() > 0) {
			String msg = String.valueOf(params.get(0));
			LogNotifyManager.notify(msg);
		}
	}

	/*
	 * 获取数据
	 */
	private static void spSecuredGet(Context context, ArrayList<Object> params, ExtraMethodCallback callBack) {
		// Reads one stored value using params [fileName, key, default, isEncrypt]. The default's
		// runtime type chooses both the getter and the Bundle type of val. Example:
		// ["cfg","count",0,"false"] boxes 0 as Integer, so getInt is called and putInt sets val.
		// An unsupported default such as null still sends an empty Bundle. Fewer than four params
		// sends nothing.
		if (params != null && params.size() >= 4) {
			String fileName = String.valueOf(params.get(0));
			String key = String.valueOf(params.get(1));
			Object objValue = params.get(2);
			// isEncrypt goes through String.valueOf, so a Boolean or the text "true" both enable
			// it; anything else disables it.
			boolean isEncrypt = Boolean.parseBoolean(String.valueOf(params
					.get(3)));
			Bundle b = new Bundle();
			if (objValue instanceof Boolean) {
				// Each typed branch round-trips the default through its text form before passing
				// it to the getter, keeping the boxed value's numeric type.
				boolean value = Boolean.parseBoolean(String.valueOf(objValue));
				value = SPSecuredUtils.getBoolean(context, fileName, key,
						value, isEncrypt);
				b.putBoolean("val", value);
			} else if (objValue instanceof Integer) {
				int value = Integer.parseInt(String.valueOf(objValue));
				value = SPSecuredUtils.getInt(context, fileName, key, value,
						isEncrypt);
				b.putInt("val", value);
			} else if (objValue instanceof Long) {
				long value = Long.parseLong(String.valueOf(objValue));
				value = SPSecuredUtils.getLong(context, fileName, key, value,
						isEncrypt);
				b.putLong("val", value);
			} else if (objValue instanceof Float) {
				float value = Float.parseFloat(String.valueOf(objValue));
				value = SPSecuredUtils.getFloat(context, fileName, key, value,
						isEncrypt);
				b.putFloat("val", value);
			} else if (objValue instanceof Double) {
				double value = Double.parseDouble(String.valueOf(objValue));
				value = SPSecuredUtils.getDouble(context, fileName, key, value,
						isEncrypt);
				b.putDouble("val", value);
			} else if (objValue instanceof String) {
				String value = SPSecuredUtils.getString(context, fileName, key,
						String.valueOf(objValue), isEncrypt);
				b.putString("val", value);
			}

			if (callBack != null) {
				callBack.onResult(b);
			}
		}
	}

	/*
	 * 存储数据
	 */
	private static void spSecuredPut(Context context, ArrayList<Object> params, ExtraMethodCallback callBack) {
		// Writes one value using params [fileName, key, value]; the value's runtime type chooses
		// the setter. No encryption flag is taken, no callback is sent, and unsupported types or
		// fewer than three params write nothing.
		if (params != null && params.size() >= 3) {
			String fileName = String.valueOf(params.get(0));
			String key = String.valueOf(params.get(1));
			Object objValue = params.get(2);
			if (objValue instanceof Boolean) {
				boolean value = Boolean.parseBoolean(String.valueOf(objValue));
				SPSecuredUtils.putBoolean(context, fileName, key, value);
			} else if (objValue instanceof Integer) {
				int value = Integer.parseInt(String.valueOf(objValue));
				SPSecuredUtils.putInt(context, fileName, key, value);
			} else if (objValue instanceof Long) {
				long value = Long.parseLong(String.valueOf(objValue));
				SPSecuredUtils.putLong(context, fileName, key, value);
			} else if (objValue instanceof Float) {
				float value = Float.parseFloat(String.valueOf(objValue));
				SPSecuredUtils.putFloat(context, fileName, key, value);
			} else if (objValue instanceof Double) {
				double value = Double.parseDouble(String.valueOf(objValue));
				SPSecuredUtils.putDouble(context, fileName, key, value);
			} else if (objValue instanceof String) {
				String value = String.valueOf(objValue);
				SPSecuredUtils.putString(context, fileName, key, value);
			}

		}
	}
	
	/*
	 * 判断协议是否有修改
	 */
	public static void isProcotolModified(final Context context, final ExtraMethodCallback callBack) {
		// isModified is true only when the reply is exactly "true"; onNet's code is ignored, so a
		// failed request reports false.
		RequestTask.checkProtocolModified(context, new NdlhAPIHttp.CallBack() {

			@Override
			public void onNet(int code, String message) {
				Bundle b = new Bundle();
				b.putBoolean("isModified", "true".equals(message));
				callBack.onResult(b);
			}
		});
	}

	/*
	 * 获取DeviceToken
	 */
	public static void getDeviceToken(final Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		// The app id and channel come from the app's manifest meta-data under nedevice_app_id and
		// nedevice_channel, read on each call; the token is returned under token.
		NdDeviceUtils.getNEDeviceToken(context,
				ConfigUtils.getMetaData(context, "nedevice_app_id"),
				ConfigUtils.getMetaData(context, "nedevice_channel"),
				new DeviceCallback() {

					@Override
					public void onResult(String deviceToken) {
						if (callBack != null) {
							Bundle b = new Bundle();
							b.putString("token", deviceToken);
							callBack.onResult(b);
						}
					}
				});
	}

	/* thinkingdata */
	private static void thinkingDataEvent(final Context context, ArrayList<Object> params, final ExtraMethodCallback callback) {
		// Sends one analytics event to the plugin and then mirrors it to AnalyticsHelper.
		// params[0] is the event id and the optional params[1] must be JSON object text. If that
		// text is invalid, eventId has already been put, so the event still goes out with an empty
		// body.
		final JSONObject jsonParams = new JSONObject();
		if (params != null && params.size() > 0) {
			try {
				jsonParams.put("eventId", params.get(0).toString());
				if (params.size() > 1) {
					jsonParams.put("eventBody",
							new JSONObject(params.get(1).toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ThinkingDataSDKPlugin.getInstance().logAction("EVENT", jsonParams);
		
		// The mirrored event is built only after the plugin returns its public properties, so
		// AnalyticsHelper receives it asynchronously and after the plugin event.
		ThinkingDataSDKPlugin.getInstance().logAction("TA_GET_ALL_PROPERTIES",
				null, new NdlhUiCallback() {

					@Override
					public void callback(int code, String message) {

						String eventId = jsonParams
								.optString("eventId", "");
						JSONObject eventBody = jsonParams
								.optJSONObject("eventBody");
						if (eventBody == null) {
							eventBody = new JSONObject();
						}

						// A missing or unparsable properties reply becomes an empty object, so the
						// mirror still carries a properties key.
						JSONObject pubOject = null;
						if (!TextUtils.isEmpty(message)) {
							
							try {
								pubOject = new JSONObject(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						if (pubOject == null) {
							pubOject = new JSONObject();
						}
						
						// Dynamic properties are read when this callback runs and override public
						// properties with the same key, stored as text. Example: public
						// {"ch":"a","lv":1} plus dynamic {"lv":3} gives {"ch":"a","lv":"3"}.
						if (mTDDynamicProperties != null) {
							try {
								Iterator<String> sIterator = mTDDynamicProperties.keys();
								while(sIterator.hasNext()){
									String key = sIterator.next();
									pubOject.put(key, mTDDynamicProperties.optString(key, ""));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						try {
							// This replaces any properties key the caller put in the event body.
							eventBody.put("properties", pubOject);
						} catch (Exception e) {
							e.printStackTrace();
						}

						String jsonBody = eventBody.toString();
						AnalyticsHelper.customEvent(context,
								eventId, "",
								jsonBody, "TA_EVENT", false);
						
					}
				});

	}
	
	/**
	 * Turns on the plugin's built-in event tracking; params and callback are ignored.
	 */
	private static void thinkingDataAutoTrack(Context context, ArrayList<Object> params, ExtraMethodCallback callback) {
		ThinkingDataSDKPlugin.getInstance().logAction("TA_AUTO_TRACK",
				null);
	}

	/**
	 * Logs out in the plugin first, then mirrors a ta_logout event whose properties are the
	 * plugin's public properties when the reply is non-empty.
	 */
	private static void thinkingDataLogout(final Context context, ArrayList<Object> params, final ExtraMethodCallback callback) {
		ThinkingDataSDKPlugin.getInstance().logAction("LOGOUT", null);
		
		ThinkingDataSDKPlugin.getInstance().logAction("TA_GET_ALL_PROPERTIES",
				null, new NdlhUiCallback() {

					@Override
					public void callback(int code, String message) {
						
						JSONObject eventBody = new JSONObject();

						if (!TextUtils.isEmpty(message)) {
							try {
								eventBody.put("properties", new JSONObject(message));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						String jsonBody = eventBody.toString();
						AnalyticsHelper.customEvent(context,
								"ta_logout", "",
								jsonBody, "TA_EVENT", false);
						
					}
				});
		
	}

	/**
	 * Logs in with params[0] as the account id, then mirrors a ta_login event carrying
	 * ta_account_id and the public properties; with no params the id is "".
	 */
	private static void thinkingDataLogin(final Context context, ArrayList<Object> params, final ExtraMethodCallback callback) {
		final JSONObject jsonParams = new JSONObject();
		if (params != null && params.size() > 0) {
			try {
				jsonParams.put("accountId", params.get(0).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ThinkingDataSDKPlugin.getInstance().logAction("LOGIN",
				jsonParams);

		ThinkingDataSDKPlugin.getInstance().logAction("TA_GET_ALL_PROPERTIES",
				null, new NdlhUiCallback() {

					@Override
					public void callback(int code, String message) {
						JSONObject eventBody = new JSONObject();
						if (jsonParams != null) {
							try {
								eventBody.put("ta_account_id", jsonParams.optString("accountId", ""));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						if (!TextUtils.isEmpty(message)) {
							try {
								eventBody.put("properties", new JSONObject(message));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						String jsonBody = eventBody.toString();
						AnalyticsHelper.customEvent(context,
								"ta_login", "",
								jsonBody, "TA_EVENT", false);

					}
				});

		
	}

	/**
	 * With no params an empty JSON object is still sent, leaving the distinct id to the plugin's
	 * own handling.
	 */
	private static void thinkingDataSetDistinctId(final Context context, ArrayList<Object> params, final ExtraMethodCallback callback) {
		final JSONObject jsonParams = new JSONObject();
		if (params != null && params.size() > 0) {
			try {
				jsonParams.put("distinctId", params.get(0).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ThinkingDataSDKPlugin.getInstance().logAction(
				"TA_SET_DISTINCT_ID", jsonParams);
	}

	/**
	 * Returns the plugin's reply text under distinctId; the callback's code is ignored.
	 */
	private static void thinkingDataGetDistinctId(final Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		ThinkingDataSDKPlugin.getInstance().logAction("TA_GET_DISTINCT_ID",
				null, new NdlhUiCallback() {

					@Override
					public void callback(int code, String message) {
						if (callBack != null) {
							Bundle b = new Bundle();
							b.putString("distinctId", message);

							callBack.onResult(b);
						}
					}
				});
	}

	/**
	 * Returns the raw properties reply as a String under properties, without parsing it.
	 */
	private static void thinkingDataGetAllProperties(Context context,
			ArrayList<Object> params, final ExtraMethodCallback callBack) {
		ThinkingDataSDKPlugin.getInstance().logAction(
				"TA_GET_ALL_PROPERTIES", null,
				new NdlhUiCallback() {

					@Override
					public void callback(int code, String message) {
						if (callBack != null) {
							Bundle b = new Bundle();
							b.putString("properties", message);

							callBack.onResult(b);
						}

					}
				});

	}

	/**
	 * Clears only the plugin's public properties; mTDDynamicProperties keeps its value, so
	 * thinkingDataEvent still merges it afterwards.
	 */
	private static void thinkingDataClearProperties(Context context,
			ArrayList<Object> params, final ExtraMethodCallback callback) {
		ThinkingDataSDKPlugin.getInstance().logAction(
				"TA_CLEAR_PROPERTIES", null);
	}

	/**
	 * params[0] is parsed from its toString, so either a JSONObject or JSON text works; invalid
	 * JSON is printed and nothing is sent.
	 */
	private static void thinkingDataSetProperties(Context context, ArrayList<Object> params, final ExtraMethodCallback callback) {
		if (params != null && params.size() > 0) {
			try {
				JSONObject properties = new JSONObject(params.get(0).toString());
				ThinkingDataSDKPlugin.getInstance().logAction(
						"TA_SET_PROPERTIES", properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void thinkingDataSetDynamicProperties(Context context, ArrayList<Object> params, final ExtraMethodCallback callback) {
		if (params != null && params.size() > 0) {
			try {
				// params[0] must already be a JSONObject; any other type throws
				// ClassCastException, caught below, leaving the field unchanged. The caller's
				// object itself is stored, so later changes by the caller appear in later events.
				mTDDynamicProperties = (JSONObject)params.get(0);
				ThinkingDataSDKPlugin.getInstance().logAction(
						"TA_SET_DYNAMIC_PROPERTIES", mTDDynamicProperties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Returns the plugin's reply text under deviceId; the callback's code is ignored.
	 */
	private static void thinkDataGetDeviceId(Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		ThinkingDataSDKPlugin.getInstance().logAction(
				"TA_GET_DEVICE_ID", null,
				new NdlhUiCallback() {

					@Override
					public void callback(int code, String message) {
						if (callBack != null) {
							Bundle b = new Bundle();
							b.putString("deviceId", message);

							callBack.onResult(b);
						}
					}
				});
	}
	
	/**
	 * Null until thinkingDataSetDynamicProperties succeeds; thinkingDataEvent reads it at callback
	 * time.
	 */
	private static JSONObject mTDDynamicProperties;
	
	/* end of thinkingdata */
	
	public static void showPlatformFetchPage(Context context, ExtraMethodCallback callback) {
		Bundle b = new Bundle();
		// The page opens only when fetching is enabled and a URL is configured; otherwise result 0
		// and a msg are sent to callback.
		if(SdkConfig.getInstance().shouldPlatformFetch() && !TextUtils.isEmpty(SdkConfig.getInstance().getPlatformFetchUrl())) {
			
			// Registers a browser hook so the page can start bind99Account; callback is reached on
			// this path only through that hook, never directly.
			NdBrowserPlugin.getInstance().registerLogic("showBind99Account", new NdlhUiCallback() {
				
				@Override
				public void callback(int code, String data) {

					bind99Account(context, callback);
				}
			});
			
			// Builds the positional params that launchBrowser expects: the fetch URL followed by
			// fixed true, false and 0.
			ArrayList<Object> params = new ArrayList<>();
			params.add(SdkConfig.getInstance().getPlatformFetchUrl());
			params.add(true);
			params.add(false);
			params.add(Integer.valueOf(0));
			
			// The device lookup ignores its params, so null is accepted; only unionDeviceId is
			// used from its result.
			getDeviceID(context,null , new ExtraMethodCallback() {
				
				@Override
				public void onResult(Bundle extra) {

					String unionDeviceId = extra.getString("unionDeviceId", "");

					// This path passes the token from getUnionSDKToken and a null result callback,
					// unlike the LAUNCH_ND_BROWSER case, which uses mUnionToken and the caller's
					// callback.
					NdBrowserPlugin.getInstance().launchBrowser(context, params,
						unionDeviceId, NdlhAPICreatorbase.getUnionSDKToken(), null);
				}
			});
			
		}else {
			if(callback != null) {
				b.putInt("result",0);
				b.putString("msg","服务端未下发开启回迁地址");
				callback.onResult(b);
			}
		}
	}
	
	/**
	 * Checks the binding first and forwards that check's Bundle unchanged when hasBind is true.
	 * Otherwise it shows the bind dialog. A failed check leaves hasBind absent, so getBoolean
	 * returns false and the dialog is shown as well. A dialog result of -1 reports result -1.
	 * Other results parse code, number and msg from JSON, and if parsing fails only msg is set, so
	 * result reads as 0.
	 */
	private static void bind99Account(final Context context, final ExtraMethodCallback callback) {
		
		checkBind99Account(context, new ExtraMethodCallback() {
			
			@Override
			public void onResult(Bundle result) {

				if(result.getBoolean("hasBind")) {
					
					if(callback != null) {
						
						callback.onResult(result);
					}
					
				}else {
					NdBindAccountByPhoneDialog.instance(context, new NdlhUiCallback() {

						@Override
						public void callback(int code, String data) {
							Bundle bundle = new Bundle();
							if (code == -1) {
								bundle.putInt("result",-1);
								bundle.putString("msg","用户主动关闭绑定界面");
								//取消
								if(callback != null) {
									callback.onResult(bundle);
								}
								
							} else {
								//绑定结果
								try {
									JSONObject object = new JSONObject(data);
									bundle.putInt("result",object.optInt("code",0));
									bundle.putString("number",object.optString("number"));
									bundle.putString("msg",object.optString("msg"));
								}catch (Exception e) {
									
									bundle.putString("msg","绑定失败");
								}
								if(callback != null) {
									
									callback.onResult(bundle);
								}else {
									// With no callback the outcome goes to a toast, using msg when
									// present and otherwise a text chosen from result 1 or not.
									String message = bundle.getString("msg");
									if(TextUtils.isEmpty(message)){
										NdToast.showToast(context, bundle.getInt("result") == 1 ? "绑定成功":"绑定失败,请稍后重试");
									}else {
										NdToast.showToast(context, message);
									}
								}

							}
						}
					}).show();
					
				}
			}
		});
		
	}
	
	/**
	 * Reports the request code under result; hasBind is set only when code is 1 and the reply
	 * parses, true when bindState is 1. Other codes put the raw reply under msg, and nothing is
	 * sent when callBack is null.
	 */
	private static void checkBind99Account(final Context context, final ExtraMethodCallback callBack) {
		
		RequestTask.checkBind99Account(context, new NdlhAPIHttp.CallBack() {
			
			@Override
			public void onNet(int code, String message) {
				
				Bundle b = new Bundle();
				if (callBack != null) {
					b.putInt("result", code);

					if (code == 1 && !TextUtils.isEmpty(message)) {
						try {
							JSONObject body = new JSONObject(message);
							b.putBoolean("hasBind", body.optInt("bindState") == 1);
							b.putString("msg",body.optString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						b.putString("msg", message);
					}
					callBack.onResult(b);
				}
				
			}
		});
	}
	
	/**
	 * Returns the current uniAppId under uniAppId; nothing is sent when callBack is null.
	 */
	private static void getUniAppId(ExtraMethodCallback callBack) {
		if(callBack != null) {
			Bundle b = new Bundle();
			
			b.putString("uniAppId", NdlhAPICreatorbase.getUniAppId());
			callBack.onResult(b);
		}
	}
	
	private static void openPrivacySettings(Context context, ExtraMethodCallback callback) {
		
		// The caller's callback is handed to the dialog, which decides when and what to report.
		NdPrivacySettingsDialog.instance(context, callback).show();
	}
	
	/**
	 * Fetches the server list with params 0 to 2 as Strings. The result key holds the request
	 * code; code 1 puts the reply under data, and any other code puts it under msg. A null list
	 * reports -1 at once.
	 */
	private static void getServerList(Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		
		final Bundle bundle = new Bundle();
		
		if(params == null){
			bundle.putInt("result",-1);
			bundle.putString("msg","params is null");
			callBack.onResult(bundle);
			return;
		}
		
		RequestTask.getServerList(context,(String)params.get(0),(String)params.get(1),(String)params.get(2),new NdlhAPIHttp.CallBack() {
			
			@Override
			public void onNet(int code, String message) {
				if(callBack != null){
					if(code == 1){
						bundle.putInt("result", code);
						bundle.putString("data",message);
					}else{
						bundle.putInt("result", code);
						bundle.putString("msg",message);
					}
					callBack.onResult(bundle);
				}
				
			}
		});

	}
	
	/**
	 * Requests an activity URL with params [accountId, appId] and, only when ten or more are
	 * given, eight more Strings for account name, open id, memory card, server, role id, role
	 * name, role level and game type. Any list of three to nine entries ignores the extras: with
	 * five entries all eight are sent as "".
	 */
	private static void getActivityUrl(Context context, ArrayList<Object> params, final ExtraMethodCallback callBack) {
		
		final Bundle bundle = new Bundle();
		
		if(params == null){
			bundle.putInt("result",-1);
			bundle.putString("msg","params is null");
			callBack.onResult(bundle);
			return;
		}
		
		String accountId = (String)params.get(0),appId = (String)params.get(1);
		String accountName = "",openId = "",memoryCard = "",serverNo = "",roleId = "",roleName = "",roleLevel = "",gameType = "";
		
		if(params.size() >= 10){
			accountName = (String)params.get(2);
			openId = (String)params.get(3);
			memoryCard = (String)params.get(4);
			serverNo = (String)params.get(5);
			roleId = (String)params.get(6);
			roleName = (String)params.get(7);
			roleLevel = (String)params.get(8);
			gameType = (String)params.get(9);
		}

		RequestTask.getActivityUrl(context, accountId, appId, accountName, openId, memoryCard, serverNo, roleId, roleName, roleLevel, gameType, new NdlhAPIHttp.CallBack() {
			
			@Override
			public void onNet(int code, String message) {
				if(callBack != null){
					bundle.putInt("result",code);
					
					if(code == 1 && !TextUtils.isEmpty(message)){
						
						JSONObject json = null;
						try{
							json = new JSONObject(message);
						}catch (Exception e) {
							e.printStackTrace();
						}
						
						// A JSON reply supplies url and jwtToken (from jwt); a non-JSON reply is
						// taken whole as the url, with no jwtToken key.
						if(json != null){
							bundle.putString("url",json.optString("url",""));
							bundle.putString("jwtToken",json.optString("jwt",""));
						}else{
							bundle.putString("url",message);
						}
						
					}else{
						bundle.putString("msg",message);
					}
					callBack.onResult(bundle);
				}
				
			}
		});

	}
	
	private static void getLoginServerList(Context context, final ExtraMethodCallback callback) {
		
		// A new GameServerManager is built on each call with the current account id and
		// mUnionToken, so the logs reflect the login state at call time.
		GameServerManager manager = new GameServerManager(context,NdlhAPICreatorbase.getAccountId(), NdlhAPICreatorbase.mUnionToken);
		manager.getServerList(new GameServerManager.GameServerCallBack() {
			@Override
			public void callback(JSONArray serverLogs) {

				Bundle b = new Bundle();
				// A null array reports result 0 with an empty "[]" list, so callers can always
				// parse serverLogs as a JSON array.
				if(serverLogs != null){
					b.putInt("result",1);
					b.putString("serverLogs",serverLogs.toString());
					b.putString("msg","success");
				}else{
					b.putInt("result",0);
					b.putString("serverLogs",new JSONArray().toString());
					b.putString("msg","no serverLogs");
				}
				if(callback != null) {
					callback.onResult(b);
				}

			}
		});


	}
}
