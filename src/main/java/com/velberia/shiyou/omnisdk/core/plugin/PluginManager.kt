package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.PluginEntity

/**
 * Creates the plugins project_config.json names, by class name, and keeps them by name.
 */
class PluginManager private constructor() {

    companion object {
        private const val TAG = "PluginManager# "
        private val holder = PluginManager()

        fun getInstance() = holder
    }

    private var plugins: Map<String, IPlugin> = emptyMap()

    val generalPlugins: List<GeneralPlugin> get() = plugins.values.filterIsInstance<GeneralPlugin>()

    /** The plugins that offer ads, or null when none does. */
    val adsPlugin: List<GeneralPlugin>? get() = generalPlugins.filter { it.isSupported("showAd") }.ifEmpty { null }

    /** A later load replaces the plugins of an earlier one; a class that can't be created is left out. */
    fun load(entities: List<PluginEntity>) {
        plugins = entities.mapNotNull { entity ->
            try {
                entity.name to (Class.forName(entity.className).getDeclaredConstructor().newInstance() as IPlugin)
            } catch (e: Exception) {
                LogUtils.e(TAG, "plugin ${entity.name} not loaded: $e")
                if (DEBUG_MODE) e.printStackTrace()
                null
            }
        }.toMap()
    }

    fun getPlugin(name: String): GeneralPlugin? = plugins[name] as? GeneralPlugin

    fun getAllPlugin(): Map<String, IPlugin> = plugins

    fun getDataPlugins(): List<DataPlugin>? = plugins.values.filterIsInstance<DataPlugin>().ifEmpty { null }
}
