/*
 * Shows a web page inside the app. onCreate reads the launching intent into a URL and
 * BrowserParams, then picks the toolbar location and screen orientation, inflates one of two
 * layouts and sets up the WebView and toolbar. It then posts the page load to the main handler. If
 * parsing or setup throws, a failure toast is shown, the intent is handed to CustomTabsBrowser and
 * the activity finishes; an empty URL just finishes. Toolbar buttons and the public methods drive
 * navigation and sharing, orientation changes re-lay out the title bar when the toolbar sits at
 * the bottom, and onDestroy detaches and destroys the WebView.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.showLongToast
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.view.BaseActivity
import com.velberia.shiyou.omnisdk.core.omniUserAgent
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.BrowserConfigData
import com.velberia.shiyou.omnisdk.project.R
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OrientationType
import com.velberia.shiyou.omnisdk.api.v3.entity.options.ToolbarLocation
import com.velberia.shiyou.omnisdk.project.manager.ShareManager
import com.velberia.shiyou.omnisdk.project.toPlatformAndShareParam
import com.velberia.shiyou.omnisdk.project.web.JSImpl

/**
 * 内置浏览器页面，配置WebView并提供标题栏与工具栏
 */
class BrowserActivity : BaseActivity() {

    private val TAG = "BrowserActivity# "

    /**
     * Bound to the main looper; only startToLoad uses it, to defer the page load.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var url: String

    private lateinit var browserParams: BrowserParams
    private lateinit var toolbarLocation: ToolbarLocation

    private lateinit var topTitleLayout: RelativeLayout
    private lateinit var topTitleTv: TextView
    private lateinit var topShareIv: ImageView

    private lateinit var prevIv: ImageView
    private lateinit var nextIv: ImageView
    private lateinit var refreshIv: ImageView
    private lateinit var shareIv: ImageView
    private lateinit var closeIv: ImageView
    lateinit var progressBar: ProgressBar

    private lateinit var toolbarLayout: FrameLayout
    private lateinit var webview: WebView
    /**
     * Lazy because webview is lateinit: the client is first built in configureWebView, after
     * webview has been assigned. It gets baseContext rather than the activity.
     */
    private val webViewClientImpl by lazy {
        WebViewClientImpl(baseContext, webview)
    }
    /**
     * Created on first use, which is either configureWebView or onActivityResult, whichever runs
     * first.
     */
    private val webChromeClientImpl by lazy { WebChromeClientImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A throw from parse goes to the catch below, so url and browserParams stay unassigned
            // and no later code reads them.
            val (url, browserParams) = BrowserConfigData.parse(intent)
            this.url = url
            this.browserParams = browserParams
        } catch (t: Throwable) {
            if (DEBUG_MODE) t?.printStackTrace()
            // With customTab true, closeWeb shows the load-failure toast, opens the original
            // intent in CustomTabsBrowser, then finishes.
            closeWeb(true, intent)
            return
        }

        // An empty URL finishes quietly, with no toast and no fallback browser.
        if (this.url.isEmpty()) {
            closeWeb()
            return
        }

        // The stored int is matched against enum ordinals, so it depends on ToolbarLocation's
        // declaration order. An unmatched value such as -1 falls back to NONE, which hides both
        // bars in configureToolbar.
        toolbarLocation =
                ToolbarLocation.values().firstOrNull { it.ordinal == browserParams.toolbarLocation } ?: ToolbarLocation.NONE

        // 设置方向
        setOrientation(browserParams.screenOrientation)

        // Any failure in layout or WebView setup takes the same fallback as a parse failure.
        try {
            // 初始化
            initialize()
            // Always true once initialize returns, because initialize assigns webview before it
            // returns.
            if (::webview.isInitialized) startToLoad()
        } catch (t: Throwable) {
            if (DEBUG_MODE) t?.printStackTrace()
            closeWeb(true, intent)
            return
        }
    }

    private fun startToLoad() {
        // Posting puts loadUrl after the current main-thread message, so it runs after onCreate
        // has returned.
        handler.post {
            // A non-empty map is sent as extra HTTP request headers for this first load only;
            // reloads and links are not covered here.
            if (browserParams.gameHeaders.isNotEmpty()) {
                val headerParamsMap: MutableMap<String, String> = browserParams.gameHeaders
                if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "headerParamsMap = $headerParamsMap")
                webview.loadUrl(url, headerParamsMap)
            } else webview.loadUrl(url)
        }
    }

    /**
     * Converts an OrientationType value to an ActivityInfo constant. For example, PORTRAIT's value
     * gives SCREEN_ORIENTATION_PORTRAIT, while FULL_SENSOR (the default) or any unmatched value
     * gives SCREEN_ORIENTATION_SENSOR.
     */
    fun setOrientation(orientation: Int = OrientationType.FULL_SENSOR.value) {
        if (orientation == OrientationType.LANDSCAPE.value) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (orientation == OrientationType.PORTRAIT.value) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (orientation == OrientationType.SENSOR_LANDSCAPE.value) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else if (orientation == OrientationType.SENSOR_PORTRAIT.value) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * The top layout is used only for TOP; BOTTOM and NONE share the other layout. Every id looked
     * up below is read from whichever layout is inflated.
     */
    private fun initialize() {
        if (toolbarLocation == ToolbarLocation.TOP) {
            setContentView(R.layout.omni_browser_webview_activity_top)
        } else {
            setContentView(R.layout.omni_browser_webview_activity)
        }

        topTitleLayout = findViewById(R.id.omni_browser_webview_activity_top_title_layout)
        topTitleTv = findViewById(R.id.omni_browser_webview_activity_top_title_tv)
        topShareIv = findViewById(R.id.omni_browser_webview_activity_top_share_iv)

        prevIv = findViewById(R.id.omni_browser_webview_activity_prev_iv)
        nextIv = findViewById(R.id.omni_browser_webview_activity_next_iv)
        refreshIv = findViewById(R.id.omni_browser_webview_activity_refresh_iv)
        shareIv = findViewById(R.id.omni_browser_webview_activity_share_iv)
        closeIv = findViewById(R.id.omni_browser_webview_activity_close_iv)
        progressBar = findViewById(R.id.omni_browser_webview_activity_progress_bar)

        toolbarLayout = findViewById(R.id.omni_browser_webview_activity_toolbar_layout)

        webview = findViewById(R.id.omni_browser_webview_activity_webview)
        // 阻止长按网页元素触发系统默认事件，如保存图片等
        webview.setOnLongClickListener { true }
        webview.isLongClickable = false
        webview.isHapticFeedbackEnabled = false

        // Sets the title text and the top share listener; whether they are visible is decided
        // later, in refreshByOrientation.
        configureTopTitleLayout()

        if (::webview.isInitialized) configureWebView()
        configureToolbar()

        val orientation = resources.configuration.orientation
        // Applies the orientation-dependent visibility once at startup, since
        // onConfigurationChanged only fires on later changes.
        refreshByOrientation(orientation)
    }

    private fun configureTopTitleLayout() {
        // A blank title leaves the text the layout already has.
        if (browserParams.topTitle.isNotBlank()) topTitleTv.text = browserParams.topTitle
        if (browserParams.showShare) topShareIv.setOnClickListener { share() }
    }

    private fun configureWebView() {
        val wsg: WebSettings = webview.settings
        // 支持缩放
        wsg.setSupportZoom(true)
        // 是否开启画面放缩控件
        wsg.builtInZoomControls = true
        wsg.useWideViewPort = true
        wsg.loadWithOverviewMode = true
        // 不显示缩放控件
        wsg.displayZoomControls = false
        // 启用js
        wsg.javaScriptEnabled = true
        // js允许弹窗
        wsg.javaScriptCanOpenWindowsAutomatically = true
        // 启用Storage
        wsg.domStorageEnabled = true
        // 允许文件访问
        wsg.allowFileAccess = true
        // 禁止文件URL访问其他文件
        wsg.allowFileAccessFromFileURLs = false
        // 禁止文件URL的通用访问
        wsg.allowUniversalAccessFromFileURLs = false
        // 自动加载图像资源
        wsg.loadsImagesAutomatically = true
        // 不保存密码
        wsg.savePassword = false
        // Mixed-content mode and third-party cookies are only set when PlatformUtils reports API
        // 21 or higher.
        if (PlatformUtils.is21OrHigher()) {
            wsg.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            //Cookie
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)
        }
        setUserAgent(webview.settings)
        // Page scripts reach JSImpl through the global name syAndroid.
        webview.addJavascriptInterface(JSImpl(this), "syAndroid")
        webview.webViewClient = webViewClientImpl
        webview.webChromeClient = webChromeClientImpl

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "WebView version: ${WebViewCompat.getCurrentWebViewPackage(this)?.versionName}")
        }
        // Safe Browsing is started only in debug builds where the feature is supported, and a
        // failed start is only logged.
        if (DEBUG_MODE && WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(this) { success ->
                if (!success) {
                    if (DEBUG_MODE) Log.e("OmniSDK=> $TAG", "Unable to initialize Safe Browsing!")
                }
            }
        }
    }

    private fun setUserAgent(ws: WebSettings) {
        // 获取原有的UA
        val userAgentString: String = ws.userAgentString + omniUserAgent
        if (DEBUG_MODE) Log.i("OmniSDK=> $TAG", "userAgentString = $userAgentString")
        ws.userAgentString = userAgentString
    }

    /**
     * Only flags that are true change a button; a false flag leaves the layout's own visibility
     * and sets no click listener here.
     */
    private fun configureToolbar() {
        if (browserParams.showPrev) {
            prevIv.visibility = View.VISIBLE
            prevIv.setOnClickListener { goBack() }
        }
        if (browserParams.showNext) {
            nextIv.visibility = View.VISIBLE
            nextIv.setOnClickListener { goForward() }
        }
        if (browserParams.showRefresh) {
            refreshIv.visibility = View.VISIBLE
            refreshIv.setOnClickListener { refresh() }
        }
        if (browserParams.showShare) {
            shareIv.visibility = View.VISIBLE
            shareIv.setOnClickListener { share() }
        }
        if (browserParams.showClose) {
            closeIv.visibility = View.VISIBLE
            closeIv.setOnClickListener { closeWeb() }
        }
        // NONE hides both bars no matter what the per-button flags say.
        if (toolbarLocation == ToolbarLocation.NONE) {
            toolbarLayout.visibility = View.GONE
            topTitleLayout.visibility = View.GONE
        }
    }

    ///////////
    /// API ///
    //////////

    fun getCpParams(): String = browserParams.gameExt

    fun goBack() = webview.goBack()

    fun goForward() = webview.goForward()

    fun refresh() = webview.reload()

    /**
     * Called with the defaults, it just finishes. With customTab true it first shows a toast and,
     * if intent is non-null, opens it in CustomTabsBrowser.
     */
    fun closeWeb(customTab: Boolean = false, intent: Intent? = null) {
        if (customTab) {
            showLongToast(getString(R.string.omni_webview_load_fail), this)
            if (intent != null) CustomTabsBrowser(this, intent).open()
        }

        finish()
    }

    /**
     * Shares using the share string from the launch params, split into platform and ShareParam by
     * toPlatformAndShareParam.
     */
    fun share() {
        val (platform, shareParam) = browserParams.shareParam.toPlatformAndShareParam()
        share(platform, shareParam)
    }

    /**
     * Takes a share string in the same format; a blank string does nothing.
     */
    fun share(shareParams: String) {
        if (shareParams.isNotBlank()) {
            if (DEBUG_MODE) Log.i("OmniSDK=> $TAG", "js calling to share")
            val (platform, shareParam) = shareParams.toPlatformAndShareParam()
            share(platform, shareParam)
        }
    }

    /**
     * ShareManager shows the share UI. The callback only logs in debug builds, so callers get no
     * result back.
     */
    private fun share(platform: String, shareParam: ShareParam) {
        ShareManager.getInstance().launchShareEntryUi(this, platform, shareParam, object :
                ResponseCallback {
            override fun onSuccess() {
                if (DEBUG_MODE) Log.i("OmniSDK=> $TAG", "share successfully")
            }

            override fun onFailure(responseCode: Pair<Int, String>) {
                if (DEBUG_MODE) Log.e("OmniSDK=> $TAG", "failed to share, err = $responseCode")
            }
        })
    }

    ////////////////////////
    /// Override methods ///
    ////////////////////////

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "onConfigurationChanged, orientation = $orientation")
        refreshByOrientation(orientation)
    }

    /**
     * Only BOTTOM reacts; with TOP or NONE the visibility set during initialize stays as it is.
     */
    private fun refreshByOrientation(currentOrientation: Int) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "refreshByOrientation, currentOrientation = $currentOrientation")
        if (toolbarLocation == ToolbarLocation.BOTTOM) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLandscapeUi()
            } else {
                setPortraitUi()
            }
        }
    }

    /**
     * In landscape the title bar is hidden, so the toolbar share icon shows instead when sharing
     * is enabled.
     */
    private fun setLandscapeUi() {
        topTitleLayout.visibility = View.GONE
        if (browserParams.showShare) shareIv.visibility = View.VISIBLE
    }

    /**
     * In portrait the title bar shows only if it has something to show. For example, a blank title
     * with showShare false makes both children GONE, so the bar is GONE too. The toolbar share
     * icon is always hidden here, leaving sharing to the top icon.
     */
    private fun setPortraitUi() {
        if (browserParams.topTitle.isNotBlank()) topTitleTv.visibility = View.VISIBLE
        else topTitleTv.visibility = View.GONE
        if (browserParams.showShare) topShareIv.visibility = View.VISIBLE
        else topShareIv.visibility = View.GONE
        if (topTitleTv.visibility == View.GONE && topShareIv.visibility == View.GONE) topTitleLayout.visibility =
                View.GONE
        else topTitleLayout.visibility = View.VISIBLE
        shareIv.visibility = View.GONE
    }

    /**
     * Passes the result both to SdkProject and to the chrome client, in that order.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SdkProject.getInstance().onActivityResult(this, requestCode, resultCode, data)
        webChromeClientImpl.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        try {
            if (::webview.isInitialized) {
                (webview.parent as ViewGroup).removeView(webview)
                webview.removeAllViews()
                webview.destroy()
            }
        } catch (t: Throwable) {
            if (DEBUG_MODE) t?.printStackTrace()
        }

        super.onDestroy()
    }

}
