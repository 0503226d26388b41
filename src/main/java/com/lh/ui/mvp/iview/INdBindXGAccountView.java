/*
 * View contract that also hands out its Android WebView instance.
 */
package com.lh.ui.mvp.iview;

import android.webkit.WebView;

public interface INdBindXGAccountView extends IBaseView {
    WebView getWebView();
}
