/*
 * Wraps the OmniSDKLoginInfo delivered with a login result.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKLoginInfo

data class OmniSDKLoginResult(
    val loginInfo: OmniSDKLoginInfo
)
