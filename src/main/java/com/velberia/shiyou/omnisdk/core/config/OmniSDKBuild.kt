package com.velberia.shiyou.omnisdk.core.config

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.manager.ProjectModel

/** What this build of the SDK is made of, as project_config.json lists it. */
object OmniSDKBuild {

    var channelNames: List<String> = emptyList()
        private set
    var pluginNames: List<String> = emptyList()
        private set

    fun loadConfig(context: Context, model: ProjectModel) {
        channelNames = model.channel.map { it.name }
        pluginNames = model.plugin.map { it.name }
        LogUtils.i("OmniSDKBuild# ", "channels $channelNames, plugins $pluginNames, support ${model.support}")
    }
}
