package com.velberia.shiyou.omnisdk.core.entity

/** The privacy agreement the privacy API answers. */
data class PrivacyModel(val privacyData: PrivacyData? = null) {
    data class PrivacyData(val title: String = "", val content: String = "")
}
