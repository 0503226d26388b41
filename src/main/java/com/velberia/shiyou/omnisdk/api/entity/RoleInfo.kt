package com.velberia.shiyou.omnisdk.api.entity

/** The game role an event is about. */
data class RoleInfo(
    var uid: String = "",
    var roleId: String = "",
    var roleLevel: String = "",
    var roleName: String = "",
    var gender: String = "",
    var roleVipLevel: String = "",
    var balance: String = "",
    var roleCreateTime: String = "",
    var serverId: String = "",
    var serverName: String = "",
    var zoneId: String = "",
    var zoneName: String = "",
    var partyName: String = "",
    var accountAgeInGame: String = "",
    var ageInGame: String = "",
    var ext: String = "",
    var roleType: String = "",
    var roleFigure: String = "",
)
