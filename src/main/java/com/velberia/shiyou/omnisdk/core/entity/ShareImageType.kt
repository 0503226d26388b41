package com.velberia.shiyou.omnisdk.core.entity

/** Where a shared image is: none, a local file or a web address. */
enum class ShareImageType {
    NO, LOCAL, NETWORK
}
