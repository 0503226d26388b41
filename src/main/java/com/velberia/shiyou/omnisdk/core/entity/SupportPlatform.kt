package com.velberia.shiyou.omnisdk.core.entity

/** The "support" value of project_config.json: which server region the SDK talks to. */
enum class SupportPlatform {
    OMNI_CN, OMNI_EN, SG, XG
}
