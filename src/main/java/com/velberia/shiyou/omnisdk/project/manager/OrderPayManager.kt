package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectFailure
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A payment: the SDK server creates the order for the product, then the channel takes the
 * payment for that order. The product and order in process are kept until the result is reported.
 */
class OrderPayManager private constructor() {

    companion object {
        private val holder = OrderPayManager()

        fun getInstance() = holder
    }

    @Volatile
    var productInPayProcess: Product? = null

    @Volatile
    var orderInPayProcess: Order? = null

    /** A new activity starts with no payment in process. */
    fun onCreate() = clear()

    fun onDestroy() = clear()

    private fun clear() {
        productInPayProcess = null
        orderInPayProcess = null
    }

    fun pay(activity: Activity, product: Product) {
        productInPayProcess = product
        orderInPayProcess = null
        DataReportManager.InternalMonitor.onPayStart(product)
        MainScope().launch {
            val params = mutableMapOf<String, Any?>("user_info" to AccountManager.getInstance().userInfo)
            params.putAll(product.toMap()!!)
            val result = SDKApiService.createOrder<SGResult<Order>>(params)
            val order = result?.result
            val channel = ChannelManager.getInstance().channel
            if (result?.code == 0 && order != null && channel != null) {
                orderInPayProcess = order
                DataReportManager.InternalMonitor.onPayCreateOrderSuccess(product, order)
                channel.pay(activity, product, order)
            } else {
                // No order: SdkProject reports the failure with the product of the pay call.
                productInPayProcess = null
                OmniBus.postPayProjectFailure(OmniResponseCode.payCreateOrderFailed, result?.let { it.code to it.reason }, null)
            }
        }
    }

    /** Has the channel deliver again the orders that were paid but not yet delivered. */
    fun restoreNotify(activity: Activity) {
        ChannelManager.getInstance().channel?.restoreNotify(activity)
    }
}
