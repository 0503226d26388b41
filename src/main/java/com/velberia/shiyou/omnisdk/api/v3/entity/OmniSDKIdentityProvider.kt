package com.velberia.shiyou.omnisdk.api.v3.entity

/**
 * NONE: 绑定CID
 * FACEBOOK: 绑定Facebook
 * GOOGLE: 绑定Google
 * LINE: 绑定LINE
 *
 */
enum class OmniSDKIdentityProvider(val modeValue: Int) {
    /**
     * 绑定CID
     */
    NONE(0),

    /**
     * 绑定Facebook
     */
    FACEBOOK(3),

    /**
     * 绑定Google
     */
    GOOGLE(4),

    /**
     * 绑定LINE
     */
    LINE(23)
}
