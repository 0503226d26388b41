package com.velberia.shiyou.omnisdk.core.entity.options

/** Which ad to preload or show. */
data class SdkAdOptions(val adId: String = "", val extJson: String = "")
