/*
 * Checks the running Android API level against fixed version codes; greaterEqualP is the same test
 * as is28OrHigher.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Build

object PlatformUtils {

    fun is21OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    fun is24OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun is28OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    fun greaterEqualP() = is28OrHigher()

    fun greaterEqualQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
