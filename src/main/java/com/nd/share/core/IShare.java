/*
 * Declares what each share platform provides: setup through init, and sharing text, a link with a
 * Uri or Bitmap image, or an image alone. Every share reports to a ShareCallback. Further hooks
 * receive an activity's result and its start, stop, resume and pause.
 */
package com.nd.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Description :分享平台接口，每个平台的实现类在配置文件中按类名给出，需有公开的无参构造方法
 */
public interface IShare {

    void init(Context context);

    void shareText(Context context, String text, ShareCallback callback);

    void shareURL(Context context, String title, String description, Uri imageUri, String url, ShareCallback callback);

    void shareURL(Context context, String title, String description, Bitmap imageBitmap, String url, ShareCallback callback);

    void shareImage(Context context, Uri imageUri, ShareCallback callback);

    void shareImage(Context context, Bitmap imageBitmap, ShareCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
