package com.velberia.shiyou.omnisdk.api.entity

/** The SDK server's account types of the identity providers. */
enum class AccountType(val id: Int) {
    FACEBOOK(3), GOOGLE(4), LINE(23)
}
