package com.velberia.shiyou.omnisdk.core.config

/**
 * The SDK's result codes, each paired with its message.
 */
object OmniResponseCode {

    const val ACCOUNT_CANCELLED = 100101

    val unspecified = -1 to "unspecified"
    val methodNoSupport = 100001 to "method not supported"
    val networkError = 100002 to "network error"

    val accountCancelled = ACCOUNT_CANCELLED to "account cancelled"
    val loginFailed = 100102 to "login failed"
    val logoutFailed = 100103 to "logout failed"
    val bindFailed = 100104 to "bind failed"

    val paySuccess = 200000 to "pay success"
    val payFailed = 200002 to "pay failed"
    val payCancel = 200003 to "pay cancelled"
    val payQuickDoubleClick = 200004 to "pay already in process"
    val payCreateOrderFailed = 200005 to "create order failed"
}
