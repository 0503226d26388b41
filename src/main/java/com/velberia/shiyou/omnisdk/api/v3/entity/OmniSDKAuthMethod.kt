/*
 * Lists login methods with numeric modeValue codes, which skip numbers, so ordinal differs from
 * modeValue.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

enum class OmniSDKAuthMethod(val modeValue: Int) {
    /**
     * 未登录
     */
    NONE(0),

    /**
     * 游客
     */
    GUEST(1),

    /**
     * Facebook
     */
    FACEBOOK(3),

    /**
     * Google
     */
    GOOGLE(4),

    /**
     * Line
     */
    LINE(23)
}
