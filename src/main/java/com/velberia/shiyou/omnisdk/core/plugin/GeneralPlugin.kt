/*
 * Base class for plugins that may offer social info, friend info, invites, sharing and ads. Each
 * default implementation answers its callback at once with a failure, so a call to a function the
 * plugin lacks still completes instead of leaving the caller waiting. Subclasses override only
 * what they support. The social, invite and share defaults fail with
 * OmniResponseCode.methodNoSupport, while the ad defaults wrap SdkErrorCode.FUNCTION_NOT_SUPPORTED
 * in an SdkResult.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.error.SdkErrorCode
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult

/**
 * A plugin that gets the lifecycle and may offer social, share and ad functions; a function it
 * doesn't offer answers methodNoSupport.
 */
abstract class GeneralPlugin : IPlugin {

    open fun getSocialInfo(activity: Activity, callback: ResultCallback) {
        callback.onFailure(OmniResponseCode.methodNoSupport)
    }

    open fun getFriendInfo(activity: Activity, callback: ResultCallback) {
        callback.onFailure(OmniResponseCode.methodNoSupport)
    }

    open fun invite(activity: Activity, json: String, callback: ResultCallback) {
        callback.onFailure(OmniResponseCode.methodNoSupport)
    }

    open fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
        callback.onFailure(OmniResponseCode.methodNoSupport)
    }

    /**
     * PluginManager.adsPlugin picks plugins by isSupported("showAd"), so an ad plugin that
     * overrides these must also answer true for that name, or it is never chosen.
     */
    open fun preloadAd(activity: Activity, adOpts: SdkAdOptions, listener: PreloadAdListener) {
        listener.onPreloadAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
    }

    open fun showAd(activity: Activity, adOpts: SdkAdOptions, listener: ShowAdListener) {
        listener.onShowAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
    }
}
