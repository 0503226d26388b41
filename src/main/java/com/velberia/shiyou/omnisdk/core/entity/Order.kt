package com.velberia.shiyou.omnisdk.core.entity

/** The Java-facing class under its core name. */
typealias Order = com.velberia.shiyou.omnisdk.api.entity.Order
