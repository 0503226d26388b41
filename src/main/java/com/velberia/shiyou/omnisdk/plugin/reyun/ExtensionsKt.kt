/*
 * Top-level getters that read plugin settings from the app's meta-data on every access, through
 * the application context, which must already be set.
 */
@file:JvmName("ExtensionsKt")

package com.velberia.shiyou.omnisdk.plugin.reyun

import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider

/**
 * 是否启用支付额度限制
 */
val oPaymentLimit: Boolean
    get() = AppUtils.getMetaData(ApplicationContextProvider.autoContext!!, "omni.reyun.paymentLimit")?.toBoolean() ?: false

/**
 * 是否开启支付成功上报
 */

val oPaySuccessReport: Boolean
    get() {
        // Only a missing key gives true. Any present value other than "true", ignoring case, gives
        // false.
        return AppUtils.getMetaData(ApplicationContextProvider.autoContext!!, "omni.reyun.paySuccessReport")?.toBoolean() ?: true
    }

/**
 * 热云 appkey
 */
val oAppKey: String
    get() {
        return AppUtils.getMetaData(ApplicationContextProvider.autoContext!!, "omni.reyun.appkey") ?: ""
    }
