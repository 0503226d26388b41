package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.config.SDKInfo

/** The account plugin's own keys of project_config.json's project section, as text. */
fun SDKInfo.getValue(key: String, default: String): String = projectParams[key]?.toString() ?: default

/** A key's value as a boolean ("true"/"false", or a JSON boolean); the default when it is missing or no boolean. */
fun SDKInfo.getBooleanValue(key: String, default: Boolean): Boolean =
    projectParams[key]?.toString()?.toBooleanStrictOrNull() ?: default
