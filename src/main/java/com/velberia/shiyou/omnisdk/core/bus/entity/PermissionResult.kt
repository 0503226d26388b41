package com.velberia.shiyou.omnisdk.core.bus.entity

import com.google.gson.Gson

/** The permission result the game receives, as JSON. */
fun getPermissionResultJson(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>): String =
    Gson().toJson(mapOf("allGranted" to allGranted, "grantedList" to grantedList, "deniedList" to deniedList))
