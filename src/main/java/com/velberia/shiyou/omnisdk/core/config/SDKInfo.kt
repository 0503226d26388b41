package com.velberia.shiyou.omnisdk.core.config

import android.content.Context
import com.velberia.shiyou.omnisdk.core.entity.InitParams

/**
 * The app's SDK settings: the init parameters and the values of project_config.json.
 */
object SDKInfo {

    var initParams: InitParams? = null

    var omniAppId = ""
    var omniAppKey = ""
    var omniChannelId = ""
    var omniChannelName = ""
    var omniPlanId = ""
    var omniBuildNumber = ""
    /** Base address of the SDK server, e.g. "https://api.omnisdk.com/". */
    var omniApiDomain = ""
    /** Every value of the project section, for channels and plugins that read their own keys. */
    var projectParams: Map<String, Any?> = emptyMap()

    fun isDebug(): Boolean = initParams?.debug ?: false

    fun loadConfig(info: SDKConfigInfo, map: Map<String, Any?>, context: Context) {
        omniAppId = info.omniAppId
        omniAppKey = info.omniAppKey
        omniChannelId = info.omniChannelId
        omniChannelName = info.omniChannelName
        omniPlanId = info.omniPlanId
        omniBuildNumber = info.omniBuildNumber
        omniApiDomain = info.omniApiDomain
        projectParams = map
    }
}
