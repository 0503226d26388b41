/*
 * Decides for each navigation whether the browser's WebView loads it, and reports main-page load
 * failures. Only http and https stay in the WebView. Any other scheme, such as tel: or a store
 * link, goes out as an ACTION_VIEW intent in a new task. Errors from subresources, or from a
 * WebView other than the one given at construction, show nothing.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.showLongToast
import com.velberia.shiyou.omnisdk.project.R

/**
 * Keeps http(s) pages in the browser's WebView and hands other schemes to the app that handles them;
 * a page that fails to load shows the load-fail toast.
 */
class WebViewClientImpl(private val context: Context, private val webView: WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            // NEW_TASK is needed because context need not be an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (t: Throwable) {
            if (DEBUG_MODE) Log.e("OmniSDK=> WebViewClientImpl", "no app for $uri: $t")
        }
        // True even when no app took the URL, so the WebView never tries to load a non-http scheme
        // itself.
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame && view == webView) {
            if (DEBUG_MODE) Log.e("OmniSDK=> WebViewClientImpl", "failed to load ${request.url}: ${error.description}")
            showLongToast(context.getString(R.string.omni_webview_load_fail), context)
        }
    }
}
