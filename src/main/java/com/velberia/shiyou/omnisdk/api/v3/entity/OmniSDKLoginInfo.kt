/*
 * Holds a logged-in user's channel ids, token, signature and auth time as strings, the login
 * method, and a nullable account state and identity provider; data-class equality compares all
 * nine fields.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

data class OmniSDKLoginInfo(
    /**
     * 渠道方用户id
     */
    val userId: String,

    /**
     * 登录令牌
     */
    val token: String,

    /**
     * 用户名
     */
    val username: String,

    /**
     * 渠道id
     */
    val channelId: String,

    /**
     * 签名
     */
    val signature: String,

    /**
     * 用户认证时间戳
     */
    val authTime: String,

    /**
     * 授权方式
     */
    val authMethod: OmniSDKAuthMethod,

    /**
     * 账号状态
     */
    val state: OmniSDKAccountState?,

    /**
     * 实名认证方式
     */
    val identityProvider: OmniSDKIdentityProvider?,
)
