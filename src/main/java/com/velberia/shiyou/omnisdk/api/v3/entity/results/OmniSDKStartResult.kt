/*
 * Holds the string fields of a start result; data class equality compares all six.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKStartResult(
    val appId:String,
    val channelId:String,
    val channelName:String,
    val sdkVersion: String,
    //广告计划
    val planId: String,
    //cps渠道
    val cpsName:String,
)
