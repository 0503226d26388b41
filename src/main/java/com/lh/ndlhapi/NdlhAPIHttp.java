/*
 * Runs one HTTP request per instance on a worker thread (or inline for synchronous requests) and
 * reports the response body to a CallBack on the main thread. Each public request method checks
 * its input, stores the URL, parameters and callback in fields, builds a main-looper Handler,
 * clears the result and error fields, and then starts run(). run() picks sendPost() or send()
 * depending on the constructor used, stores the body in mNetData and posts MSG_NET_RETURN so the
 * Handler calls onNet. Error code and message stay in fields for getErrorCode()/getErrorMsg() to
 * read after the callback.
 */
package com.lh.ndlhapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lh.ndlhapi.request.UnionTokenManager;
import com.lh.ui.analy.AnalyticsHelper;
import com.nd.analytics.common.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

// urlconnection实现post请求
public class NdlhAPIHttp implements Runnable {
	/**
	 * Only message type the Handler reacts to; trigerCallBack sends it once a request finishes.
	 */
	private static final int MSG_NET_RETURN = 100;
	/**
	 * Reported through getErrorCode() when the connection or read throws SocketTimeoutException.
	 */
	public final int ERROR_TIME_OUT = 408;
	/**
	 * Used for both connect and read timeouts, so each gets 8 * 1000 = 8000 ms.
	 */
	public final int TIME_OUT_SECONDS = 8;

	/**
	 * Bound to the main looper, so onNet always runs on the UI thread, even when run() executed on
	 * a worker.
	 */
	private Handler mhandler = null;

	private CallBack mSdkCallBack = null;
	/**
	 * Also acts as a single-use guard: once a request stores a non-empty URL, every later request
	 * method on this instance returns false.
	 */
	private String mUrl = "";
	private String mParam = "";
	private String mNetData = "";
	private String mErrorMsg = "";
	/**
	 * Stays 0 on success; set to the HTTP status (400..600) or ERROR_TIME_OUT on failure.
	 */
	private int mErrorCode = 0;
	private int mUserData = 0;
	/**
	 * Set only by postJson; it makes sendPost add a JSON Content-Type header.
	 */
	private boolean mPostJson = false;

	/**
	 * Chooses the transport in run(): true uses send() with isPost/contentType, false uses
	 * sendPost().
	 */
	private boolean isGame = false;
	private boolean isPost;
	private boolean isAsync;
	private String contentType;
	/**
	 * Extra request headers copied onto the connection; postJson may create it and add entries.
	 */
	private Map<String, String> headersMap;
	

	// 默认构造，请求走 sendPost
	public NdlhAPIHttp() {
		isGame = false;
	}

	// 请求走 send，按 isPost 选择 POST 或 GET
	public NdlhAPIHttp(boolean isPost, String contentType, boolean isAsync) {
		// isAsync matters only for request(); false makes request() run the network call on the
		// caller's thread.
		this.isPost = isPost;
		this.contentType = contentType;
		this.isAsync = isAsync;
		isGame = true;
	}

	// 传入数据数组方式,数组自动拼装成参数样式
	public boolean post(String url, ArrayList<String> data, CallBack cb, int userData) {
		// Rejects reuse of an instance that already started a request.
		if (!mUrl.equalsIgnoreCase(""))
			return false;

		if (TextUtils.isEmpty(url))
			return false;

		// Data alternates key, value, so an odd size has a key without a value.
		if ((data.size() % 2) != 0)
			return false;

		mSdkCallBack = cb;
		mUrl = url;
		mUserData = userData;

		// Example: ["a","1","b","2"] becomes "a=1&b=2"; values are not encoded here.
		for (int idx = 0; idx < data.size(); idx += 2) {
			if (idx != 0)
				mParam += "&";
			mParam += data.get(idx) + "=" + data.get(idx + 1);
		}

		mhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_NET_RETURN)
					if (mSdkCallBack != null)
						mSdkCallBack.onNet(mUserData, mNetData);
			}
		};

		// Cleared before the worker starts so the callback never sees leftovers from the fields'
		// defaults.
		mNetData = "";
		mErrorMsg = "";
		mErrorCode = 0;

		ThreadUtils.runOnSubThread(this);

		return true;
	}

	// 自定义输入参数post
	public boolean post(String url, String data, CallBack cb, int userData) {
		if (!mUrl.equalsIgnoreCase(""))
			return false;

		if (TextUtils.isEmpty(url))
			return false;

		// Unlike the list variant, an empty body is refused.
		if (TextUtils.isEmpty(data))
			return false;

		mSdkCallBack = cb;
		mUrl = url;
		mUserData = userData;
		mParam = data;

		mhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_NET_RETURN)
					if (mSdkCallBack != null)
						mSdkCallBack.onNet(mUserData, mNetData);
			}
		};

		mNetData = "";
		mErrorMsg = "";
		mErrorCode = 0;

		ThreadUtils.runOnSubThread(this);

		return true;
	}

	// 输入为json
	public boolean postJson(String url, String data, CallBack cb, int userData) {
		// 跳过检测的接口
		if (!TextUtils.isEmpty(url) && (url.endsWith("user/token/refresh_token") || url.endsWith("/user/realname/check"))) {
			// Requests to the refresh-token and real-name-check endpoints skip the token check;
			// every other URL is checked.
			return postJson(url, data, cb, userData, false);
		}
		return postJson(url, data, cb, userData, true);
	}

	// 输入为json
	public boolean postJson(String url, String data, CallBack cb, int userData, boolean needCheckToken) {
		if (!mUrl.equalsIgnoreCase("")){
			return false;
		}

		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
			return false;
		}

		// The login transaction id, when present, is sent as the x-req-trans-id header on every
		// JSON post.
		if (headersMap == null)
			headersMap = new HashMap<>();
		if (!TextUtils.isEmpty(TransactionId.getLoginTransId())) {
			headersMap.put("x-req-trans-id", TransactionId.getLoginTransId());//transId
		}
		// Token checking only happens if an Authorization header was set earlier through
		// setHeaders.
		if (needCheckToken && headersMap != null && headersMap.containsKey("Authorization")) {
			String oldToken = headersMap.get("Authorization");
			if (!TextUtils.isEmpty(oldToken)) {
				// The "Basic " prefix is stripped so the raw token is compared and checked.
				oldToken = oldToken.replace("Basic ","");
				if (!TextUtils.isEmpty(oldToken)) {
					String finalOldToken1 = oldToken;
					// The check is asynchronous; the actual post is sent later from onSuccess, so
					// this call returns true before any network request is made.
					UnionTokenManager.getInstance().checkToken(NdlhAPICreatorbase.s_parentActivity, oldToken, new UnionTokenManager.OnTokenCheck() {
						@Override
						public void onSuccess(String newToken) {
							// The header is replaced only when a non-empty token different from
							// the old one comes back; otherwise the old header is kept.
							if (!TextUtils.isEmpty(newToken) && !TextUtils.equals(newToken, finalOldToken1)) {//回来了新token,并且和老token不一样
								headersMap.remove("Authorization");
								headersMap.put("Authorization", "Basic " + newToken);
							}
							// Re-enters with needCheckToken false so the post goes ahead without
							// another check; mUrl is still empty, so the guard passes.
							postJson(url, data, cb, userData, false);//继续调用
						}

						@Override
						public void onFail(int errorCode, String message) {
							//失败要返回
							if (cb != null){
								JSONObject json = new JSONObject();
								try {
									json.put("code", errorCode);
									json.put("message", message);
								} catch (Exception e){
									e.printStackTrace();
								}
								// On failure the callback gets a JSON object with code and message
								// directly, not through the Handler, and no request is sent.
								cb.onNet(userData, json.toString());
							}
						}
					});
					return true;
				}
			}
		}

		mSdkCallBack = cb;
		mUrl = url;
		mUserData = userData;
		mParam = data;
		mPostJson = true;

		mhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_NET_RETURN) {
					if (mSdkCallBack != null) {
						mSdkCallBack.onNet(mUserData, mNetData);
					}
				}
			}
		};

		mNetData = "";
		mErrorMsg = "";
		mErrorCode = 0;

		// The body is written as-is, with Content-Type application/json added in sendPost.
		ThreadUtils.runOnSubThread(this);

		return true;
	}

	// 参数含义&/=会UrlEncode一遍
	public boolean postEncode(String url, ArrayList<String> data, CallBack cb, int userData) {
		if (!mUrl.equalsIgnoreCase(""))
			return false;

		if (TextUtils.isEmpty(url))
			return false;

		if ((data.size() % 2) != 0)
			return false;

		mSdkCallBack = cb;
		mUrl = url;
		mUserData = userData;

		for (int idx = 0; idx < data.size(); idx += 2) {
			if (idx != 0)
				mParam += "&";
			try {
				// Only values are URL-encoded in UTF-8, so "a b" becomes "a+b"; keys are appended
				// as given. If encoding throws, that pair's text is skipped but its "&" is kept.
				mParam += data.get(idx) + "=" + URLEncoder.encode(data.get(idx + 1), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_NET_RETURN)
					if (mSdkCallBack != null)
						mSdkCallBack.onNet(mUserData, mNetData);
			}
		};

		mNetData = "";
		mErrorMsg = "";
		mErrorCode = 0;

		ThreadUtils.runOnSubThread(this);

		return true;
	}

	/**
	 * Needs mhandler to be set, which every request method does before starting run().
	 */
	public void trigerCallBack() {
		Message msg = mhandler.obtainMessage();
		msg.what = MSG_NET_RETURN;
		mhandler.sendMessage(msg);
	}

	public void run() {

		// With no URL, the callback still fires, carrying an empty body.
		if (TextUtils.isEmpty(mUrl)) {
			trigerCallBack();

			return;
		}

		if (isGame){
			mNetData = send(mUrl, mParam);
		} else {
			mNetData = sendPost(mUrl, mParam);
		}
		// The callback fires even after a failure; mNetData is then an empty string and the error
		// fields hold the cause.
		trigerCallBack();
	}

	// 发送POST请求。
	private String sendPost(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		URLConnection conn = null;
		long startTime = 0;
		long requestTime = 0;
		try {
			// Always a POST with output enabled; the body is written even when param is empty.
			URL uurl = new URL(url);
			conn = uurl.openConnection();
			startTime = System.currentTimeMillis();
			conn.setReadTimeout(TIME_OUT_SECONDS * 1000);
			conn.setConnectTimeout(TIME_OUT_SECONDS * 1000);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Charset", "utf-8");


			// Custom headers are set before Content-Type, so a JSON post overrides any
			// Content-Type entry in headersMap.
			if (headersMap != null && headersMap.size() > 0) {
				for (Map.Entry<String, String> entry : headersMap.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}


			if (mPostJson)
				conn.setRequestProperty("Content-Type", "application/json");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());

			// 发送请求参数
			if (!TextUtils.isEmpty(param))
				out.print(param);
			// flush输出流的缓冲
			out.flush();

			int code = 0;
			// Non-HTTP connections leave code at 0 and are treated as successful.
			if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection con = (HttpsURLConnection) conn;
				if (con != null) {
					code = con.getResponseCode();
				}
			} else if(conn instanceof HttpURLConnection) {
				HttpURLConnection con = (HttpURLConnection) conn;
				if (con != null) {
					code = con.getResponseCode();
				}
			}
			// Records the status as an error; if reading the body then throws, the generic catch
			// leaves result empty.
			if (code >= 400 && code <= 600) {
				mErrorCode = code;
				mErrorMsg = "Server Error, HttpCode=" + code;
			}
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			// Elapsed time is measured from just after openConnection and is logged to analytics
			// on every path.
			requestTime = System.currentTimeMillis() - startTime;
		} catch (SocketTimeoutException e) {
			mErrorCode = ERROR_TIME_OUT;
			mErrorMsg = "Socket Timeout " + TIME_OUT_SECONDS + "S";
			requestTime = System.currentTimeMillis() - startTime;
		} catch (Exception e) {
			e.printStackTrace();
			requestTime = System.currentTimeMillis() - startTime;
		} finally {
			
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		if (mErrorCode > 0) {
			Log.e("NdlhApiHttp",
					"errorCode=" + mErrorCode + ",errorMsg=" + mErrorMsg);
		}

		final long finalRequestTakeTime = requestTime;
		// Analytics are sent on the UI thread with the URL and elapsed milliseconds.
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AnalyticsHelper.logRequestTime(NdlhAPIImpl.getApplicationContext(), url, finalRequestTakeTime);
			}
		});
		return result;
	}


	/**
	 * @param url 请求地址
	 * @param headers 带签名计算后及自带的Headers
	 * @param param Post参数自拼装，注GET参数可带入url自带的query，即url+"?"+param
	 * @param cb 请求结束后在主线程回调
	 * @param userData 原样传回回调
	 * @return 是否已发起请求
	 */
	public boolean request(String url, Map<String, String> headers, String param, CallBack cb, int userData) {
		if (!mUrl.equalsIgnoreCase(""))
			return false;
		if (TextUtils.isEmpty(url))
			return false;
		mSdkCallBack = cb;
		mUrl = url;
		mUserData = userData;
		mParam = param;
		// The caller's map replaces any headers set earlier.
		headersMap = headers;

		mhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_NET_RETURN)
					if (mSdkCallBack != null)
						mSdkCallBack.onNet(mUserData, mNetData);
			}
		};

		mNetData = "";
		mErrorMsg = "";
		mErrorCode = 0;
		// 这里放到线程池中
		if (isAsync) {
			// Async runs on a worker thread; the synchronous branch blocks the caller, though
			// onNet still arrives later through the main-looper Handler.
			ThreadUtils.runOnSubThread(this);
		} else {
			run();
		}
		return true;
	}

	// 发送请求。
	private String send(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		URLConnection conn = null;
		long startTime = 0;
		long requestTime = 0;
		try {
			URL uurl = new URL(url);
			conn = uurl.openConnection();
			startTime = System.currentTimeMillis();
			conn.setReadTimeout(TIME_OUT_SECONDS * 1000);
			conn.setConnectTimeout(TIME_OUT_SECONDS * 1000);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Charset", "utf-8");

			if (headersMap != null && headersMap.size() > 0) {
				for (Map.Entry<String, String> entry : headersMap.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// GET sends no body; any parameters must already be in the URL's query string.
			if (!isPost) {
				HttpURLConnection con = (HttpURLConnection) conn;
				if (con != null) {
					con.setRequestMethod("GET");
				}

			} else if(isPost){
				// Content-Type is set only when the constructor got a non-empty one.
				if (!TextUtils.isEmpty(contentType))
					conn.setRequestProperty("Content-Type", contentType);
				// 发送POST请求必须设置如下两行
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// 获取URLConnection对象对应的输出流
				out = new PrintWriter(conn.getOutputStream());

				// 发送请求参数
				if (!TextUtils.isEmpty(param))
					out.print(param);
				// flush输出流的缓冲
				out.flush();

			}


			// Same status handling as sendPost: 400..600 becomes mErrorCode, and non-HTTP
			// connections count as success.
			int code = 0;
			if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection con = (HttpsURLConnection) conn;
				if (con != null) {
					code = con.getResponseCode();
				}
			} else if(conn instanceof HttpURLConnection) {
				HttpURLConnection con = (HttpURLConnection) conn;
				if (con != null) {
					code = con.getResponseCode();
				}
			}
			if (code >= 400 && code <= 600) {
				mErrorCode = code;
				mErrorMsg = "Server Error, HttpCode=" + code;
			}
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			requestTime = System.currentTimeMillis() - startTime;

		} catch (SocketTimeoutException e) {
			mErrorCode = ERROR_TIME_OUT;
			mErrorMsg = "Socket Timeout " + TIME_OUT_SECONDS + "S";
			requestTime = System.currentTimeMillis() - startTime;
		} catch (Exception e) {
			e.printStackTrace();
			requestTime = System.currentTimeMillis() - startTime;
		} finally {

			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		if (mErrorCode > 0) {
			Log.e("NdlhApiHttp",
					"errorCode=" + mErrorCode + ",errorMsg=" + mErrorMsg);
		}

		final long finalRequestTakeTime = requestTime;
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AnalyticsHelper.logRequestTime(NdlhAPIImpl.getApplicationContext(), url, finalRequestTakeTime);
			}
		});
		return result;
	}

	/**
	 * Must be called before a request to take effect; postJson reads the Authorization entry from
	 * this map.
	 */
	public void setHeaders(Map<String, String> headers){
		this.headersMap = headers;
	}


	/**
	 * userData is the int passed to the request method, returned unchanged.
	 */
	public interface CallBack {
		public void onNet(int UserData, String data);
	}

	/**
	 * Only meaningful after onNet; request methods reset it to "" before starting.
	 */
	public String getErrorMsg() {
		return mErrorMsg;
	}

	public int getErrorCode() {
		return mErrorCode;
	}


}
