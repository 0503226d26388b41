/*
 * The two kinds a Product's skuType can take, INAPP or SUBS.
 */
package com.velberia.shiyou.omnisdk.api.entity

enum class SkuType {
    INAPP, SUBS
}
