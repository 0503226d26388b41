/*
 * Exposes the share library as static calls that all delegate to the ShareManager singleton. init
 * must run first: it reads the platform configuration so that the platform list and share calls
 * have registered entries. The app id setters pass keys to ShareParams. The lifecycle and
 * onActivityResult methods forward to the platform handler created by the latest share call, so
 * they belong in the Activity that starts the share.
 */
package com.nd.share.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nd.share.core.ShareCallback;
import com.nd.share.core.entity.Share;
import com.nd.share.core.mode.PlatformConfig;
import com.nd.share.core.mode.PlatformConfigReader;

import java.util.List;

/**
 * Description :统一分享封装类
 */
public class ShareSdk {


	/**
	 * 初始化入口
	 * @param context
	 */
	public static void init(Context context) {
		PlatformConfig _platformConfig = PlatformConfigReader.readConfig(context);
		// A null configuration leaves the manager uninitialized, so getShareList returns null and
		// share calls fail with PLATFORM_NO_SUPPORT.
		if (_platformConfig != null) {
			ShareManager.getInstance().init(_platformConfig.getShare());
		}
	}

	/**
	 * 设置微信AppId.
	 * @param wxAppId
	 */
	public static void setWxAppId(String wxAppId){
		ShareManager.getInstance();
		// The id is stored in ShareParams through ShareManager's static setter; no manager state
		// changes.
		ShareManager.setWxAppId(wxAppId);
	}

	/**
	 * 设置QQ AppId.
	 * @param qqAppId
	 */
	public static void setQqAppId(String qqAppId) {
		ShareManager.getInstance();
		ShareManager.setQqAppId(qqAppId);
	}

	public static void setWbAppKey(String wbAppKey) {
		ShareManager.getInstance();
		ShareManager.setWbAppKey(wbAppKey);
	}

	public static List<Share> getShareList() {
		// Sorted by platform code; null until init has registered a non-empty configuration.
		return ShareManager.getInstance().getShares();
	}


	/**
	 * 分享文本
	 * @param context
	 * @param share
	 * @param text
	 * @param callback
	 */
	public static void shareText(Context context, Share share, String text, ShareCallback callback) {

		// The manager picks the handler for share; the callback may be null.
		ShareManager.getInstance().shareText(context, share, text, callback);

	}

	/**
	 * 分享图片及链接
	 * @param context
	 * @param share
	 * @param title
	 * @param description
	 * @param imageUrl
	 * @param url
	 * @param callback
	 */
	public static void shareURL(Context context, Share share, String title, String description, Uri imageUrl, String url, ShareCallback callback) {

		ShareManager.getInstance().shareURL(context, share, title, description, imageUrl, url, callback);

	}
	public static void shareURL(Context context, Share share, String title, String description, Bitmap imageBitmap, String url, ShareCallback callback) {

		ShareManager.getInstance().shareURL(context, share, title, description, imageBitmap, url, callback);

	}
	/**
	 * 分享本地图片
	 * @param context
	 * @param share
	 * @param imageUri
	 * @param callback
	 */
	public static void shareImage(Context context, Share share, Uri imageUri, ShareCallback callback) {

		ShareManager.getInstance().shareImage(context, share, imageUri, callback);

	}

	public static void shareImage(Context context,Share share,Bitmap imageBitmap,ShareCallback callback) {
		ShareManager.getInstance().shareImage(context, share, imageBitmap, callback);
	}

	/**
	 * 分享回调，请在使用分享的地方调用
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Forwards results to the current handler only; this is a no-op if no share has been
		// started.
		ShareManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * 以下生命周期回调转发给当前分享平台
	 * @param activity
	 */
	public static void onStart(Activity activity) {
		ShareManager.getInstance().onStart(activity);
	}

	public static void onStop(Activity activity) {
		ShareManager.getInstance().onStop(activity);
	}

	public static void onResume(Activity activity) {
		ShareManager.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		ShareManager.getInstance().onPause(activity);
	}
	
	
}
