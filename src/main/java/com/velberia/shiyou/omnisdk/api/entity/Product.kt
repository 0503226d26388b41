package com.velberia.shiyou.omnisdk.api.entity

/** What the game sells in one pay call; prices in the currency's main unit. */
data class Product(
    val skuType: SkuType,
    val productId: String,
    val productName: String,
    val productDesc: String,
    val productPrice: Double,
    val payAmount: Double,
    val currency: String,
    val serverId: String,
    val roleId: String,
    val gameTradeNo: String,
    val notifyUrl: String,
    val extJson: String,
    val zoneId: String,
    val roleName: String,
    val roleLevel: String,
    val vipLevel: String,
)
