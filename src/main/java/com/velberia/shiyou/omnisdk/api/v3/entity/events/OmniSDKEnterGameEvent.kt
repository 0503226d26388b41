/*
 * Event subtype that carries only a single OmniSDKRoleInfo, fixed at construction.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.events

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKRoleInfo

class OmniSDKEnterGameEvent(
    val roleInfo: OmniSDKRoleInfo
):OmniSDKEvent()
