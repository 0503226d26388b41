/*
 * Carries the single force flag of a kicked-out event.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKKickedOutResult(
    val force: Boolean
)
