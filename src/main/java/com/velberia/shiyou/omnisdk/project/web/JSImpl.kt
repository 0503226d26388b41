/*
 * Exposes BrowserActivity actions to the page's JavaScript. Bridge calls arrive on a WebView
 * background thread, so every method except getCpParams posts its action to the UI thread and
 * returns before it runs.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.webkit.JavascriptInterface
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity

/** The browser's bridge for the page's script (window.syAndroid); each call acts on the UI thread. */
class JSImpl(private val activity: BrowserActivity) {

    @JavascriptInterface
    fun getCpParams(): String = activity.getCpParams()

    @JavascriptInterface
    fun goBack() = activity.runOnUiThread { activity.goBack() }

    @JavascriptInterface
    fun goForward() = activity.runOnUiThread { activity.goForward() }

    @JavascriptInterface
    fun refresh() = activity.runOnUiThread { activity.refresh() }

    @JavascriptInterface
    fun closeWeb() = activity.runOnUiThread { activity.closeWeb() }

    @JavascriptInterface
    fun share(shareParams: String) = activity.runOnUiThread { activity.share(shareParams) }
}
