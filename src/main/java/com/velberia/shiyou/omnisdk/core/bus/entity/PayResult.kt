/*
 * Posts payment outcomes on OmniBus: subscribers get success and failure as a single PayResult
 * argument, and cancel as the game trade number string.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.entity.Order

/** A payment's outcome on the bus. */
data class PayResult(
    val sdkCodeMsg: Pair<Int, String>,
    val channelCodeMsg: Pair<Int, String>? = null,
    val order: Order? = null,
)

fun OmniBus.postPayProjectSuccess(sdkResult: Pair<Int, String>, order: Order) =
    post("api_pay_success", PayResult(sdkResult, null, order))

fun OmniBus.postPayProjectFailure(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>?, order: Order?) =
    post("api_pay_failure", PayResult(sdkResult, channelResult, order))

/**
 * Without a trade number the event carries an empty string.
 */
fun OmniBus.postPayProjectCancel(gameTradeNo: String = "") = post("api_pay_cancel", gameTradeNo)
