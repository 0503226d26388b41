package com.velberia.shiyou.omnisdk.core.channel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectFailure
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.plugin.IPlugin

/**
 * A sales channel's SDK as the SDK drives it. A channel overrides what its SDK does; the rest
 * answers "not supported" to its callback.
 */
abstract class Channel : IPlugin, IDataMonitor {

    /** The channel is set up once the SDK has started it for the activity: init has succeeded. */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        OmniBus.post("project_init_success")
    }

    open fun login(activity: Activity, loginParam: Map<String, String>) {
        OmniBus.postAccountChannelFailure(AccountResult.Type.LOGIN, OmniResponseCode.methodNoSupport)
    }

    open fun pay(activity: Activity, product: Product, order: Order) {
        OmniBus.postPayProjectFailure(OmniResponseCode.payFailed, OmniResponseCode.methodNoSupport, order)
    }

    /** Asks the channel SDK to deliver paid orders again; nothing to do for most channels. */
    open fun restoreNotify(activity: Activity) {
    }

    /** Without an exit screen of its own, the channel lets the SDK ask. */
    open fun onExit(activity: Activity, callback: ExitCallback) {
        callback.onExit(false)
    }

    open fun openUserCenter(context: Context) {
    }

    open fun showScoreDialog(context: Context, callback: ResponseCallback) {
        callback.onFailure(OmniResponseCode.methodNoSupport)
    }

    open fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback) {
        callback.onFailure(adId, OmniResponseCode.methodNoSupport)
    }

    open fun showInterstitial(context: Context, adId: String, callback: AdShowCallback) {
        callback.onFailure(adId, OmniResponseCode.methodNoSupport)
    }

    open fun isInterstitialReady(vararg objects: Any): Boolean = false

    open fun loadReward(context: Context, adId: String, callback: AdLoadCallback) {
        callback.onFailure(adId, OmniResponseCode.methodNoSupport)
    }

    open fun showReward(context: Context, adId: String, callback: AdShowCallback) {
        callback.onFailure(adId, OmniResponseCode.methodNoSupport)
    }

    open fun isRewardReady(vararg objects: Any): Boolean = false

    open fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback) {
        callback.onFailure(adId, OmniResponseCode.methodNoSupport)
    }

    open fun showBanner(activity: Activity, adId: String, gravity: Int, container: ViewGroup?, callback: AdShowCallback) {
        callback.onFailure(adId, OmniResponseCode.methodNoSupport)
    }

    open fun hideBanner(activity: Activity, adId: String) {
    }

    open fun isBannerReady(vararg objects: Any): Boolean = false
}
