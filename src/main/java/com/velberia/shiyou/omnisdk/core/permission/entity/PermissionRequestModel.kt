package com.velberia.shiyou.omnisdk.core.permission.entity

/**
 * The game's permission request, as JSON: whether to explain it first, the time limit, and the
 * permission groups, each with the texts of its explaining and go-to-settings dialogs.
 */
data class PermissionRequestModel(
    val showApplyDialog: Boolean = true,
    val timeLimit: Int = -1,
    val permissionModels: List<PermissionModel> = emptyList(),
)

data class PermissionModel(
    val permissions: List<String> = emptyList(),
    val applyRationale: PermissionRationaleModel? = null,
    val deniedRationale: PermissionRationaleModel? = null,
    val settingRationale: PermissionRationaleModel? = null,
)

data class PermissionRationaleModel(val title: String, val rationale: String, val ok: String, val cancel: String)
