/*
 * Event subtype that carries one OmniSDKRoleInfo, fixed at construction, for a role level-up.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.events

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKRoleInfo

class OmniSDKRoleLevelUpEvent(
    val roleInfo: OmniSDKRoleInfo
) : OmniSDKEvent()
