package com.velberia.shiyou.omnisdk.core.config

/** The "project" section of assets/shiyou/project_config.json. */
data class SDKConfigInfo(
    val debugMode: String = "false",
    val omniChannelName: String = "",
    val omniPrivacyApi: String = "",
    val omniAppId: String = "",
    val omniAppKey: String = "",
    val omniChannelId: String = "",
    val omniPlanId: String = "",
    val omniBuildNumber: String = "",
    val omniApiDomain: String = "",
)
