package com.velberia.shiyou.omnisdk.api.entity

/** A finished payment as the game reports it after delivery. */
data class PayInfo(
    val userId: String,
    val productId: String,
    val productName: String,
    val productDesc: String,
    val productUnit: String,
    val productUnitPrice: Double,
    val productQuantity: Int,
    val totalAmount: Double,
    val payAmount: Double,
    val currencyName: String,
    val roleId: String,
    val roleName: String,
    val roleLevel: String,
    val roleVipLevel: String,
    val serverId: String,
    val zoneId: String,
    val partyName: String,
    val balance: String,
    val customInfo: String,
    val gameTradeNo: String,
    val paymentTypeName: String,
    val additionalParams: String,
    val platTradeNo: String,
)
