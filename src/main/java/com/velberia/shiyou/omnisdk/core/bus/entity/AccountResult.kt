package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

/** Account events on the bus; the game's AccountNotifier extends this for its Type. */
interface AccountResult {
    enum class Type {
        LOGIN, SWITCH, BIND, LOGOUT, DELETE, RESTORE
    }
}

/** The channel's account step succeeded; the account manager verifies it with the server. */
fun OmniBus.postAccountChannelSuccess(type: AccountResult.Type, data: Map<String, String>) =
    post("channel_account_success", type, data)

fun OmniBus.postAccountChannelCancel(type: AccountResult.Type) =
    post("api_account_failure", type, OmniResponseCode.accountCancelled, OmniResponseCode.unspecified)

fun OmniBus.postAccountChannelFailure(type: AccountResult.Type, channelResult: Pair<Int, String>) =
    post("api_account_failure", type, failureOf(type), channelResult)

/** The account step is done for the SDK: the game is told. */
fun OmniBus.postAccountProjectSuccess(type: AccountResult.Type) = post("api_account_success", type)

fun OmniBus.postAccountProjectFailure(type: AccountResult.Type, sdkResult: Pair<Int, String>) =
    post("api_account_failure", type, sdkResult, OmniResponseCode.unspecified)

private fun failureOf(type: AccountResult.Type) = when (type) {
    AccountResult.Type.LOGOUT -> OmniResponseCode.logoutFailed
    AccountResult.Type.BIND -> OmniResponseCode.bindFailed
    else -> OmniResponseCode.loginFailed
}
