/*
 * Choices for where a toolbar sits, with NONE as a third option.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

enum class ToolbarLocation {
    BOTTOM,
    TOP,
    NONE,
}
