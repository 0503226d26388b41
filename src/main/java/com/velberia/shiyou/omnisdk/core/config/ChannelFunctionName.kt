package com.velberia.shiyou.omnisdk.core.config

/** Functions a channel answers for itself (Channel.isSupported). */
enum class ChannelFunctionName {
    SINGLETON_LOGIN, SINGLETON_PAY, SWITCH_ACCOUNT, BIND_ACCOUNT
}
