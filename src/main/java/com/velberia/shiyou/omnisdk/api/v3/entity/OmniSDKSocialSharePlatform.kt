/*
 * Lists share targets: system sharing, Facebook, Line and VK.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

enum class OmniSDKSocialSharePlatform {
    /**
     * 系统分享
     */
    SYSTEM,

    /**
     * Facebook
     */
    FACEBOOK,

    /**
     * Line
     */
    LINE,

    /**
     * VK
     */
    VK
}
