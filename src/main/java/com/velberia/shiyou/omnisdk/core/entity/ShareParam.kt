package com.velberia.shiyou.omnisdk.core.entity

/** What the game shares. */
data class ShareParam(
    val title: String = "",
    val content: String = "",
    val linkUrl: String = "",
    val imagePath: String = "",
)
