/*
 * Drives two parts of BrowserActivity's UI for its WebView: the load progress bar and file
 * uploads. A page's file chooser request starts the system chooser for a result and keeps the
 * page's callback. The callback is answered only when the activity forwards its result to
 * onActivityResult here.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Shows the page's load progress in the browser's progress bar and runs the page's file chooser. */
class WebChromeClientImpl(private val activity: BrowserActivity) : WebChromeClient() {

    /**
     * Lets onActivityResult tell the chooser's result apart from other results the activity
     * receives.
     */
    private val requestCodeFileChooser = 0x5110

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        activity.progressBar.progress = newProgress
        // Hidden at 100 and shown again for any lower value, so a new page load brings the bar
        // back.
        activity.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // A chooser still pending is answered with null first, so the earlier page request is
        // cancelled rather than left open.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        return try {
            activity.startActivityForResult(fileChooserParams.createIntent(), requestCodeFileChooser)
            true
        } catch (t: Throwable) {
            // Returning false with the callback cleared tells WebView that no chooser is showing,
            // so it cancels the request itself.
            this.filePathCallback = null
            false
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != requestCodeFileChooser) return
        // A cancelled or failed pick answers null, which the page sees as no file chosen.
        val uris = if (resultCode == Activity.RESULT_OK) FileChooserParams.parseResult(resultCode, data) else null
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }
}
