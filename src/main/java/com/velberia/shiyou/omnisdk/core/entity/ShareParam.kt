package com.velberia.shiyou.omnisdk.core.entity

/** What the game shares. */
data class ShareParam(
    val title: String = "",
    val content: String = "",
    val linkUrl: String = "",
    val imagePath: String = "",
    val imageType: ShareImageType = ShareImageType.NO,
) {
    /** An image share: the image is a local file or a web address. */
    constructor(title: String, content: String, imageType: ShareImageType, imagePath: String) :
        this(title, content, "", imagePath, imageType)
}
