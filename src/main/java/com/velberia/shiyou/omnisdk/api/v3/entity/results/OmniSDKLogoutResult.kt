/*
 * Carries the user id of a logout, which callers may omit.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKLogoutResult(
    val userId: String = ""
)
