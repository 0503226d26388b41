/*
 * Acts as the single object a game calls for login, accounts, payment, sharing, permissions, ads,
 * reflection-style calls and Android lifecycle forwarding. start passes the game's listener to
 * OmniSDKV3ToV2Listener, and purchase reports its own validation failures through
 * OmniSDKV3ToV2Listener.listener, so start is meant to run before other calls. Most methods hand
 * their work to the SdkProject instance, but track calls the event itself and
 * openAppPermissionSettings starts a settings screen directly. The instance joins OmniBus in each
 * activity onCreate and leaves it in onDestroy, while OmniBus.init runs once in
 * onApplicationCreate.
 */
package com.velberia.shiyou.omnisdk.api.v3

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log
import android.view.KeyEvent
import com.velberia.shiyou.omnisdk.api.convert
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKLoginInfo
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKAdOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKDeleteAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKGetPermissionOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKLinkAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKLoginOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOpenBrowserOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKPurchaseOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKQuitOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKRequestPermissionsOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKRestoreAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSocialShareOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSwitchAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IAds
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IApplicationLifeCycle
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IHelper
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IOmni
import com.velberia.shiyou.omnisdk.api.v3.interfaces.IReflect
import com.velberia.shiyou.omnisdk.api.v3.interfaces.ISocial
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKOpenScoreListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKPreloadAdListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKQuitListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKRequestPermissionsListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKShowAdListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKSocialShareListener
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.project.SdkProject

/**
 * This is the v3 entry point. Each call converts its v3 options and listeners to the v2 form and
 * delegates to SdkProject.getInstance().
 */
open class OmniSDKv3 private constructor() : IOmni, IActivityLifeCycle,
    IApplicationLifeCycle, ISocial,
    IHelper, IReflect, IAds {

    companion object {
        /**
         * Added after the prefix in logout's log tag, which gives "OmniSDK=> OmniSDK# ".
         */
        const val tag = "OmniSDK# "

        @JvmStatic
        val instance: OmniSDKv3 = SingletonHolder.holder
    }

    override fun start(opts: OmniSDKOptions) {
        // The !! throws NullPointerException when opts.listener is null, and initialize is then
        // never called.
        OmniSDKV3ToV2Listener listen opts.listener!!
        SdkProject.getInstance().initialize(opts.convertV3toV2())
    }

    override fun login(activity: Activity, opts: OmniSDKLoginOptions?) {
        SdkProject.getInstance().login(activity, opts.convertV3toV2())
    }

    override fun logout(activity: Activity) {
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $tag", "logout...")
        }
        SdkProject.getInstance().logout(activity)
    }

    override fun getLoginInfo(): OmniSDKLoginInfo? {
        return SdkProject.getInstance().getUserInfo().convertV3toV2()
    }

    override fun linkAccount(activity: Activity, opts: OmniSDKLinkAccountOptions?) {
        SdkProject.getInstance().bindAccount(activity, opts.convertV3toV2())
    }

    override fun switchAccount(activity: Activity, opts: OmniSDKSwitchAccountOptions?) {
        SdkProject.getInstance().switchAccount(activity, opts.convertV3toV2())
    }

    override fun deleteAccount(activity: Activity, opts: OmniSDKDeleteAccountOptions?) {
        // enableCustomUI is passed as it is, so null options or a null flag give false.
        SdkProject.getInstance().deleteAccount(activity, opts?.enableCustomUI ?: false)
    }

    override fun restoreAccount(activity: Activity, opts: OmniSDKRestoreAccountOptions?) {
        // The flag is negated here, unlike in deleteAccount: null options give !false = true, and
        // enableCustomUI = true gives false.
        SdkProject.getInstance().restoreAccount(activity, !(opts?.enableCustomUI ?: false))
    }

    override fun openAccountCenter(activity: Activity) {
        // The account center is reached by name through invokeMethod, so the activity goes through
        // the same callback-conversion loop as any other argument.
        invokeMethod("updateUserInfo", activity)
    }

    override fun purchase(activity: Activity, opts: OmniSDKPurchaseOptions) {
        try {
            // Only IllegalArgumentException is caught here; any other exception from validate
            // reaches the caller.
            opts.validate()
        } catch (e: IllegalArgumentException) {
            // The error goes to the listener given at start as a failed purchase, and the return
            // means pay is not called with invalid options.
            OmniSDKV3ToV2Listener.listener.onPurchase(OmniSDKResult.fail(e.toOmniSDKError()))
            return
        }
        SdkProject.getInstance().pay(activity, opts.convertV3toV2())
    }

    override fun track(event: OmniSDKEvent) {
        event.trackByEvent()
    }

    /**
     * These three pass their results straight through; the v3 name "link" matches the v2 name
     * "bind", as in linkAccount.
     */
    fun getAccountMode(context: Context) = SdkProject.getInstance().getAccountMode(context)
    fun getSwitchAccountMode(context: Context) = SdkProject.getInstance().getSwitchAccountMode(context)
    fun getLinkAccountMode(context: Context) = SdkProject.getInstance().getBindAccountMode(context)

    //----Activity LifeCycle Start----
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // Registration happens before SdkProject's onCreate, so the bus already knows this
        // instance while the project handles creation; each activity onCreate registers the same
        // singleton again.
        OmniBus.register(this)
        SdkProject.getInstance().onCreate(activity, savedInstanceState)
    }

    override fun onStart(activity: Activity) {
        SdkProject.getInstance().onStart(activity)
    }

    override fun onRestart(activity: Activity) {
        SdkProject.getInstance().onRestart(activity)
    }

    override fun onResume(activity: Activity) {
        SdkProject.getInstance().onResume(activity)
    }

    override fun onPause(activity: Activity) {
        SdkProject.getInstance().onPause(activity)
    }

    override fun onStop(activity: Activity) {
        SdkProject.getInstance().onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        // Unregistration comes before the project's onDestroy and undoes the registration made in
        // onCreate.
        OmniBus.unregister(this)
        SdkProject.getInstance().onDestroy(activity)
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        SdkProject.getInstance().onNewIntent(activity, intent)
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        SdkProject.getInstance().onSaveInstanceState(activity, outState)
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        SdkProject.getInstance().onRestoreInstanceState(activity, savedInstanceState)
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        SdkProject.getInstance().onConfigurationChanged(activity, newConfig)
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        SdkProject.getInstance().onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        SdkProject.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    override fun onBackPressed(activity: Activity) {
        SdkProject.getInstance().onBackPressed(activity)
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        // The project's Boolean is returned unchanged, which tells the activity whether the key
        // was handled.
        return SdkProject.getInstance().onKeyDown(activity, keyCode, event)
    }
    //----Activity LifeCycle End----

    //----Application LifeCycle Start----
    override fun onApplicationAttachBaseContext(base: Context) {
        SdkProject.getInstance().onApplicationAttachBaseContext(base)
    }

    override fun onApplicationCreate(application: Application) {
        SdkProject.getInstance().onApplicationCreate(application)
        // The bus is set up only after SdkProject has handled application creation.
        OmniBus.init()
    }

    override fun onApplicationLowMemory() {
        SdkProject.getInstance().onApplicationLowMemory()
    }

    override fun onApplicationTrimMemory() {
        SdkProject.getInstance().onApplicationTrimMemory()
    }

    override fun onApplicationTerminate() {
        SdkProject.getInstance().onApplicationTerminate()
    }

    //----Application LifeCycle End----

    override fun socialShare(
        activity: Activity,
        opts: OmniSDKSocialShareOptions,
        listener: OmniSDKSocialShareListener
    ) {
        // The share platform is converted on its own and passed apart from the converted options.
        SdkProject.getInstance().share(
            activity, opts.platform.convertV3toV2(), opts.convertV3toV2(),
            listener.convertV3toV2()
        )
    }

    //----Helper Start----
    override fun openScoreDialog(activity: Activity, listener: OmniSDKOpenScoreListener) {
        SdkProject.getInstance().showScoreDialog(activity, listener.convertV3toV2())
    }

    override fun openBrowserActivity(activity: Activity, opts: OmniSDKOpenBrowserOptions) {
        SdkProject.getInstance().openBrowserActivity(activity, opts.convertV3toV2())
    }

    override fun checkEmulator(activity: Activity): Boolean {
        // The caller supplies only the activity; the other two arguments are fixed as null and 3.
        return SdkProject.getInstance().checkIsEmulator(activity, null, 3)
    }

    override fun quit(activity: Activity, opts: OmniSDKQuitOptions, listener: OmniSDKQuitListener) {
        SdkProject.getInstance().onExit(
            activity,
            listener.convertV3toV2(),
            opts.convertV3toV2()
        )
    }

    override fun openAppPermissionSettings(activity: Activity) {
        // This builds the intent here instead of going through SdkProject; the package: URI opens
        // the system details page of the running app's own package.
        activity.startSafeActivity(Intent().apply {
            action = ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:${activity.packageName}")
        })
    }

    override fun getPermissionGrantedStatus(
        activity: Activity,
        opts: OmniSDKGetPermissionOptions
    ): Int {
        // The project's Int status is returned unchanged.
        return SdkProject.getInstance().getPermissionGrantedStatus(activity, opts.convertV3toV2())
    }

    override fun requestPermissions(
        activity: Activity,
        opts: OmniSDKRequestPermissionsOptions,
        listener: OmniSDKRequestPermissionsListener
    ) {
        // The converted listener is registered before the request starts, so it is in place when
        // the permission result is delivered.
        SdkProject.getInstance().registerPermissionsCallback(listener.convertV3toV2())
        SdkProject.getInstance().requestPermissions(activity, opts.convertV3toV2())
    }
    //----Helper End----

    //----Reflect Start----
    override fun isMethodSupported(methodName: String): Boolean {
        return SdkProject.getInstance().isMethodSupported(methodName)
    }

    override fun invokeMethod(methodName: String, vararg objects: Any?) {
        // With no arguments there is nothing to convert, so the empty array is passed on as it is.
        if (objects.isEmpty()) {
            SdkProject.getInstance().invokeMethod(methodName, *(objects as Array<out Any>))
        } else {
            // Callbacks are converted to their v2 form before being passed on
            val callbacks = arrayListOf<Any?>()
            // Each argument keeps its position: a ResponseCallback or ResultCallback is replaced
            // by its convert result, and anything else, including null, is copied as it is. For
            // example, ("x", activity, cb) becomes ("x", activity, convert(cb)).
            objects.forEach {
                if (it is ResponseCallback) {
                    callbacks.add(convert(it))
                } else if (it is ResultCallback) {
                    callbacks.add(convert(it))
                } else {
                    callbacks.add(it)
                }
            }
            SdkProject.getInstance().invokeMethod(methodName, *(callbacks.toTypedArray() as Array<out Any>))
        }

    }
    //----Reflect End----

    override fun preloadAd(
        activity: Activity,
        adOpts: OmniSDKAdOptions,
        listener: OmniSDKPreloadAdListener
    ) {
        // The ad methods use convertAds rather than convertV3toV2 for both options and listener.
        SdkProject.getInstance().preloadAd(activity, adOpts.convertAds(), listener.convertAds())
    }

    override fun showAd(activity: Activity, adOpts: OmniSDKAdOptions, listener: OmniSDKShowAdListener) {
        SdkProject.getInstance().showAd(activity, adOpts.convertAds(), listener.convertAds())
    }

    /**
     * The nested object holds the one instance, and the private constructor stops other code from
     * making another one.
     */
    private object SingletonHolder {
        val holder = OmniSDKv3()
    }

}
