/*
 * Wraps the Tracking SDK behind one lazily created instance. preInit runs at application start.
 * Full initialisation happens in onCreate on Android 10 (Q) and above, or in onReportActive below
 * it, so each device uses only one of the two paths. reportPayment either sends a payment at once
 * or routes it through DataReportUtils when the payment limit setting is on.
 */
package com.velberia.shiyou.omnisdk.plugin.reyun

import android.app.Activity
import android.app.Application
import android.os.Build
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.DataReportUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.reyun.tracking.sdk.InitParameters
import com.reyun.tracking.sdk.Tracking

class ReyunApi {

    companion object {

        private const val tag = "ReyunApi# "

        val instance: ReyunApi
            get() = SingletonHolder.holder
    }

    /**
     * The JVM initialises the nested holder on the first read of instance, which makes creation
     * lazy and thread-safe.
     */
    private object SingletonHolder {
        val holder = ReyunApi()
    }

    fun preInit(application: Application) {
        Tracking.preInit(application, oAppKey);
    }

    fun onCreate(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //初始化SDK
            initSDK(activity)
        } else {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "低于android 10 未成初始化，需要关注登录")
        }

    }

    fun onReportActive(activity: Activity) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onReportActive call")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "低于android 10 申请权限，尝试初始化")
            initSDK(activity)
        } else {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "大于android 10无需在此初始化")
        }

    }

    fun onPayFinish(payInfo: PayInfo) {
        if (oPaySuccessReport) {
            val tradNo = payInfo.platTradeNo
            // Empty names fall back to alipay and CNY, and the whole payInfo is passed as the data
            // for the limit check.
            val paymentType = payInfo.paymentTypeName.ifEmpty { "alipay" }
            val currency = payInfo.currencyName.ifEmpty { "CNY" }
            reportPayment(tradNo, paymentType, currency, payInfo.payAmount.toFloat(), payInfo)
        } else {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onPayFinish but do not report")
        }

    }

    private fun initSDK(activity: Activity) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initTrackSDK  start")
        // A missing or empty channel value in the meta-data becomes _default_.
        var channelId = AppUtils.getMetaData(activity, "omni.reyun.channelId")
        if (channelId.isNullOrEmpty()) {
            channelId = "_default_"
        }

        val initParameters = InitParameters()
        initParameters.appKey = oAppKey
        initParameters.channelId = channelId
        //设置是否开启debug
        Tracking.setDebugMode(DEBUG_MODE)
        //初始化， 务必要提供application
        Tracking.initWithKeyAndChannelId(activity.application, initParameters)
    }

    fun <T> reportPayment(
        tradNo: String,
        paymentType: String,
        currency: String,
        amount: Float, data: T
    ) {
        // With the limit on, sending is wrapped in a lambda given to
        // DataReportUtils.recordReportTimestamp along with the "reyun" key, 9 and data, so that
        // call decides whether and when Tracking.setPayment runs.
        if (oPaymentLimit) {
            DataReportUtils.recordReportTimestamp(
                "reyun",
                9,
                data
            ) {
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "reportPayment has limit")
                Tracking.setPayment(
                    tradNo, paymentType, currency, amount
                )
            }
        } else {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "reportPayment free")
            Tracking.setPayment(
                tradNo, paymentType, currency, amount
            )
        }
    }

}
