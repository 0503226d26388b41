/*
 * Connects the host SDK's DataPlugin lifecycle and game events to the Tracking SDK. Application
 * and activity creation go to ReyunApi for pre-initialisation and initialisation, while destroy
 * calls Tracking.exitSdk directly. Role creation registers the role's uid as the account id.
 * Payment-finish and consume events go through ReyunApi's reporting, and the delayed active report
 * lets ReyunApi initialise on older Android versions.
 */
package com.velberia.shiyou.omnisdk.plugin.reyun

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.plugin.DataPlugin
import com.reyun.tracking.sdk.Tracking

class OmniPlugin : DataPlugin() {
    private val tag = "OmniPlugin#reyun"

    override fun onApplicationCreate(application: Application) {
        ReyunApi.instance.preInit(application)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onCreate")
        ReyunApi.instance.onCreate(activity)
    }

    override fun onDestroy(activity: Activity) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onDestroy")
        Tracking.exitSdk()
    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {

    }

    override fun onCreateRole(roleInfo: RoleInfo) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onCreate onCreateRole $roleInfo")
        Tracking.setRegisterWithAccountID(roleInfo.uid)
    }

    override fun onEnterGame(roleInfo: RoleInfo) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onCreate onEnterGame $roleInfo")

    }

    override fun onPayFinish(payInfo: PayInfo) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onPayFinish start")
        ReyunApi.instance.onPayFinish(payInfo)
    }

    override fun onDelayReportActive(activity: Activity) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onDelayReportActive")
        ReyunApi.instance.onReportActive(activity)
    }

    override fun dataConsumeEvent(roleInfo: RoleInfo, consumeNum: Int) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "dataConsumeEvent..start")
        // A consume event is reported as a payment with a time-based order number and fixed alipay
        // and CNY values. consumeNum serves as both the amount and the data for the limit check,
        // so consumeNum 6 reports amount 6.0.
        ReyunApi.instance.reportPayment(
            "No_" + System.currentTimeMillis(),
            "alipay",
            "CNY",
            consumeNum.toFloat(), consumeNum
        )
    }
}
