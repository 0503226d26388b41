/*
 * Splits requested permissions into denied and granted lists, with allGranted as a summary flag.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKRequestPermissionsResult(
    val allGranted: Boolean,
    val deniedList: List<String>,
    val grantedList: List<String>
)
