/*
 * Holds the SDK's single channel: load tries the configured classes in list order and keeps the
 * first one that builds.
 */
package com.velberia.shiyou.omnisdk.core.channel

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity

/**
 * Creates the channel project_config.json names, by class name: the first one that loads.
 */
class ChannelManager private constructor() {

    companion object {
        private const val TAG = "ChannelManager# "
        private val holder = ChannelManager()

        fun getInstance() = holder
    }

    var channel: Channel? = null
        private set

    fun load(entities: List<ChannelEntity>) {
        // A failing entry is logged and skipped; if none loads, or the list is empty, channel
        // becomes null and replaces any earlier one.
        channel = entities.firstNotNullOfOrNull { entity ->
            try {
                // Needs an accessible no-argument constructor; a class that is not a Channel fails
                // the cast and is skipped like a missing one.
                Class.forName(entity.className).getDeclaredConstructor().newInstance() as Channel
            } catch (e: Exception) {
                LogUtils.e(TAG, "channel ${entity.name} not loaded: $e")
                if (DEBUG_MODE) e.printStackTrace()
                null
            }
        }
    }
}
