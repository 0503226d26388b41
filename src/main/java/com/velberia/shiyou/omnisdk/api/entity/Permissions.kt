package com.velberia.shiyou.omnisdk.api.entity

/** The core's request classes under the names the game's side uses. */
typealias PermissionRequestModel = com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRequestModel
typealias PermissionModel = com.velberia.shiyou.omnisdk.core.permission.entity.PermissionModel
typealias PermissionRationaleModel = com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRationaleModel

/** The permission result the game receives (getPermissionResultJson's JSON). */
data class PermissionResultModel(
    val allGranted: Boolean = false,
    val grantedList: List<String> = emptyList(),
    val deniedList: List<String> = emptyList(),
)
