package com.velberia.shiyou.omnisdk.core.permission.entity

/** The game's permission request, as JSON: {"permissions": ["android.permission.CAMERA", ...]}. */
data class PermissionRequestModel(val permissions: List<String> = emptyList())
