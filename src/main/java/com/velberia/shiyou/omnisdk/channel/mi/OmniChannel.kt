/*
 * Adapts the generic Channel contract to the MiCommplatform game SDK for app and activity
 * start-up, login, payment, delivery reporting and exit. login, pay and onExit each launch a
 * MainScope coroutine that calls the matching SDK method. The SDK callback then turns its integer
 * result code into an OmniBus account or payment event, or, for exit, into a call on the given
 * ExitCallback. Apart from the log tag, the class keeps no state of its own, so the calls do not
 * depend on one another. isSupported reports only the singleton login and pay functions as
 * available.
 */
package com.velberia.shiyou.omnisdk.channel.mi

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder

import kotlin.math.ceil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OmniChannel : Channel() {

    /**
     * Every log line is prefixed with "OmniSDK=> " plus this tag and is written only when
     * DEBUG_MODE is set.
     */
    private val tag = "XiaoMiChannel# "

    override fun onApplicationCreate(application: Application) {
        super.onApplicationCreate(application)
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onApplicationCreate(...) called")
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "MiCommplatform.getInstance().onUserAgreed(activity) called")
        // User agreement is reported to the SDK before super.onCreate runs, so it comes ahead of
        // whatever the base class does on create.
        MiCommplatform.getInstance().onUserAgreed(activity)
        super.onCreate(activity, savedInstanceState)
    }

    override fun login(activity: Activity, loginParam: Map<String, String>) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "login(...) called")
        // loginParam is not passed on. MainScope launches on the main dispatcher, so the SDK login
        // is started from the main thread.
        MainScope().launch { startToLogin(activity) }
    }

    private fun startToLogin(activity: Activity) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "start to miLogin...")
        MiCommplatform.getInstance().miLogin(activity) { resultCode, loginResult ->
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "finishLoginProcess [ $resultCode ]")
            when (resultCode) {
                -18006 -> {
                    // This branch only logs and posts no bus event.
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "login is already in process")
                }
                -12 -> {
                    if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "login cancelled")
                    // The login cancel event carries only the LOGIN type and no data.
                    OmniBus.postAccountChannelCancel(AccountResult.Type.LOGIN)
                }
                0 -> {
                    // Null or blank fields are left out, so any key may be missing. For example,
                    // uid "123", sessionId "" and nikename null give {"uid":"123"}.
                    val data = mutableMapOf<String, String>().apply {
                        loginResult.uid?.let { if (it.isNotBlank()) put("uid", it) }
                        loginResult.sessionId?.let { if (it.isNotBlank()) put("auth_token", it) }
                        loginResult.nikename?.let { if (it.isNotBlank()) put("name", it) }
                    }

                    // the session token is left out of the log
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "login succeeded , ${(data - "auth_token").toJson()}")
                    // data is the full map, so auth_token reaches the bus even though it is
                    // dropped from the log line above.
                    OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGIN, data)
                }
                else -> {
                    // Any other code becomes a pair of the code and its text, so -5 becomes (-5,
                    // "-5").
                    val channelResult = resultCode to resultCode.toString()
                    if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "login failed , $channelResult")
                    OmniBus.postAccountChannelFailure(AccountResult.Type.LOGIN, channelResult)
                }
            }
        }
    }

    override fun pay(activity: Activity, product: Product, order: Order) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "pay(...) called , [ $product , $order ]")
        MainScope().launch { startToPay(activity, product, order) }
    }


    private fun startToPay(activity: Activity, product: Product, order: Order) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "start to miUniPay...")
        // The order id is used both as the SDK order id and as cpUserInfo.
        val buyInfo = MiBuyInfo().apply {
            cpOrderId = order.orderId
            cpUserInfo = order.orderId
            // ceil rounds up to a whole amount, so 6.01 becomes 7 and 6.0 stays 6. Amounts are
            // never rounded down.
            amount = ceil(product.payAmount).toInt()
        }
        MiCommplatform.getInstance().miUniPay(activity, buyInfo) { resultCode ->
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "finishPayProcess [ $resultCode ]")
            when (resultCode) {
                -18006 -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "pay is already in process")
                    // Unlike login, a second payment attempt is reported as a failure with the
                    // quick-double-click code and the order.
                    OmniBus.postPayProjectFailure(
                        OmniResponseCode.payFailed,
                        OmniResponseCode.payQuickDoubleClick,
                        order
                    )
                }

                -18004, -12 -> {
                    // Both codes count as a cancel, and postPayProjectCancel is posted without the
                    // order.
                    if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "pay cancelled")
                    OmniBus.postPayProjectCancel()
                }

                0 -> {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "pay succeeded")
                    // Only code 0 is reported as success.
                    OmniBus.postPayProjectSuccess(OmniResponseCode.paySuccess, order)
                }

                else -> {
                    val channelResult = resultCode to resultCode.toString()
                    if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "pay failed , $channelResult")
                    // Other codes are posted as a failure carrying the code pair and the order.
                    OmniBus.postPayProjectFailure(OmniResponseCode.payFailed, channelResult, order)
                }
            }
        }
    }

    override fun onPayFinish(payInfo: PayInfo) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onPayFinish(...) called : $payInfo")
        // Delivery is reported only when platTradeNo is not blank. A blank value skips the SDK
        // call without logging anything.
        if (payInfo.platTradeNo.isNotBlank()) {
            val reportOrder = MiReportOrder().apply {
                // The report's cpOrderId is taken from platTradeNo, not from the Order id used in
                // startToPay.
                cpOrderId = payInfo.platTradeNo
                // Every report sent here is marked as delivered, with a fixed success message.
                setDelivery(true)
                errMsg = "delivery succeeded"
            }
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "start to miReportOrder...")
            MiCommplatform.getInstance().miReportOrder(reportOrder)
        }
    }

    override fun onExit(activity: Activity, callback: ExitCallback) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onExit(...) called")
        MainScope().launch { startToExit(activity, callback) }
    }

    private fun startToExit(activity: Activity, callback: ExitCallback) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "start to miAppExit...")
        MiCommplatform.getInstance().miAppExit(activity) { resultCode ->
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onExit resultCode = $resultCode")
            // Only 10001 calls callback.onExit(true). Every other code just logs, and the callback
            // is not called at all.
            if (resultCode == 10001) {
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "exit succeeded")
                callback.onExit(true)
            } else {
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "exit cancelled")
            }
        }
    }

    /**
     * Names are compared as enum name strings. The two singleton names return true and any other
     * string returns false.
     */
    override fun isSupported(functionName: String): Boolean = when (functionName) {
        ChannelFunctionName.SINGLETON_LOGIN.name, ChannelFunctionName.SINGLETON_PAY.name -> true
        else -> false
    }

}
