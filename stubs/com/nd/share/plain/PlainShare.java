/*
 * Stand-in for the share platform modules (WeChat, QQ, Weibo), which wrap social SDKs that can't
 * be had. share_platform_info names it for the platforms it stands for. It checks the content as
 * a platform does, prints what it would hand to the social app and reports through ShareCallback.
 */
package com.nd.share.plain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.share.core.IShare;
import com.nd.share.core.ShareCallback;
import com.nd.share.core.ShareError;

public class PlainShare implements IShare {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void shareText(Context context, String text, ShareCallback callback) {
        if (TextUtils.isEmpty(text)) {
            error(ShareError.SHARE_TEXT_ERROR, callback);
            return;
        }
        done("text: " + text, callback);
    }

    @Override
    public void shareURL(Context context, String title, String description, Uri imageUri, String url, ShareCallback callback) {
        shareURL(title, description, imageUri, url, callback);
    }

    @Override
    public void shareURL(Context context, String title, String description, Bitmap imageBitmap, String url, ShareCallback callback) {
        shareURL(title, description, imageBitmap, url, callback);
    }

    private void shareURL(String title, String description, Object image, String url, ShareCallback callback) {
        if (TextUtils.isEmpty(url)) {
            error(ShareError.SHARE_URL_ERROR, callback);
        } else if (TextUtils.isEmpty(title)) {
            error(ShareError.SHARE_TITLE_ERROR, callback);
        } else {
            done("url: " + title + " | " + description + " | " + image + " | " + url, callback);
        }
    }

    @Override
    public void shareImage(Context context, Uri imageUri, ShareCallback callback) {
        shareImage(imageUri, callback);
    }

    @Override
    public void shareImage(Context context, Bitmap imageBitmap, ShareCallback callback) {
        shareImage(imageBitmap, callback);
    }

    private void shareImage(Object image, ShareCallback callback) {
        if (image == null) {
            error(ShareError.SHARE_IMAGE_ERROR, callback);
            return;
        }
        done("image: " + image, callback);
    }

    private void done(String content, ShareCallback callback) {
        System.out.println("SHARE " + content);
        callback.onSuccess();
    }

    private void error(int code, ShareCallback callback) {
        callback.onError(code, ShareError.getErrorDesc(context, code));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
