/*
 * All three purchase fields are nullable, so callers must handle each one missing.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKPurchaseResult(
    /**
     * sdk 服务端订单号
     * */
    val orderId: String?,

    /**
     * 游戏自定义的订单号
     * */
    val gameOrderId: String?,

    /**
     * ext json
     */
    val extJson: String?
)
