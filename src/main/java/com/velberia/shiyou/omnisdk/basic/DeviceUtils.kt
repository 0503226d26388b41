/*
 * The device model from Build.MODEL, or an empty string when that field is null.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Build

object DeviceUtils {

    fun getPhoneModel(): String = Build.MODEL ?: ""
}
