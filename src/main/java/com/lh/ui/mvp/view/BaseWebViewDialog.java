/*
 * Shows a web page inside the full-window base dialog. Callers pass the URL and optional cookies
 * through setParams before the dialog is created; onCreate then inflates mLayoutId, whose
 * setContentView triggers initView to build the WebView into its container, loads the stored URL
 * and shows the loading overlay. The built-in chrome client hides that overlay once progress
 * reaches 100, and each loadUrl call first syncs the cookies for its target URL. The title bar
 * back button calls finish, which hands over to DialogManager.back.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lh.ui.mvp.iview.IWebView;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.lh.ui.utils.CookiesUtil;
import com.lh.ui.utils.WebViewUtils;

import java.util.Map;

public abstract class BaseWebViewDialog extends BaseDialog implements IWebView {

    protected WebView mWebView;
    private String mTitle;
    private String mPageUrl;
    private Map<String, String> mCookies;
    /**
     * Inflated in onCreate; it must hold a ViewGroup with id nd_webview_container, and the title
     * text and back button are optional. Subclasses can replace it before onCreate.
     */
    protected int mLayoutId = ThemeRes.layout.nduni_dialog_webview;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * 构造函数
     *
     * @param context
     */
    public BaseWebViewDialog(Context context) {

        super(context);

    }

    /**
     * 设置加载路径和Cookies
     *
     * @param url
     * @param cookies
     */
    public void setParams(String url, Map<String, String> cookies) {
        // Values are only stored here; nothing loads until onCreate, or until setPageUrl once the
        // WebView exists.
        this.mPageUrl = url;
        this.mCookies = cookies;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setPageUrl, because initView (reached through setContentView) creates
        // mWebView; without it setPageUrl would only store the URL.
        setContentView(mLayoutId);
        setPageUrl(mPageUrl);
        showLoading();
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {

        mWebView = new WebView(getActivityContext()) {
            @Override
            public void setOverScrollMode(int mode) {
                // Throwables whose stack trace names a missing or unloadable WebView package are
                // printed and swallowed; any other throwable is rethrown.
                try {
                    super.setOverScrollMode(mode);
                }
                // 处理未安装WebView组件引发的异常
                catch (Throwable throwable) {
                    String message = Log.getStackTraceString(throwable);
                    if (message != null && (message.contains("android.content.pm.PackageManager$NameNotFoundException") || message.contains("java.lang.RuntimeException: Cannot load WebView")
                            || message.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed"))) {
                        throwable.printStackTrace();
                    } else {
                        throw throwable;
                    }
                }
            }

            @Override
            public void loadUrl(String url) {
                // Cookies are synced before every load, so each URL loaded through this view gets
                // them, not just the first.
                if (mCookies != null)
                    CookiesUtil.synCookies(getActivityContext(), mWebView, url, mCookies);
                super.loadUrl(url);
            }
        };

        mWebView.setVerticalScrollBarEnabled(false);
        setOverScrollMode();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtils.removeUnsafeJSMethod(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load skip the cache and go to the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setUseWideViewPort(true);
        // This client is what hides the loading overlay; replacing it through setWebChromeClient
        // leaves the hiding to the replacement.
        mWebView.setWebChromeClient(getWebChromeClient());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup parent;

        // A layout without this id makes parent null and addView throw.
        parent = (ViewGroup) findViewById(Res.id.nd_webview_container);
        parent.addView(mWebView, params);

        bindClickEvent();
    }

    private WebChromeClient getWebChromeClient() {
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the page counts as fully loaded and the overlay is hidden.
                if (newProgress >= 100) {
                    hideLoading();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // JavaScript console output is logged with its source, line and message.
                Log.d(BaseDialog.TAG, "onConsoleMessage->sourceId=" + consoleMessage.sourceId() + ",line=" + consoleMessage.lineNumber() + ",msg=" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        };
        return client;
    }

    private void bindClickEvent() {
        View view = findViewById(Res.id.nd_btn_dialog_title_back);
        if (view != null)
            view.setOnClickListener(this);
    }

    private void setOverScrollMode() {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void setPageUrl(String pageUrl) {
        this.mPageUrl = pageUrl;
        // Before initView this only stores the URL, which onCreate then loads.
        if (mWebView != null)
            mWebView.loadUrl(pageUrl);
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        TextView tvTitle = (TextView) findViewById(Res.id.nd_tv_dialog_title);
        if (tvTitle != null)
            tvTitle.setText(this.mTitle);
    }

    @Override
    public void setWebClient(WebViewClient client) {
        // Does nothing until initView has created the WebView; the same holds for
        // setWebChromeClient.
        if (mWebView != null)
            mWebView.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient chromeClient) {
        if (mWebView != null)
            mWebView.setWebChromeClient(chromeClient);
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public void finish() {
        // Closing goes through DialogManager.back instead of calling dismiss here.
        DialogManager.back();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id.nd_btn_dialog_title_back) {
            finish();
        }
    }

}
