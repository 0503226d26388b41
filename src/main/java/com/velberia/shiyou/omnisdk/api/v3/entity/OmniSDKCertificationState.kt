/*
 * Lists real-name certification results: unknown, underage, adult, or certified through the
 * channel.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

enum class OmniSDKCertificationState {
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 未成年
     */
    UNDERAGE,

    /**
     * 成年
     */
    ADULT,

    /**
     * 渠道认证
     */
    CHANNEL
}
