/*
 * Product kinds: value 1 for in-app items, 2 for subscriptions.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

enum class OmniSDKProductType(val value: Int) {
    /**
     * 消耗商品 & 非消耗商品类型
     */
    INAPP(1),

    /**
     * 订阅类商品类型
     */
    SUBS(2)
}
