package com.velberia.shiyou.omnisdk.core.entity

/** The Java-facing class under its core name. */
typealias SkuType = com.velberia.shiyou.omnisdk.api.entity.SkuType
