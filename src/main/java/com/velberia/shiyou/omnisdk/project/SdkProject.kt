/*
 * Serves as the single entry point through which a host game drives the SDK layer. Application and
 * activity lifecycle calls, account, payment, ads, sharing, data reporting and permissions all
 * arrive here and are forwarded to the general plugins, DataReportManager, the current channel or
 * a dedicated manager. Results come back as OmniBus events, which the @OmniSubscribe methods pass
 * to the notifiers and callbacks the game registered. Events reach this object only between
 * onCreate, which registers it on the bus, and onDestroy, which unregisters it. Most forwarding
 * calls swallow exceptions and print them only in DEBUG_MODE.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velberia.shiyou.omnisdk.basic.fromJson
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.PayResult
import com.velberia.shiyou.omnisdk.core.bus.entity.getPermissionResultJson
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.InitParams
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.error.SdkErrorCode
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.manager.PermissionManager
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRequestModel
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.project.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.InitNotifier
import com.velberia.shiyou.omnisdk.project.callback.PayNotifier
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback
import com.velberia.shiyou.omnisdk.project.emulator.EmulatorUtils
import com.velberia.shiyou.omnisdk.project.interfaces.IAction
import com.velberia.shiyou.omnisdk.project.interfaces.Project
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import com.velberia.shiyou.omnisdk.project.manager.FunctionManager
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import com.velberia.shiyou.omnisdk.project.manager.ShareManager
import com.velberia.shiyou.omnisdk.project.utils.BrowserUtils

import kotlinx.coroutines.runBlocking

/**
 * The private constructor and the holder object below make this a process-wide singleton. It is
 * created once, when SingletonHolder is first loaded, and that happens under the JVM's
 * class-initialization lock, so concurrent first calls to getInstance still see one instance.
 */
class SdkProject private constructor() : Project, IAction {

    companion object {

        private const val TAG = "SdkProject# "

        /**
         * Every call returns the same object, so all notifier and callback fields below are shared
         * by every caller in the process.
         */
        fun getInstance() = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = SdkProject()
    }

    /**
     * Assigned only in onApplicationCreate, and only after canInit passes. Reading sdkApplication
     * before that point, or in a process where canInit returned false, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _sdkApplication: Application
    val sdkApplication: Application get() = _sdkApplication

    /**
     * These listener fields start as null and hold one listener each. Every setter replaces the
     * previous listener. Bus events that arrive while a field is still null are dropped without
     * error, because each handler calls through the safe-call operator.
     */
    private var initNotifier: InitNotifier? = null
    private var accountNotifier: AccountNotifier? = null
    private var payNotifier: PayNotifier? = null
    private var permissionCallback: PermissionCallback? = null

    //pay
    @Volatile private var productToBeReported: Product? = null

    /**
     * Only stores the parameters in SDKInfo for other components to read. It does no validation
     * and does not consult canInit.
     */
    override fun initialize(initParams: InitParams) {
        LogUtils.d(TAG, "initialize called: $initParams")
        SDKInfo.initParams = initParams
    }

    override fun onApplicationAttachBaseContext(base: Context?) {
        try {
            // If canInit itself throws, the catch below swallows the exception and execution falls
            // through to the init steps. A throwing check therefore behaves like a passing one.
            if (!canInit(base)) {
                LogUtils.i(TAG, "onApplicationAttachBaseContext can not Init")
                return
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }

        LogUtils.i(TAG, "init start")
        // runBlocking holds the calling thread, which during attachBaseContext is the thread
        // starting the application, until attachBaseContextTask has finished. Exceptions thrown
        // inside it are not caught here and propagate to the caller.
        runBlocking {
            attachBaseContextTask(base)
        }
        LogUtils.i(TAG, "init end")
    }

    /**
     * Runs its steps in a fixed order: store the application, load libraries, notify the general
     * plugins, then DataReportManager, then the channel. All of them share one try block, so a
     * failure at any step skips every later step, including the channel.
     */
    override fun onApplicationCreate(application: Application) {
        try {
            if (!canInit(application)) {
                LogUtils.i(TAG, "onApplicationCreate can not Init")
                return
            }
            _sdkApplication = application
            // Runs before any plugin or the channel sees onApplicationCreate, so that the
            // libraries it loads are in place before they run.
            FunctionManager.getInstance().loadLibrary(application)
            PluginManager.getInstance().generalPlugins.forEach {
                it.onApplicationCreate(application)
            }

            DataReportManager.onApplicationCreate(application)
            ChannelManager.getInstance().channel?.onApplicationCreate(application)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Follows the fan-out pattern used by most lifecycle forwards here: general plugins first,
     * then DataReportManager, then the channel if one exists. A single try covers the whole
     * sequence, so one throwing plugin stops the remaining plugins and the channel from being
     * told.
     */
    override fun onApplicationLowMemory() {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onApplicationLowMemory()
            }

            DataReportManager.onApplicationLowMemory()
            ChannelManager.getInstance().channel?.onApplicationLowMemory()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Uses the same plugins, then reporter, then channel order, with a single try around all of
     * it.
     */
    override fun onApplicationTrimMemory() {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onApplicationTrimMemory()
            }

            DataReportManager.onApplicationTrimMemory()
            ChannelManager.getInstance().channel?.onApplicationTrimMemory()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Uses the same fan-out order as the other application callbacks.
     */
    override fun onApplicationTerminate() {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onApplicationTerminate()
            }

            DataReportManager.onApplicationTerminate()
            ChannelManager.getInstance().channel?.onApplicationTerminate()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Holds the listener that initSuccess and initFailure report to. Init itself also calls
     * onFailure directly when its own steps throw.
     */
    override fun setInitNotifier(notifier: InitNotifier) {
        this.initNotifier = notifier
    }

    @OmniSubscribe(eventType = "project_init_success")
    fun initSuccess() {
        LogUtils.d(TAG, "initSuccess")
        // The success report is paired with onInitStart, which init records before the managers
        // and channel start.
        DataReportManager.InternalMonitor.onInitSuccess()
        initNotifier?.onSuccess()
    }

    @OmniSubscribe(eventType = "project_init_failure")
    fun initFailure(message: String) {
        LogUtils.d(TAG, "initFailure")
        // Both the SDK and the channel result use the unspecified code. Only the channel pair
        // carries the message, for example (unspecified code, "timeout") for message "timeout".
        DataReportManager.InternalMonitor.onInitFail(OmniResponseCode.unspecified, OmniResponseCode.unspecified.first to message)
        initNotifier?.onFailure(message)
    }

    /**
     * Registers with the bus before anything else. That way init events posted while the privacy
     * step and init run already reach initSuccess and initFailure.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.d(TAG, "onCreate")
        // 加入消息总线的订阅者队列
        OmniBus.register(this@SdkProject)

        // init is not called directly from here. The privacy step receives a callback built from
        // the activity, this object and the saved state.
        showPrivacyAgreement(activity, onCreatePrivacyCallback(activity, this, savedInstanceState))
    }

    /**
     * Performs the actual activity-level start-up in a set order: functions, plugins, reporting,
     * managers, the channel, then the FunctionManager steps. Failures are reported through
     * initNotifier.onFailure, either from the inner channel catch or from the outer catch.
     */
    internal fun init(activity: Activity, savedInstanceState: Bundle?) {
        try {
            FunctionManager.getInstance().loadFirst(activity)
            // Each plugin is wrapped in its own try, unlike the other lifecycle forwards. A plugin
            // that throws during onCreate therefore does not prevent later plugins from being
            // created.
            PluginManager.getInstance().generalPlugins.forEach {
                try {
                    it.onCreate(activity, savedInstanceState)
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace()
                }
            }
            // Goes through addCommonAttribute, so the value is passed to the external monitor and
            // to the channel. This happens before DataReportManager.onCreate and before the
            // channel's own onCreate below.
            addCommonAttribute("ad_channel_id", SharePreferenceUtils.getCpsOriginal(activity))
            DataReportManager.onCreate(activity, savedInstanceState)
            DataReportManager.InternalMonitor.onInitStart()

            // The account and order managers are started before the channel. They are stopped in
            // onDestroy, before the plugins and channel are torn down.
            AccountManager.getInstance().onCreate()
            OrderPayManager.getInstance().onCreate()
            // A channel failure gets its own catch. It reports the message to initNotifier but
            // lets the FunctionManager steps below still run. An exception with no message is
            // reported as the text "null", because e.message is converted with toString.
            try {
                ChannelManager.getInstance().channel?.onCreate(activity, savedInstanceState)
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
                initNotifier?.onFailure(e.message.toString())
            }
            // These five calls run in this order and only after the channel's onCreate has been
            // attempted. If one of them throws, the rest are skipped and the outer catch reports a
            // failure.
            FunctionManager.getInstance().let {
                it.sdkBaseInfo(activity)
                it.fetchDeviceId(activity)
                it.startWorker(activity)
                it.loadDataSwitch(activity)
                it.setDataConfig(activity)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            initNotifier?.onFailure(e.message.toString())
        }
    }

    /**
     * Uses the usual fan-out: plugins, then DataReportManager, then the channel, all inside one
     * try.
     */
    override fun onStart(activity: Activity) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onStart(activity)
            }

            DataReportManager.onStart(activity)
            ChannelManager.getInstance().channel?.onStart(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onRestart(activity: Activity) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onRestart(activity)
            }

            DataReportManager.onRestart(activity)
            ChannelManager.getInstance().channel?.onRestart(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * checkDelivered runs on every resume, after the plugins, the reporter and the channel have
     * been told. It is skipped if any of them throws.
     */
    override fun onResume(activity: Activity) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onResume(activity)
            }

            DataReportManager.onResume(activity)
            ChannelManager.getInstance().channel?.onResume(activity)
            FunctionManager.getInstance().checkDelivered(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Uses the same fan-out order as onStart.
     */
    override  fun onPause(activity: Activity) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onPause(activity)
            }

            DataReportManager.onPause(activity)
            ChannelManager.getInstance().channel?.onPause(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Uses the same fan-out order as onStart.
     */
    override  fun onStop(activity: Activity) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onStop(activity)
            }

            DataReportManager.onStop(activity)
            ChannelManager.getInstance().channel?.onStop(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Unregistering first means that no bus event reaches this object while the managers and
     * plugins are being torn down. Because one try covers every step, a throwing manager skips the
     * plugin, reporter and channel teardown.
     */
    override  fun onDestroy(activity: Activity) {
        try {
            // 注销消息总线的订阅者队列
            OmniBus.unregister(this@SdkProject)
            AccountManager.getInstance().onDestroy()
            OrderPayManager.getInstance().onDestroy()

            PluginManager.getInstance().generalPlugins.forEach {
                it.onDestroy(activity)
            }

            DataReportManager.onDestroy(activity)
            ChannelManager.getInstance().channel?.onDestroy(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Uses the usual plugins, then reporter, then channel order.
     */
    override  fun onNewIntent(activity: Activity, intent: Intent?) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onNewIntent(activity, intent)
            }

            DataReportManager.onNewIntent(activity, intent)
            ChannelManager.getInstance().channel?.onNewIntent(activity, intent)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * The same Bundle is handed to every plugin, the reporter and the channel in turn, so each can
     * write its own entries into it.
     */
    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onSaveInstanceState(activity, outState)
            }

            DataReportManager.onSaveInstanceState(activity, outState)
            ChannelManager.getInstance().channel?.onSaveInstanceState(activity, outState)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onRestoreInstanceState(activity, savedInstanceState)
            }

            DataReportManager.onRestoreInstanceState(activity, savedInstanceState)
            ChannelManager.getInstance().channel?.onRestoreInstanceState(activity, savedInstanceState)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Uses the usual plugins, then reporter, then channel order.
     */
    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onConfigurationChanged(activity, newConfig)
            }

            DataReportManager.onConfigurationChanged(activity, newConfig)
            ChannelManager.getInstance().channel?.onConfigurationChanged(activity, newConfig)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Every plugin and the channel receive each result, whatever the request code. Each receiver
     * must ignore codes it did not issue.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onActivityResult(activity, requestCode, resultCode, data)
            }

            DataReportManager.onActivityResult(activity, requestCode, resultCode, data)
            ChannelManager.getInstance().channel?.onActivityResult(activity, requestCode, resultCode, data)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Unlike the other lifecycle forwards, DataReportManager is not told about permission results.
     * Only the plugins and the channel are.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            }

            ChannelManager.getInstance().channel?.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * As with permission results, only the plugins and the channel hear about back presses.
     */
    override fun onBackPressed(activity: Activity) {
        try {
            PluginManager.getInstance().generalPlugins.forEach {
                it.onBackPressed(activity)
            }

            ChannelManager.getInstance().channel?.onBackPressed(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Only the channel decides, and it returns false when no channel exists. This call is not
     * wrapped in try, so a channel exception reaches the activity.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return ChannelManager.getInstance().channel?.onKeyDown(activity, keyCode, event) ?: false
    }

    /**
     * Exceptions are swallowed, so a failure at this point produces no notifier callback. Login
     * results reach the game only through the api_account_* bus events.
     */
    override fun login(activity: Activity, loginParam: Map<String, String>) {
        try {
            AccountManager.getInstance().login(activity, loginParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same as login: a logout outcome reaches the game only as a bus event.
     */
    override fun logout(activity: Activity) {
        try {
            AccountManager.getInstance().logout(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same as login: a switch outcome reaches the game only as a bus event.
     */
    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
        try {
            AccountManager.getInstance().switchAccount(activity, switchParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same as login: a bind outcome reaches the game only as a bus event.
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
        try {
            AccountManager.getInstance().bindAccount(activity, bindParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * This query and the two below are not wrapped in try, so AccountManager exceptions propagate
     * to the caller.
     */
    override fun getAccountMode(context: Context): Int {
        return AccountManager.getInstance().getAccountMode(context)
    }

    override fun getSwitchAccountMode(context: Context): Int {
        return AccountManager.getInstance().getSwitchAccountMode(context)
    }

    override fun getBindAccountMode(context: Context): Int {
        return AccountManager.getInstance().getBindAccountMode(context)
    }

    override fun setAccountNotifier(notifier: AccountNotifier) {
        this.accountNotifier = notifier
    }

    /**
     * Delete and restore are forwarded without a try block. Their outcomes arrive as the DELETE
     * and RESTORE account events.
     */
    override fun deleteAccount(activity: Activity, isCustomUI: Boolean) {
        AccountManager.getInstance().deleteAccount(activity, isCustomUI)
    }

    override fun restoreAccount(activity: Activity, isCustomUI: Boolean) {
        AccountManager.getInstance().restoreAccount(activity, isCustomUI)
    }

    @OmniSubscribe(eventType = "api_account_success")
    fun onAccountSuccess(type: AccountResult.Type) {
        LogUtils.i(TAG, "onAccountSuccess posted($type)")
        when (type) {
            AccountResult.Type.LOGIN -> { accountNotifier?.onLoginSuccess() }
            AccountResult.Type.SWITCH -> { accountNotifier?.onSwitchSuccess() }
            AccountResult.Type.BIND -> { accountNotifier?.onBindSuccess() }
            AccountResult.Type.LOGOUT -> { accountNotifier?.onLogoutSuccess() }
            AccountResult.Type.DELETE -> { accountNotifier?.onDeleteSuccess() }
            AccountResult.Type.RESTORE -> { accountNotifier?.onRestoreSuccess() }
            else -> {}
        }
    }

    @OmniSubscribe(eventType = "api_account_failure")
    fun onAccountFailure(resultType: AccountResult.Type, sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
        // The cancellation flag is only logged. The notifier receives every failure, including
        // cancellation, so the game must compare sdkResult.first against the cancelled code
        // itself.
        val isCancelled = sdkResult.first == OmniResponseCode.accountCancelled.first
        LogUtils.e(TAG, "onAccountFailure posted($resultType) : " +
                "[ $sdkResult , $channelResult, isCancelled = $isCancelled ]")
        accountNotifier?.onFailure(resultType, sdkResult, channelResult)
    }

    @OmniSubscribe(eventType = "api_kicked_out_success")
    fun onKickedOutSuccess(forceLogout: Boolean) {
        LogUtils.e(TAG, "AccountEventType.ApiKickedOutSuccess posted : forceLogout = $forceLogout")
        accountNotifier?.onKickedOut(forceLogout)
    }

    /**
     * Reads the current user info from AccountManager on each call. This call is not wrapped in
     * try.
     */
    override fun getUserInfo(): String {
        return AccountManager.getInstance().userInfo
    }

    override fun pay(activity: Activity, product: Product) {
        // Records the product before delegating, so that onPayFailure can still report it when the
        // failure carries no order id. The value is overwritten by the next pay call and is never
        // cleared in this class.
        productToBeReported = product
        try {
            OrderPayManager.getInstance().pay(activity, product)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Forwarded without a try block, so exceptions propagate to the caller.
     */
    override fun restoreNotify(activity: Activity) {
        OrderPayManager.getInstance().restoreNotify(activity)
    }

    override fun setPayNotifier(notifier: PayNotifier) {
        this.payNotifier = notifier
    }

    @OmniSubscribe(eventType = "api_pay_success")
    fun onPaySuccess(payResult: PayResult) {
        LogUtils.i(TAG, "onPaySuccess, payResult: $payResult")
        trackPayResult(OmniResponseCode.paySuccess.first)
        payNotifier?.onSuccess(payResult.sdkCodeMsg, payResult.order)
    }

    /**
     * Reports a payment outcome for the product and order that OrderPayManager holds as in
     * progress. It reports only when both are set and the code is the success, cancel or failure
     * code; any other code reports nothing. Example: a cancel with a product set but no order
     * reports nothing. Both fields are cleared afterwards in every case.
     */
    private fun trackPayResult(
        resultCode: Int,
        sdkResult: Pair<Int, String>? = null,
        channelResult: Pair<Int, String>? = null
    ) {
        LogUtils.i(TAG, "trackPayResult(...) called")
        val product = OrderPayManager.getInstance().productInPayProcess
        if (product != null) {
            val order = OrderPayManager.getInstance().orderInPayProcess

            if (order != null) {
                // The decision compares only the numeric first element of each response-code pair.
                if (resultCode == OmniResponseCode.paySuccess.first) {
                    DataReportManager.InternalMonitor.onPaySuccess(product, order)
                } else if (resultCode == OmniResponseCode.payCancel.first) {
                    DataReportManager.InternalMonitor.onPayCancel(product, order)
                } else if (resultCode == OmniResponseCode.payFailed.first) {
                    // Missing SDK or channel results are replaced with the unspecified pair, so
                    // the failure report always has both.
                    DataReportManager.InternalMonitor.onPayFail(
                        sdkResult ?: OmniResponseCode.unspecified,
                        channelResult ?: OmniResponseCode.unspecified,
                        product,
                        order
                    )
                }
            }
        }

        // Clearing happens even when nothing was reported, so a later event cannot report against
        // a stale purchase.
        OrderPayManager.getInstance().productInPayProcess = null
        OrderPayManager.getInstance().orderInPayProcess = null
    }

    @OmniSubscribe(eventType = "api_pay_failure")
    fun onPayFailure(payResult: PayResult) {
        LogUtils.i(TAG, "onPayFailure, payResult: $payResult")
        val gameOrderId = payResult.order?.orderId
        if (!gameOrderId.isNullOrEmpty()) {
            trackPayResult(
                OmniResponseCode.payFailed.first,
                payResult.sdkCodeMsg,
                payResult.channelCodeMsg ?: OmniResponseCode.unspecified
            )
        } else {
            // 上报失败
            productToBeReported?.let {
                DataReportManager.InternalMonitor.onPayFail(
                    payResult.sdkCodeMsg,
                    payResult.channelCodeMsg ?: OmniResponseCode.unspecified, it, payResult.order)
            }
        }
        // The notifier receives the raw channel result, which can be null, not the fallback used
        // for reporting.
        payNotifier?.onFailure(payResult.sdkCodeMsg, payResult.channelCodeMsg, payResult.order)
    }

    @OmniSubscribe(eventType = "api_pay_cancel")
    fun onPayCancel(gameTradeNo: String) {
        LogUtils.i(TAG, "onPayCancel")
        trackPayResult(OmniResponseCode.payCancel.first)
        payNotifier?.onCancel()
    }

    /**
     * If launching the share UI throws, the exception is swallowed and the callback is not
     * invoked.
     */
    override fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        try {
            ShareManager.getInstance().launchShareEntryUi(activity, platform, param, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * With no channel, nothing is loaded and the callback is never invoked. This applies to every
     * ad load, show and hide method below.
     */
    override fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback) {
        try {
            ChannelManager.getInstance().channel?.loadInterstitial(context, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun showInterstitial(context: Context, adId: String, callback: AdShowCallback) {
        try {
            ChannelManager.getInstance().channel?.showInterstitial(context, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * The varargs are spread unchanged into the channel. The result is false when there is no
     * channel or the check throws.
     */
    override fun isInterstitialReady(vararg objects: Any): Boolean {
        try {
            return ChannelManager.getInstance().channel?.isInterstitialReady(*objects) ?: false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
        return false
    }

    /**
     * Same channel-only forwarding as interstitial loading.
     */
    override fun loadReward(context: Context, adId: String, callback: AdLoadCallback) {
        try {
            ChannelManager.getInstance().channel?.loadReward(context, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun showReward(context: Context, adId: String, callback: AdShowCallback) {
        try {
            ChannelManager.getInstance().channel?.showReward(context, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same false-on-missing-channel-or-exception rule as the interstitial check.
     */
    override fun isRewardReady(vararg objects: Any): Boolean {
        try {
            return ChannelManager.getInstance().channel?.isRewardReady(*objects) ?: false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
        return false
    }

    override fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback) {
        try {
            ChannelManager.getInstance().channel?.loadBanner(activity, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * A null container is passed through, and the channel decides what gravity means in that case.
     */
    override fun showBanner(activity: Activity, adId: String, gravity: Int, container: ViewGroup?, callback: AdShowCallback) {
        try {
            ChannelManager.getInstance().channel?.showBanner(activity, adId, gravity, container, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun hideBanner(activity: Activity, adId: String) {
        try {
            ChannelManager.getInstance().channel?.hideBanner(activity, adId)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same false-on-missing-channel-or-exception rule as the other ready checks.
     */
    override fun isBannerReady(vararg objects: Any): Boolean {
        try {
            return ChannelManager.getInstance().channel?.isBannerReady(*objects) ?: false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
        return false
    }

    /**
     * The game-event reports from here down share one pattern: the external monitor first, then
     * the channel, inside a single try. If the monitor throws, the channel never hears of the
     * event.
     */
    override fun onCreateRole(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onCreateRole(roleInfo)
            ChannelManager.getInstance().channel?.onCreateRole(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onEnterGame(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onEnterGame(roleInfo)
            ChannelManager.getInstance().channel?.onEnterGame(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onRoleLevelUp(roleInfo)
            ChannelManager.getInstance().channel?.onRoleLevelUp(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * All six mission arguments are passed unchanged to both the monitor and the channel. The
     * begin, success and fail variants differ only in the method they call.
     */
    override fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
        try {
            DataReportManager.ExternalMonitor.onMissionBegin(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            ChannelManager.getInstance().channel?.onMissionBegin(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
        try {
            DataReportManager.ExternalMonitor.onMissionSuccess(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            ChannelManager.getInstance().channel?.onMissionSuccess(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
        try {
            DataReportManager.ExternalMonitor.onMissionFail(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            ChannelManager.getInstance().channel?.onMissionFail(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Currency purchase, reward and consume events follow the same monitor-then-channel order.
     */
    override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gameTradeNo: String) {
        try {
            DataReportManager.ExternalMonitor.onVirtualCurrencyPurchase(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gameTradeNo)
            ChannelManager.getInstance().channel?.onVirtualCurrencyPurchase(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gameTradeNo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onVirtualCurrencyReward(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String) {
        try {
            DataReportManager.ExternalMonitor.onVirtualCurrencyReward(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gainChannel, gainChannelType, gameTradeNo)
            ChannelManager.getInstance().channel?.onVirtualCurrencyReward(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gainChannel, gainChannelType, gameTradeNo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onVirtualCurrencyConsume(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, itemName: String, itemNum: Int, itemType: String) {
        try {
            DataReportManager.ExternalMonitor.onVirtualCurrencyConsume(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, itemName, itemNum, itemType)
            ChannelManager.getInstance().channel?.onVirtualCurrencyConsume(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, itemName, itemNum, itemType)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String) {
        try {
            DataReportManager.ExternalMonitor.onEvent(roleInfo, eventId, eventDesc, eventVal, eventBody)
            ChannelManager.getInstance().channel?.onEvent(roleInfo, eventId, eventDesc, eventVal, eventBody)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Reports the game's own pay-finished notice, separately from the bus-driven pay results
     * above.
     */
    override fun onPayFinish(payInfo: PayInfo) {
        try {
            DataReportManager.ExternalMonitor.onPayFinish(payInfo)
            ChannelManager.getInstance().channel?.onPayFinish(payInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onGameLoadResource() {
        try {
            DataReportManager.ExternalMonitor.onGameLoadResource()
            ChannelManager.getInstance().channel?.onGameLoadResource()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onGameLoadConfig() {
        try {
            DataReportManager.ExternalMonitor.onGameLoadConfig()
            ChannelManager.getInstance().channel?.onGameLoadConfig()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onOpenAnnouncement() {
        try {
            DataReportManager.ExternalMonitor.onOpenAnnouncement()
            ChannelManager.getInstance().channel?.onOpenAnnouncement()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onCloseAnnouncement() {
        try {
            DataReportManager.ExternalMonitor.onCloseAnnouncement()
            ChannelManager.getInstance().channel?.onCloseAnnouncement()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onNewUserMission(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onNewUserMission(roleInfo)
            ChannelManager.getInstance().channel?.onNewUserMission(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        try {
            DataReportManager.ExternalMonitor.onPrivateFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            ChannelManager.getInstance().channel?.onPrivateFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        try {
            DataReportManager.ExternalMonitor.onPublicFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            ChannelManager.getInstance().channel?.onPublicFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * The attribute is set in the external monitor and on the channel. init uses this method for
     * ad_channel_id.
     */
    override fun addCommonAttribute(key: String, value: String) {
        try {
            DataReportManager.ExternalMonitor.addCommonAttribute(key, value)
            ChannelManager.getInstance().channel?.addCommonAttribute(key, value)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * The channel is asked first and then each plugin. The first positive answer returns true, and
     * an exception anywhere returns false.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        try {
            if (ChannelManager.getInstance().channel?.isMethodSupported(methodName) == true) {
                return true
            }
            PluginManager.getInstance().generalPlugins.forEach {
                if (it.isMethodSupported(methodName)) {
                    return true
                }
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
        return false
    }

    /**
     * Calls a method by name through reflection. If the channel supports the name, only the
     * channel is called. Otherwise every plugin that supports it is called, because the loop keeps
     * going after a match; two supporting plugins means two calls. Any return value is discarded.
     */
    override fun invokeMethod(methodName: String, vararg objects: Any) {
        LogUtils.i(TAG, "methodName: " + methodName + " ,size " + objects.size)
        try {
            var isFound = false
            val channel = ChannelManager.getInstance().channel
            if (channel != null && channel.isMethodSupported(methodName)) {
                LogUtils.i(TAG, "channel support")
                // With no arguments the name is resolved without parameters. Otherwise the
                // arguments are spread, so overload resolution depends on their runtime types.
                if (objects.isEmpty()) {
                    ReflectUtils.reflect(channel).method(methodName)
                } else {
                    ReflectUtils.reflect(channel).method(methodName, *objects)
                }
                isFound = true
            }
            if (!isFound) {
                PluginManager.getInstance().generalPlugins.forEach {
                    if (it.isMethodSupported(methodName)) {
                        LogUtils.i(TAG, "plugin support")

                        if (objects.isEmpty()) {
                            ReflectUtils.reflect(it).method(methodName)
                        } else {
                            ReflectUtils.reflect(it).method(methodName, *objects)
                        }

                        isFound = true
                    }
                }
            }
            // An unsupported name is only logged. The caller receives no signal.
            if (!isFound) {
                LogUtils.e(TAG, "OmniSDK not support this method: " + methodName + ", check method name and params.")
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "invokeMethod-error: check method name and params.")
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Forwarded without a try block.
     */
    override fun openBrowserActivity(context: Context, intent: Intent) {
        BrowserUtils.startBrowser(context, intent)
    }

    /**
     * Does nothing when no channel is present, and is not wrapped in try.
     */
    override fun openUserCenter(context: Context) {
        ChannelManager.getInstance().channel?.openUserCenter(context)
    }

    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        // When neither the channel nor any plugin supports the method, the callback receives
        // methodNoSupport at once.
        try {
            if (isMethodSupported("showScoreDialog")) {
                ChannelManager.getInstance().channel?.showScoreDialog(context, callback)
            } else {
                callback.onFailure(OmniResponseCode.methodNoSupport)
                LogUtils.e(TAG, "Channel not support this method")
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun getSocialInfo(activity: Activity, platformName: String, callback: ResultCallback) {
        // A plugin registered under platformName is called directly. Otherwise the request falls
        // back to invokeMethod with the activity and callback as reflective arguments.
        try {
            val plugin = PluginManager.getInstance().getPlugin(platformName)
            if (plugin != null) {
                plugin.getSocialInfo(activity, callback)
            } else {
                invokeMethod("getSocialInfo", activity, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same plugin-or-reflection routing as getSocialInfo.
     */
    override fun getFriendInfo(activity: Activity, platformName: String, callback: ResultCallback) {
        try {
            val plugin = PluginManager.getInstance().getPlugin(platformName)
            if (plugin != null) {
                plugin.getFriendInfo(activity, callback)
            } else {
                invokeMethod("getFriendInfo", activity, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same routing, with the JSON passed between the activity and the callback in the reflective
     * call.
     */
    override fun invite(activity: Activity, platformName: String, json: String, callback: ResultCallback) {
        try {
            val plugin = PluginManager.getInstance().getPlugin(platformName)
            if (plugin != null) {
                plugin.invite(activity, json, callback)
            } else {
                invokeMethod("invite", activity, json, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onExit(activity: Activity, callback: ExitCallback, gameCustom: Boolean) {
        // With a channel, the channel decides how to exit and receives a wrapped callback built
        // from this object. Without one, showExitDialog is used directly.
        try {
            val channel = ChannelManager.getInstance().channel
            if (channel != null) {
                channel.onExit(activity, onExitCallback(callback, this, gameCustom, activity))
            } else {
                showExitDialog(gameCustom, activity, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Returns the emulator utility's result directly. The suspect count is passed through
     * unchanged.
     */
    override fun checkIsEmulator(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean {
        return EmulatorUtils.getInstance().readSysProperty(context, callback, suspectNum)
    }

    /**
     * Returns only the status field of the helper's result.
     */
    override fun getPermissionGrantedStatus(activity: Activity, permission: String): Int {
        return PermissionHelper.getPermissionGrantedStatus(activity, permission).status
    }

    override fun requestPermissions(activity: Activity, permissionJson: String) {
        // Both catch branches give the same result, so malformed or unreadable JSON is handled
        // like a missing model.
        val permissionRequestModel = try {
            Gson().fromJson<PermissionRequestModel>(permissionJson)
        } catch (e: JsonParseException) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }

        // A missing model is still reported to the game, as not all granted with empty granted and
        // denied lists. If no permission callback is registered, the result is dropped.
        if (permissionRequestModel == null) {
            LogUtils.e(TAG, "permissionRequestModel is null, request finish.")
            permissionCallback?.onResult(getPermissionResultJson(false, emptyList(), emptyList()))
        } else {
            // The manager's three-part result is turned into JSON before it reaches the game's
            // callback, matching the format of onPermissionResult below.
            PermissionManager.requestPermissions(activity, permissionRequestModel, object :
                RequestCallback {
                override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                    permissionCallback?.onResult(getPermissionResultJson(allGranted, grantedList, deniedList))
                }
            })
        }
    }

    /**
     * Replaces any earlier callback. Both requestPermissions and the bus handler below report to
     * this single callback.
     */
    override fun registerPermissionsCallback(callback: PermissionCallback) {
        this.permissionCallback = callback
    }

    @OmniSubscribe(eventType = "api_permission_result")
    fun onPermissionResult(permissionJson: String) {
        LogUtils.i(TAG, "onPermissionResult, permissionJson $permissionJson")
        permissionCallback?.onResult(permissionJson)
    }

    // 内部方法

    // 显示退出界面
    internal fun showExitDialog(gameCustom: Boolean, activity: Activity, callback: ExitCallback) {
        // When gameCustom is true, the callback gets onExit(true) at once and no dialog is shown.
        // Otherwise the dialog's listener dismisses it and reports onExit(false). Text comes from
        // the exit_title and exit_message strings.
        LogUtils.i(TAG, "showExitDialog, gameCustom $gameCustom")
        if (gameCustom) {
            callback.onExit(true)
        } else {
            DialogUIUtils.showDialog(activity,
                getString("exit_title", activity),
                getString("exit_message", activity), false,
                { dialog, _ ->
                    dialog.dismiss()
                    callback.onExit(false)
                }
            )
        }
    }

    /**
     * 数据消费事件上报
     * @param roleInfo  角色信息
     * @param consumeNum 虚拟币消耗量
     */
    override fun dataConsumeEvent(roleInfo: RoleInfo, consumeNum: Int) {
        // Unlike the other game-event reports, the monitor and the channel each have their own
        // try. A monitor failure therefore does not keep the channel from receiving the event.
        try {
            DataReportManager.ExternalMonitor.dataConsumeEvent(roleInfo, consumeNum)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        try {
            ChannelManager.getInstance().channel?.dataConsumeEvent(roleInfo, consumeNum)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    override fun preloadAd(activity: Activity, adOpts: SdkAdOptions, listener: PreloadAdListener) {
        // With no ads plugins, the listener gets FUNCTION_NOT_SUPPORTED at once. Otherwise every
        // ads plugin receives the same listener, so it may be called once per plugin.
        val adsPlugins = PluginManager.getInstance().adsPlugin
        if (adsPlugins == null) {
            listener.onPreloadAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
        } else {
            try {
                adsPlugins.forEach {
                    it.preloadAd(activity, adOpts, listener)
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
                listener.onPreloadAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
            }
        }
    }

    override fun showAd(activity: Activity, adOpts: SdkAdOptions, listener: ShowAdListener) {
        // Uses the same routing and failure handling as preloadAd, with showAd on each ads plugin.
        val adsPlugins = PluginManager.getInstance().adsPlugin
        if (adsPlugins == null) {
            listener.onShowAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
        } else {
            try {
                adsPlugins.forEach {
                    it.showAd(activity, adOpts, listener)
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
                listener.onShowAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
            }
        }
    }
}
