/*
 * Declares everything the game can ask of the SDK: start-up, application lifecycle hooks, account,
 * payment, sharing, ads, social features, permissions, emulator checks and exit. Activity
 * lifecycle hooks come from IActivityLifeCycle, which this interface extends. Account, pay and
 * permission requests take no callback of their own. Their results reach the game through the
 * notifier or callback registered beforehand with setInitNotifier, setAccountNotifier,
 * setPayNotifier or registerPermissionsCallback. Share, ads, social and score calls instead carry
 * a callback or listener with each call.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.entity.InitParams
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions
import com.velberia.shiyou.omnisdk.project.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.InitNotifier
import com.velberia.shiyou.omnisdk.project.callback.PayNotifier
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback

/**
 * What the game asks of the SDK: init, the application and activity lifecycle, account, pay,
 * share, ads, permissions and exit.
 */
interface Project : IActivityLifeCycle {

    /**
     * Returns nothing, so the start-up outcome can only reach the game through the InitNotifier
     * passed to setInitNotifier.
     */
    fun initialize(initParams: InitParams)

    /**
     * base is nullable, so every implementation has to accept a null context here; the other
     * application hooks carry no arguments beyond the Application.
     */
    fun onApplicationAttachBaseContext(base: Context?)

    fun onApplicationCreate(application: Application)

    fun onApplicationLowMemory()

    fun onApplicationTrimMemory()

    fun onApplicationTerminate()

    fun setInitNotifier(notifier: InitNotifier)

    /**
     * Login, logout, switch and bind return nothing and take no callback; the game learns their
     * outcome only from the AccountNotifier.
     */
    fun login(activity: Activity, loginParam: Map<String, String>)

    fun logout(activity: Activity)

    fun switchAccount(activity: Activity, switchParam: Map<String, String>)

    fun bindAccount(activity: Activity, bindParam: Map<String, String>)

    fun getAccountMode(context: Context): Int

    fun getSwitchAccountMode(context: Context): Int

    fun getBindAccountMode(context: Context): Int

    fun setAccountNotifier(notifier: AccountNotifier)

    fun deleteAccount(activity: Activity, isCustomUI: Boolean)

    fun restoreAccount(activity: Activity, isCustomUI: Boolean)

    fun getUserInfo(): String

    fun pay(activity: Activity, product: Product)

    fun restoreNotify(activity: Activity)

    fun setPayNotifier(notifier: PayNotifier)

    fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback)

    fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback)

    fun showInterstitial(context: Context, adId: String, callback: AdShowCallback)

    /**
     * The vararg leaves the arguments to each implementation; a call with no arguments at all is
     * legal, so it has to be handled.
     */
    fun isInterstitialReady(vararg objects: Any): Boolean

    fun loadReward(context: Context, adId: String, callback: AdLoadCallback)

    fun showReward(context: Context, adId: String, callback: AdShowCallback)

    fun isRewardReady(vararg objects: Any): Boolean

    fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback)

    /**
     * container is nullable, so an implementation must cope with showing a banner when no host
     * view is given.
     */
    fun showBanner(activity: Activity, adId: String, gravity: Int, container: ViewGroup?, callback: AdShowCallback)

    fun hideBanner(activity: Activity, adId: String)

    fun isBannerReady(vararg objects: Any): Boolean

    fun openBrowserActivity(context: Context, intent: Intent)

    fun openUserCenter(context: Context)

    fun showScoreDialog(context: Context, callback: ResponseCallback)

    fun getSocialInfo(activity: Activity, platformName: String, callback: ResultCallback)

    fun getFriendInfo(activity: Activity, platformName: String, callback: ResultCallback)

    fun invite(activity: Activity, platformName: String, json: String, callback: ResultCallback)

    fun onExit(activity: Activity, callback: ExitCallback, gameCustom: Boolean)

    /**
     * callback is optional, so a caller passing null relies on the Boolean return alone.
     */
    fun checkIsEmulator(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean

    fun getPermissionGrantedStatus(activity: Activity, permission: String): Int

    /**
     * Takes the permissions as one JSON string and answers nothing directly; results go to the
     * PermissionCallback given to registerPermissionsCallback.
     */
    fun requestPermissions(activity: Activity, permissionJson: String)

    fun registerPermissionsCallback(callback: PermissionCallback)

    /**
     * These two take SdkAdOptions and a listener per call, rather than an ad id with load and show
     * callbacks like the interstitial, reward and banner methods.
     */
    fun preloadAd(activity: Activity, adOpts: SdkAdOptions, listener: PreloadAdListener)

    fun showAd(activity: Activity, adOpts: SdkAdOptions, listener: ShowAdListener)
}
