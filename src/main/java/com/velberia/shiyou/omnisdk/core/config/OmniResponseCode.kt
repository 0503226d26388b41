/*
 * Code and message pairs the SDK hands to callbacks and bus events. Codes are grouped by range:
 * 100xxx for general and account results, 200xxx for payment, 300xxx for sharing, and -1 for no
 * value.
 */
package com.velberia.shiyou.omnisdk.core.config

/**
 * The SDK's result codes, each paired with its message.
 */
object OmniResponseCode {

    /**
     * Also kept as a compile-time constant, so callers can compare a received code against it;
     * accountCancelled pairs it with its message.
     */
    const val ACCOUNT_CANCELLED = 100101

    /**
     * Fills the channel slot of a failure that comes from the SDK itself, as the account cancel
     * and project failure posts do.
     */
    val unspecified = -1 to "unspecified"
    val methodNoSupport = 100001 to "method not supported"
    val networkError = 100002 to "network error"
    val unknownError = 100003 to "unknown error"

    val accountCancelled = ACCOUNT_CANCELLED to "account cancelled"
    val loginFailed = 100102 to "login failed"
    val logoutFailed = 100103 to "logout failed"
    val bindFailed = 100104 to "bind failed"
    val loginQuickDoubleClick = 100105 to "login already in process"

    /**
     * Success shares the 2000xx range with the pay failures.
     */
    val paySuccess = 200000 to "pay success"
    val payFailed = 200002 to "pay failed"
    val payCancel = 200003 to "pay cancelled"
    val payQuickDoubleClick = 200004 to "pay already in process"
    val payCreateOrderFailed = 200005 to "create order failed"
    val payFailedProductNoSupport = 200006 to "product not supported"
    val payFailedNoProduct = 200007 to "product not found"
    val payProductParameterError = 200008 to "product parameter error"
    val payNoPlugin = 200009 to "no pay plugin"
    val payError = 200010 to "pay error"
    val paySignVerificationError = 200011 to "pay sign verification failed"
    val payUnKnown = 200012 to "pay result unknown"
    val payNotifyServiceFailed = 200013 to "notify service failed"
    val payInitFailed = 200014 to "pay init failed"
    val payFailedRepeatSubscription = 200015 to "already subscribed"
    val payFailedPending = 200016 to "purchase pending"
    val payFailedPurchaseUnknownState = 200017 to "purchase state unknown"
    val payOwned = 200018 to "item already owned"

    val shareFailed = 300001 to "share failed"
    val shareFailedWithSdCard = 300002 to "share failed: no storage permission"
}
