package com.velberia.shiyou.omnisdk.project.entity

import com.velberia.shiyou.omnisdk.api.v3.entity.options.OrientationType
import com.velberia.shiyou.omnisdk.api.v3.entity.options.ToolbarLocation

/**
 * What the in-app browser shows, handed to it as the "customParams" JSON extra.
 * toolbarLocation is a ToolbarLocation ordinal, screenOrientation an OrientationType value.
 */
data class BrowserParams(
    val isShowWebTopBar: Boolean = true,
    val topTitle: String = "",
    val toolbarLocation: Int = ToolbarLocation.BOTTOM.ordinal,
    val screenOrientation: Int = OrientationType.FULL_SENSOR.value,
    val showPrev: Boolean = false,
    val showNext: Boolean = false,
    val showShare: Boolean = false,
    val showRefresh: Boolean = false,
    val showClose: Boolean = false,
    val shareParam: HashMap<String, Any> = hashMapOf(),
    val gameHeaders: HashMap<String, String> = hashMapOf(),
    val gameExt: String = "",
    val customTabsConfig: CustomTabsConfig = CustomTabsConfig(),
)

/** How the system browser tab looks when the in-app browser can't show the page. */
data class CustomTabsConfig(
    val showTitle: Boolean = true,
    val closeIcon: String? = null,
    val color: String = "",
)
