/*
 * Lists account states: normal, or in the process of being deleted.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

enum class OmniSDKAccountState {
    /**
     * 正常状态
     */
    NORMAL,

    /**
     * 注销中
     */
    DELETING
}
