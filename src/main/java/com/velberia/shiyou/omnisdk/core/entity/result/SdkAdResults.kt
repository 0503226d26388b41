package com.velberia.shiyou.omnisdk.core.entity.result

/** A preloaded ad. */
data class SdkPreloadAdResult(val placementId: String)

/** What a shown ad did; a rewarded ad carries its reward token. */
data class SdkShowAdResult(val status: SdkShowAdStatus, val token: String = "")

enum class SdkShowAdStatus {
    START, CLICKED, CLOSED, REWARDED
}
