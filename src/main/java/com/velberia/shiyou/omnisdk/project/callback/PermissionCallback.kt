package com.velberia.shiyou.omnisdk.project.callback

/** The game's callback, the one the Java facade names. */
typealias PermissionCallback = com.velberia.shiyou.omnisdk.api.callback.PermissionCallback
