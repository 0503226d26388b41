/*
 * Holds the logged-in SDK user and runs sign-in through the current channel and the SDK server.
 * login only starts the channel's sign-in, and only when the channel supports SINGLETON_LOGIN. The
 * channel's success comes back as the bus event channel_account_success, which
 * onChannelAccountSuccess receives while the instance is registered between onCreate and
 * onDestroy. That handler has the server verify the channel account, then stores the returned user
 * and posts success, or posts failure with the server's code or a network error. logout only
 * clears the user locally, and switch, bind, delete and restore post methodNoSupport.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The account: the channel signs in, the SDK server verifies the channel's account and answers
 * the SDK user, who is then the logged-in user. Switch, bind, delete and restore go to the
 * channel only where it supports them; the channels here don't.
 */
class AccountManager private constructor() {

    /**
     * Eager singleton built when the companion initialises; getInstance returns that one object
     * every time.
     */
    companion object {
        private const val TAG = "AccountManager# "
        private val holder = AccountManager()

        fun getInstance() = holder
    }

    /**
     * Volatile so that userInfo read on any thread sees the latest write by logout or the
     * verification coroutine.
     */
    @Volatile
    private var user: User? = null

    /** The logged-in user as JSON, or "" when nobody is logged in. */
    val userInfo: String get() = user?.toJson() ?: ""

    fun onCreate() = OmniBus.register(this)

    fun onDestroy() = OmniBus.unregister(this)

    /**
     * Only starts sign-in. The result arrives later through onChannelAccountSuccess, or at once as
     * a methodNoSupport failure when there is no channel or it lacks SINGLETON_LOGIN. The login
     * start is reported in both cases.
     */
    fun login(activity: Activity, loginParam: Map<String, String>) {
        DataReportManager.InternalMonitor.onAccountLoginStart()
        val channel = ChannelManager.getInstance().channel
        if (channel != null && channel.isSupported(ChannelFunctionName.SINGLETON_LOGIN.name)) {
            channel.login(activity, loginParam)
        } else {
            unsupported(AccountResult.Type.LOGIN)
        }
    }

    /**
     * Purely local: the channel is not told, and success is posted every time, even when nobody
     * was logged in.
     */
    fun logout(activity: Activity) {
        DataReportManager.InternalMonitor.onAccountLogoutStart()
        user = null
        DataReportManager.InternalMonitor.onAccountLogoutSuccess()
        OmniBus.postAccountProjectSuccess(AccountResult.Type.LOGOUT)
    }

    /**
     * Switch, bind, delete and restore ignore their arguments and post a methodNoSupport failure
     * for their own result type.
     */
    fun switchAccount(activity: Activity, switchParam: Map<String, String>) = unsupported(AccountResult.Type.SWITCH)

    fun bindAccount(activity: Activity, bindParam: Map<String, String>) = unsupported(AccountResult.Type.BIND)

    fun deleteAccount(activity: Activity, isCustomUI: Boolean) = unsupported(AccountResult.Type.DELETE)

    fun restoreAccount(activity: Activity, isCustomUI: Boolean) = unsupported(AccountResult.Type.RESTORE)

    /** 1 when the channel signs in itself, 0 when there is no way to sign in. */
    fun getAccountMode(context: Context) = mode(ChannelFunctionName.SINGLETON_LOGIN)

    fun getSwitchAccountMode(context: Context) = mode(ChannelFunctionName.SWITCH_ACCOUNT)

    fun getBindAccountMode(context: Context) = mode(ChannelFunctionName.BIND_ACCOUNT)

    /**
     * A missing channel and an unsupported function both give 0; for example, a channel that
     * supports BIND_ACCOUNT makes getBindAccountMode answer 1.
     */
    private fun mode(function: ChannelFunctionName) =
        if (ChannelManager.getInstance().channel?.isSupported(function.name) == true) 1 else 0

    private fun unsupported(type: AccountResult.Type) = OmniBus.postAccountProjectFailure(type, OmniResponseCode.methodNoSupport)

    /** The channel signed in: the server verifies its account (uid, auth_token, name). */
    @OmniSubscribe(eventType = "channel_account_success")
    fun onChannelAccountSuccess(type: AccountResult.Type, data: Map<String, String>) {
        // Launched on the main dispatcher, so the suspending server call doesn't block the bus
        // thread, and the user write and bus posts happen on the main thread.
        MainScope().launch {
            // account_type is put in before the channel data, so a key of the same name in data
            // replaces the channel id.
            val params = mutableMapOf<String, Any?>("account_type" to SDKInfo.omniChannelId)
            params.putAll(data)
            val result = SDKApiService.channelAccountLogin<SGResult<User>>(params)
            val verified = result?.result
            // Needs both code 0 and a non-null user; a code-0 answer without a user goes to the
            // failure branch and reports (0, reason).
            if (result?.code == 0 && verified != null) {
                user = verified
                DataReportManager.InternalMonitor.onAccountLoginSuccess(verified)
                OmniBus.postAccountProjectSuccess(type)
            } else {
                // A null response becomes networkError; otherwise the server's code and reason are
                // reported as a pair, and the same value goes to the log, the data report and the
                // bus.
                val sdkResult = if (result == null) OmniResponseCode.networkError else result.code to result.reason
                LogUtils.e(TAG, "channel account not verified: $sdkResult")
                DataReportManager.InternalMonitor.onAccountLoginFail(sdkResult, OmniResponseCode.unspecified)
                OmniBus.postAccountProjectFailure(type, sdkResult)
            }
        }
    }
}
