package com.velberia.shiyou.omnisdk.core.entity

/** The logged-in account; the same class the game reads through getUserInfo(). */
typealias User = com.velberia.shiyou.omnisdk.api.entity.UserInfo
