/*
 * Fans events out to the data plugins that PluginManager reports, so that SDK and game code reach
 * all of them through one entry point. The outer object relays application and activity lifecycle
 * callbacks. ExternalMonitor relays events the game reports, such as role, mission, currency,
 * code-use and payment events. InternalMonitor relays the SDK's own stages: init, login, logout,
 * register, real-name and pay. All three ask PluginManager for the plugin list again on each call
 * and pass the arguments on unchanged, in list order, doing nothing when that list is null; none
 * of them keeps state between calls.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.interfaces.IInternalDataMonitor
import com.velberia.shiyou.omnisdk.core.plugin.DataPlugin
import com.velberia.shiyou.omnisdk.core.plugin.IPlugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

// 仅在调试模式下输出日志
private fun LOGD(tag: String, msg: String) {
    // Callers build the message, including any interpolated values, before this check runs, so
    // that cost is paid even when DEBUG_MODE is off. When it is on, the line goes to Logcat at
    // debug level under the given tag prefixed with "OmniSDK=> ".
    if (DEBUG_MODE) {
        Log.d("OmniSDK=> $tag", msg)
    }
}

/**
 * 数据上报管理类
 */
object DataReportManager : IPlugin {

    /**
     * Nothing is cached here, so every forwarder below sees whatever PluginManager returns at the
     * moment of the call. A null result turns each forwarder into a no-op through the safe call.
     */
    private fun getDataPluginList(): List<DataPlugin>? {
        return PluginManager.getInstance().getDataPlugins()
    }

    // 实现 IPlugin 接口方法

    override fun onApplicationAttachBaseContext(base: Context?) {
        // Plugins are called one after another on the caller's thread, in list order. If one
        // plugin throws, the exception leaves this method and later plugins are not called for
        // that event.
        getDataPluginList()?.forEach {
            it.onApplicationAttachBaseContext(base)
        }
    }

    /**
     * The remaining lifecycle forwarders follow the same pattern and differ only in the callback
     * and arguments they pass.
     */
    override fun onApplicationCreate(application: Application) {
        getDataPluginList()?.forEach {
            it.onApplicationCreate(application)
        }
    }

    override fun onApplicationLowMemory() {
        getDataPluginList()?.forEach {
            it.onApplicationLowMemory()
        }
    }

    override fun onApplicationTrimMemory() {
        getDataPluginList()?.forEach {
            it.onApplicationTrimMemory()
        }
    }

    override fun onApplicationTerminate() {
        getDataPluginList()?.forEach {
            it.onApplicationTerminate()
        }
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        getDataPluginList()?.forEach {
            it.onCreate(activity, savedInstanceState)
        }
    }

    override fun onStart(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onStart(activity)
        }
    }

    override fun onRestart(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onRestart(activity)
        }
    }

    override fun onResume(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onResume(activity)
        }
    }

    override fun onPause(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onPause(activity)
        }
    }

    override fun onStop(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onStop(activity)
        }
    }

    override fun onDestroy(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onDestroy(activity)
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        getDataPluginList()?.forEach {
            it.onNewIntent(activity, intent)
        }
    }

    /**
     * Every plugin writes into the same outState Bundle in turn. If two plugins use the same key,
     * the later one in list order overwrites the earlier value.
     */
    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        getDataPluginList()?.forEach {
            it.onSaveInstanceState(activity, outState)
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        getDataPluginList()?.forEach {
            it.onRestoreInstanceState(activity, savedInstanceState)
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        getDataPluginList()?.forEach {
            it.onConfigurationChanged(activity, newConfig)
        }
    }

    /**
     * No request code is filtered here, so every plugin receives every result and must ignore
     * codes it does not recognise.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        getDataPluginList()?.forEach {
            it.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    /**
     * As with activity results, the permission arrays go to every plugin unfiltered, and all
     * plugins share the same array objects.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        getDataPluginList()?.forEach {
            it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed(activity: Activity) {
        getDataPluginList()?.forEach {
            it.onBackPressed(activity)
        }
    }

    /**
     * Unlike the other callbacks, key events are not forwarded to any plugin. The method always
     * returns false, reporting the key as not handled.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Each method logs its own name in debug mode and then passes its arguments unchanged to every
     * data plugin. All plugins therefore receive the very same roleInfo and parameter objects.
     */
    object ExternalMonitor : IDataMonitor {

        /**
         * The tag ends in "# " so that log lines read, for example, "OmniSDK=>
         * DataReportManager(ExternalMonitor)# onCreateRole(...) called".
         */
        private const val tag: String = "DataReportManager(ExternalMonitor)# "

        /**
         * This is the data plugin list from PluginManager, held as IDataMonitor references so the
         * calls below bind to the monitor methods. A null list means no event is relayed.
         */
        private fun getExternalDataMonitors(): List<IDataMonitor>? {
            return PluginManager.getInstance().getDataPlugins()
        }

        // 实现 IDataMonitor 接口方法

        override fun onDelayReportActive(activity: Activity) {
            // The log line is written even when no plugin is registered. A "called" line therefore
            // shows only that the call reached this relay, not that any plugin handled it.
            LOGD(tag, "onDelayReportActive(...) called")
            getExternalDataMonitors()?.forEach {
                it.onDelayReportActive(activity)
            }
        }

        override fun onCreateRole(roleInfo: RoleInfo) {
            LOGD(tag, "onCreateRole(...) called")
            getExternalDataMonitors()?.forEach {
                it.onCreateRole(roleInfo)
            }
        }

        override fun onEnterGame(roleInfo: RoleInfo) {
            LOGD(tag, "onEnterGame(...) called")
            getExternalDataMonitors()?.forEach {
                it.onEnterGame(roleInfo)
            }
        }

        override fun onRoleLevelUp(roleInfo: RoleInfo) {
            LOGD(tag, "onRoleLevelUp(...) called")
            getExternalDataMonitors()?.forEach {
                it.onRoleLevelUp(roleInfo)
            }
        }

        /**
         * Begin, success and fail take the same parameters and are forwarded the same way. For
         * plugins, the method that was called is the only thing that marks the outcome.
         */
        override fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
            LOGD(tag, "onMissionBegin(...) called")
            getExternalDataMonitors()?.forEach {
                it.onMissionBegin(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            }
        }

        override fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
            LOGD(tag, "onMissionSuccess(...) called")
            getExternalDataMonitors()?.forEach {
                it.onMissionSuccess(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            }
        }

        override fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
            LOGD(tag, "onMissionFail(...) called")
            getExternalDataMonitors()?.forEach {
                it.onMissionFail(roleInfo, missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
            }
        }

        /**
         * amount and virtualCurrencyTotal are passed on exactly as given. No range or sign check
         * is made, so a negative amount, for example, reaches every plugin unchanged.
         */
        override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gameTradeNo: String) {
            LOGD(tag, "onVirtualCurrencyPurchase(...) called")
            getExternalDataMonitors()?.forEach {
                it.onVirtualCurrencyPurchase(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gameTradeNo)
            }
        }

        override fun onVirtualCurrencyReward(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String) {
            LOGD(tag, "onVirtualCurrencyReward(...) called")
            getExternalDataMonitors()?.forEach {
                it.onVirtualCurrencyReward(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, gainChannel, gainChannelType, gameTradeNo)
            }
        }

        override fun onVirtualCurrencyConsume(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, itemName: String, itemNum: Int, itemType: String) {
            LOGD(tag, "onVirtualCurrencyConsume(...) called")
            getExternalDataMonitors()?.forEach {
                it.onVirtualCurrencyConsume(roleInfo, amount, virtualCurrencyType, virtualCurrencyTotal, itemName, itemNum, itemType)
            }
        }

        override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String) {
            LOGD(tag, "onEvent(...) called")
            getExternalDataMonitors()?.forEach {
                it.onEvent(roleInfo, eventId, eventDesc, eventVal, eventBody)
            }
        }

        /**
         * payInfo comes from the game's own report. This path is separate from InternalMonitor's
         * pay callbacks, which carry Product and Order.
         */
        override fun onPayFinish(payInfo: PayInfo) {
            LOGD(tag, "onPayFinish(...) called")
            getExternalDataMonitors()?.forEach {
                it.onPayFinish(payInfo)
            }
        }

        override fun onGameLoadResource() {
            LOGD(tag, "onGameLoadResource(...) called")
            getExternalDataMonitors()?.forEach {
                it.onGameLoadResource()
            }
        }

        override fun onGameLoadConfig() {
            LOGD(tag, "onGameLoadConfig(...) called")
            getExternalDataMonitors()?.forEach {
                it.onGameLoadConfig()
            }
        }

        override fun onOpenAnnouncement() {
            LOGD(tag, "onOpenAnnouncement(...) called")
            getExternalDataMonitors()?.forEach {
                it.onOpenAnnouncement()
            }
        }

        override fun onCloseAnnouncement() {
            LOGD(tag, "onCloseAnnouncement(...) called")
            getExternalDataMonitors()?.forEach {
                it.onCloseAnnouncement()
            }
        }

        override fun onNewUserMission(roleInfo: RoleInfo) {
            LOGD(tag, "onNewUserMission(...) called")
            getExternalDataMonitors()?.forEach {
                it.onNewUserMission(roleInfo)
            }
        }

        override fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
            LOGD(tag, "onPrivateFunCodeUse(...) called")
            getExternalDataMonitors()?.forEach {
                it.onPrivateFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            }
        }

        override fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
            LOGD(tag, "onPublicFunCodeUse(...) called")
            getExternalDataMonitors()?.forEach {
                it.onPublicFunCodeUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            }
        }

        /**
         * Each call is broadcast once to every plugin. Calling twice with the same key forwards
         * both calls, and each plugin decides how to treat the repeated key.
         */
        override fun addCommonAttribute(key: String, value: String) {
            LOGD(tag, "addCommonAttribute(...) called")
            getExternalDataMonitors()?.forEach {
                it.addCommonAttribute(key, value)
            }
        }

        /**
         * consumeNum is forwarded as given, with no check on its value.
         */
        override fun dataConsumeEvent(roleInfo: RoleInfo, consumeNum: Int) {
            LOGD(tag, "dataConsumeEvent(...) called")
            getExternalDataMonitors()?.forEach {
                it.dataConsumeEvent(roleInfo, consumeNum)
            }
        }
    }

    /**
     * Relays the SDK's internal milestones to every data plugin, logging each call in debug mode.
     * trackChannelCustomEventWithDataPlugins is the one method that instead picks its target
     * plugins by registration name.
     */
    object InternalMonitor : IInternalDataMonitor {

        private const val tag: String = "DataReportManager(InternalMonitor)# "

        /**
         * Uses the same PluginManager list as the other relays, held here as IInternalDataMonitor
         * references.
         */
        private fun getInternalDataMonitors(): List<IInternalDataMonitor>? {
            return PluginManager.getInstance().getDataPlugins()
        }

        // 实现 IInternalDataMonitor 接口方法

        override fun onInitStart() {
            LOGD(tag, "onInitStart() called")
            getInternalDataMonitors()?.forEach {
                it.onInitStart()
            }
        }

        override fun onInitSuccess() {
            LOGD(tag, "onInitSuccess() called")
            getInternalDataMonitors()?.forEach {
                it.onInitSuccess()
            }
        }

        /**
         * Failure callbacks carry two pairs of code and message, one for the SDK result and one
         * for the channel result, and both pass through unchanged.
         */
        override fun onInitFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
            LOGD(tag, "onInitFail(...) called")
            getInternalDataMonitors()?.forEach {
                it.onInitFail(sdkResult, channelResult)
            }
        }

        override fun onAccountLoginStart() {
            LOGD(tag, "onAccountLoginStart() called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLoginStart()
            }
        }

        override fun onAccountLoginSuccess(user: User) {
            LOGD(tag, "onAccountLoginSuccess(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLoginSuccess(user)
            }
        }

        override fun onAccountLoginCancel() {
            LOGD(tag, "onAccountLoginCancel(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLoginCancel()
            }
        }

        override fun onAccountLoginFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
            LOGD(tag, "onAccountLoginFail(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLoginFail(sdkResult, channelResult)
            }
        }

        override fun onAccountLogoutStart() {
            LOGD(tag, "onAccountLogoutStart(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLogoutStart()
            }
        }

        override fun onAccountLogoutSuccess() {
            LOGD(tag, "onAccountLogoutSuccess(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLogoutSuccess()
            }
        }

        override fun onAccountLogoutFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
            LOGD(tag, "onAccountLogoutFail(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountLogoutFail(sdkResult, channelResult)
            }
        }

        override fun onAccountRegisterStart() {
            LOGD(tag, "onAccountRegisterStart() called")
            getInternalDataMonitors()?.forEach {
                it.onAccountRegisterStart()
            }
        }

        override fun onAccountRegisterSuccess(accountId: String, type: String) {
            LOGD(tag, "onAccountRegisterSuccess(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountRegisterSuccess(accountId, type)
            }
        }

        /**
         * Register and real-name failures carry a single pair of code and message, not the SDK and
         * channel pairs used by init, login, logout and pay failures.
         */
        override fun onAccountRegisterFailed(result: Pair<Int, String>) {
            LOGD(tag, "onAccountRegisterFailed(...) called")
            getInternalDataMonitors()?.forEach {
                it.onAccountRegisterFailed(result)
            }
        }

        override fun onRealNameSuccess(accountId: String) {
            LOGD(tag, "onRealNameSuccess(...) called")
            getInternalDataMonitors()?.forEach {
                it.onRealNameSuccess(accountId)
            }
        }

        override fun onRealNameFailed(result: Pair<Int, String>) {
            LOGD(tag, "onRealNameFailed(...) called")
            getInternalDataMonitors()?.forEach {
                it.onRealNameFailed(result)
            }
        }

        override fun onPayStart(product: Product) {
            LOGD(tag, "onPayStart(...) called")
            getInternalDataMonitors()?.forEach {
                it.onPayStart(product)
            }
        }

        override fun onPayCreateOrderSuccess(product: Product, order: Order) {
            LOGD(tag, "onPayCreateOrderSuccess(...) called")
            getInternalDataMonitors()?.forEach {
                it.onPayCreateOrderSuccess(product, order)
            }
        }

        override fun onPaySuccess(product: Product, order: Order) {
            LOGD(tag, "onPaySuccess() called")
            getInternalDataMonitors()?.forEach {
                it.onPaySuccess(product, order)
            }
        }

        override fun onPayCancel(product: Product, order: Order) {
            LOGD(tag, "onPayCancel() called")
            getInternalDataMonitors()?.forEach {
                it.onPayCancel(product, order)
            }
        }

        /**
         * Among the pay callbacks, only this one has a nullable order, so plugins must handle a
         * failure that has no Order object.
         */
        override fun onPayFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>, product: Product, order: Order?) {
            LOGD(tag, "onPayFail(...) called")
            getInternalDataMonitors()?.forEach {
                it.onPayFail(sdkResult, channelResult, product, order)
            }
        }

        /**
         * This broadcast form reaches every data plugin, unlike the name-filtered method below.
         */
        override fun trackChannelCustomEvent(eventId: String, eventDesc: String, eventValue: Int, eventData: Map<String, Any?>) {
            LOGD(tag, "trackChannelCustomEvent(...) called")
            getInternalDataMonitors()?.forEach {
                it.trackChannelCustomEvent(eventId, eventDesc, eventValue, eventData)
            }
        }

        /**
         * Sends a custom event only to data plugins chosen by their key in getAllPlugin(). A
         * non-empty include set wins, and the exclude set is then ignored. A non-empty exclude set
         * applies only when include is null or empty. When both are null or empty, no plugin is
         * called. Example with keys "thinking" and "other": the defaults select "thinking";
         * include = emptySet() with exclude = setOf("other") also selects "thinking"; include =
         * null with exclude = null selects none.
         */
        fun trackChannelCustomEventWithDataPlugins(eventId: String, eventDesc: String, eventValue: Int,
              eventData: Map<String, Any?>,
              includePluginNames: Set<String>? = setOf("thinking"),
              excludePluginNames: Set<String>? = null) {
            LOGD(tag, "trackChannelCustomEventWithDataPlugins(...) called")
            // Entries whose value is not a DataPlugin are dropped first, so the cast in the mapTo
            // step below cannot fail.
            PluginManager.getInstance().getAllPlugin().filterValues { it is DataPlugin }.filterKeys {
                when {
                    // Membership is an exact, case-sensitive match on the map key.
                    !includePluginNames.isNullOrEmpty() -> {
                        it in includePluginNames!!
                    }
                    !excludePluginNames.isNullOrEmpty() -> {
                        it !in excludePluginNames!!
                    }
                    else -> {
                        // When both sets are missing or empty, nothing is selected rather than
                        // everything. Passing only include = null therefore sends the event
                        // nowhere.
                        false
                    }
                }
            }.mapTo(LinkedHashSet()) {
                // A LinkedHashSet drops any plugin equal to one already added, such as one
                // instance registered under two keys. It keeps the order in which the filtered
                // entries were visited.
                it.value as DataPlugin
            }.forEach {
                // The log names each target's class, so debug output shows which plugins the
                // filter picked. When none are picked, only the earlier "called" line appears.
                LOGD(tag, "${it::class.java.name}.trackChannelCustomEvent(...) called")
                it.trackChannelCustomEvent(eventId, eventDesc, eventValue, eventData)
            }
        }

        /**
         * Login and pay events each have two overloads: this form takes a numeric id and a name,
         * the other takes descriptive strings. Both pass a null eventProperties on as null.
         */
        override fun trackChannelLoginEvent(eventId: Int, eventName: String, eventProperties: Map<String, Any?>?) {
            LOGD(tag, "trackChannelLoginEvent(...) called: [ $eventId , $eventName ]")
            getInternalDataMonitors()?.forEach {
                it.trackChannelLoginEvent(eventId, eventName, eventProperties)
            }
        }

        override fun trackChannelPayEvent(eventId: Int, eventName: String, eventProperties: Map<String, Any?>?) {
            LOGD(tag, "trackChannelPayEvent(...) called: [ $eventId , $eventName ]")
            getInternalDataMonitors()?.forEach {
                it.trackChannelPayEvent(eventId, eventName, eventProperties)
            }
        }

        /**
         * This is the error form of the pay event. The log records error, reason and domain, and
         * none of them is checked for emptiness before forwarding.
         */
        override fun trackChannelPayEvent(error: String, errorReason: String, errorDomain: String, eventProperties: Map<String, Any?>?) {
            LOGD(tag, "trackChannelPayEvent(...) called: [ $error , $errorReason ,$errorDomain ]")
            getInternalDataMonitors()?.forEach {
                it.trackChannelPayEvent(error, errorReason, errorDomain, eventProperties)
            }
        }

        /**
         * This is the failure-step form of the login event. The step and apiCall strings are
         * logged, then forwarded unchanged to every data plugin.
         */
        override fun trackChannelLoginEvent(sdkLoginFailStep: String, apiCall: String, eventProperties: Map<String, Any?>?) {
            LOGD(tag, "trackChannelLoginEvent(...) called: [ $sdkLoginFailStep ,$apiCall ]")
            getInternalDataMonitors()?.forEach {
                it.trackChannelLoginEvent(sdkLoginFailStep, apiCall, eventProperties)
            }
        }
    }
}
