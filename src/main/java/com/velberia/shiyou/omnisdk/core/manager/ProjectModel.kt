package com.velberia.shiyou.omnisdk.core.manager

/** assets/shiyou/project_config.json. */
data class ProjectModel(
    val plugin: List<PluginEntity> = emptyList(),
    val channel: List<ChannelEntity> = emptyList(),
    val project: Map<String, Any?>? = null,
    val support: String = "",
)

/** A plugin by name and the class that implements it. */
data class PluginEntity(val name: String = "", val className: String = "")

/** A channel by name and the class that implements it. */
data class ChannelEntity(val name: String = "", val className: String = "")
