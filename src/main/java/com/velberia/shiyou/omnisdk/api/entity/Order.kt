package com.velberia.shiyou.omnisdk.api.entity

/** An order the SDK server created for a product. */
data class Order(
    val orderId: String = "",
    val gameTradeNo: String = "",
    val payAmount: Double = 0.0,
    val currency: String = "",
    val extJson: String = "",
)
