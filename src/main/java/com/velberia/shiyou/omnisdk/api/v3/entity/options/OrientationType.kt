/*
 * Screen orientation options, each carrying an integer code exposed through value.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

enum class OrientationType(val value: Int) {
    FULL_SENSOR(0),

    /// 横屏
    LANDSCAPE(1),

    /// 竖屏
    PORTRAIT(2),

    /// 横屏，可随手机翻转而转向（左右）
    SENSOR_LANDSCAPE(10),

    /// 竖屏，可随手机翻转而转向（上下）
    SENSOR_PORTRAIT(20)
}
