package com.velberia.shiyou.omnisdk.project.callback

/** The game's callback, the one the Java facade names. */
typealias EmulatorCallback = com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
