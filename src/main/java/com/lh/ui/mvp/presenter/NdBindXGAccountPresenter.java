/*
 * Shows the account-binding web page in the dialog's WebView. loadPage builds a signed URL from
 * the channel, app, account and device values, configures the WebView and loads the page. The page
 * reaches native code through a JavaScript bridge that holds the view and the BindAccountCallback.
 * The attached clients drive the view's loading indicator, open target=_blank links outside the
 * app, and log console output and load errors. Clients and bridge are attached before loadUrl, so
 * the first load already reports through them.
 */
package com.lh.ui.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lh.cn.NdlhAPI;
import com.lh.ui.BindAccountCallback;
import com.lh.ui.mvp.ipresenter.INdBindXGAccountPresenter;
import com.lh.ui.mvp.iview.INdBindXGAccountView;
import com.lh.ui.mvp.view.NdJavaScriptInterface;
import com.lh.ui.utils.Md5Utils;
import com.lh.ui.utils.PhoneUtils;
import com.lh.ui.utils.WebViewUtils;

import java.net.URLEncoder;

public class NdBindXGAccountPresenter implements INdBindXGAccountPresenter {
    private final String TAG = NdBindXGAccountPresenter.class.getSimpleName();
    private Context mContext;
    private INdBindXGAccountView mView;
    private BindAccountCallback mCallback;

    public NdBindXGAccountPresenter(INdBindXGAccountView view, BindAccountCallback callback) {
        mView = view;
        // The context is read once here and used for the device id and the bridge.
        mContext = view.getActivityContext();
        mCallback = callback;
    }

    private void callback(String status, String message) {
        mCallback.response(status, message);
        mView.closeDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadPage(String regChannel, String appId, String accountId, String channel) {
        // Unlike the other values, deviceId gets no default; it goes into the signed text and the
        // URL as returned.
        String deviceId = PhoneUtils.getDeviceId(mContext);

        StringBuilder sb = new StringBuilder();
        // Parameters are joined in a fixed order with the key last. Empty appId and accountId
        // become "0" and empty regChannel and channel become "", and the URL repeats these
        // substitutions so the receiver can rebuild the same text.
        sb.append("regChannel=").append(TextUtils.isEmpty(regChannel) ? "" : regChannel)
                .append("&appId=").append(TextUtils.isEmpty(appId) ? "0" : appId)
                .append("&accountId=").append(TextUtils.isEmpty(accountId) ? "0" : accountId)
                .append("&channel=").append(TextUtils.isEmpty(channel) ? "" : channel)
                .append("&deviceId=").append(deviceId)
                .append("&key=")
                .append("YOUR_SIGN_KEY");
        // The sign is the lowercased MD5 hex of that text; the URL carries only the sign, not the
        // key.
        String sign = Md5Utils.getMD5(sb.toString()).toLowerCase();

        sb = new StringBuilder();
        // Values are URL-encoded here but were signed unencoded, so the receiver must decode them
        // before checking the sign.
        sb.append("https://www.account-portal.example/account/mysy/bind-passport/index.html")
                .append("?regChannel=").append(URLEncoder.encode(TextUtils.isEmpty(regChannel) ? "" : regChannel))
                .append("&appId=").append(URLEncoder.encode(TextUtils.isEmpty(appId) ? "0" : appId))
                .append("&accountId=").append(URLEncoder.encode(TextUtils.isEmpty(accountId) ? "0" : accountId))
                .append("&channel=").append(URLEncoder.encode(TextUtils.isEmpty(channel) ? "" : channel))
                .append("&deviceId=").append(URLEncoder.encode(deviceId))
                .append("&sign=").append(URLEncoder.encode(sign));
        String webUrl = sb.toString();
        // The full URL, sign included, is logged only in sandbox mode.
        if (NdlhAPI.isSandBox()) {
            Log.d(TAG, "loadPage->" + webUrl);
        }
        // DOM storage and JavaScript are enabled for the page and its bridge, and LOAD_NO_CACHE
        // makes each load fetch fresh from the network.
        mView.getWebView().getSettings().setDomStorageEnabled(true);
        WebViewUtils.removeUnsafeJSMethod(mView.getWebView());
        mView.getWebView().getSettings().setJavaScriptEnabled(true);
        mView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mView.getWebView().getSettings().setAppCacheEnabled(true);
        mView.getWebView().getSettings().setDatabaseEnabled(true);
        mView.getWebView().getSettings().setSaveFormData(true);
        mView.getWebView().setWebViewClient(getWebViewClient());
        mView.getWebView().setWebChromeClient(getWebChromeClient());
        WebViewUtils.removeUnsafeJSMethod(mView.getWebView());

        // Page scripts reach the bridge under the name "xgsjmyNative", and through it the view and
        // the BindAccountCallback.
        mView.getWebView().addJavascriptInterface(new NdJavaScriptInterface(mContext, mView, mCallback), "xgsjmyNative");
        mView.getWebView().requestFocusFromTouch();
        mView.getWebView().loadUrl(webUrl);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 hides the loader, which onPageFinished also does.
                super.onProgressChanged(view, newProgress);
                //进度变化
                if (newProgress >= 100) {
                    //进度已100%
                    mView.hideLoading();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output is logged in every mode, unlike the URL logs.
                Log.d(TAG, "onConsoleMessage->sourceId="+ consoleMessage.sourceId()+",line="+ consoleMessage.lineNumber()+",msg="+ consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        };
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (NdlhAPI.isSandBox()) {
                    Log.d(TAG, "shouldOverrideUrlLoading->" + url);
                }
                // The match ignores case and can occur anywhere in the URL. A match opens the URL
                // in an outside app and returns true so the WebView stays on its page; all other
                // URLs get default handling.
                if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("target=_blank")) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mView.getActivityContext().startActivity(mIntent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开始加载页面
                super.onPageStarted(view, url, favicon);
                // Shown at each page start and hidden again by onPageFinished or full progress.
                mView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                //完成加载页面
                super.onPageFinished(view, url);
                mView.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "onReceivedError->errorCode=" + errorCode + ",msg=" + description + ",url=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            //handle SSL certificate
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError->error=" + error.toString());
                // super is not called, so whether the load goes on is left to
                // WebViewUtils.handlerSSLError.
                WebViewUtils.handlerSSLError(view, handler, error);
            }

        };
    }
}
