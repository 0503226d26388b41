package com.velberia.shiyou.omnisdk.core.entity

/** The Java-facing class under its core name. */
typealias Product = com.velberia.shiyou.omnisdk.api.entity.Product
