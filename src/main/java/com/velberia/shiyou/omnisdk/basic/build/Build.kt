package com.velberia.shiyou.omnisdk.basic.build

/** Debug switch of the whole SDK; set from project_config.json and the init parameters. */
@JvmField
var DEBUG_MODE = false

/** SDK name used in logs; the supported platform's suffix is appended at init. */
@JvmField
var SDK_NAME = "Omni"

const val SDK_VERSION = "2.6.3"
