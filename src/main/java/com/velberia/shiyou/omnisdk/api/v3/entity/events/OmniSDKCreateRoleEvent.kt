package com.velberia.shiyou.omnisdk.api.v3.entity.events

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKRoleInfo

/**
 * 创建角色 时调用的埋点
 */
class OmniSDKCreateRoleEvent(
    val roleInfo:OmniSDKRoleInfo
): OmniSDKEvent()
