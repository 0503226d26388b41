/*
 * Page view contract where callers install a WebViewClient and a WebChromeClient, set the page URL
 * and title, and finish the view.
 */
package com.lh.ui.mvp.iview;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * Nd网页视图接口
 */
public interface IWebView extends IBaseView {

    void setWebClient(WebViewClient webViewClient);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void setPageUrl(String url);

    void setTitle(String title);

    void finish();
}
