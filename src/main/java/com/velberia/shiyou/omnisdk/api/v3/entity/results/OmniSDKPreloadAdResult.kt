/*
 * Identifies, by placementId, which ad placement a preload result concerns.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKPreloadAdResult(val placementId: String)
