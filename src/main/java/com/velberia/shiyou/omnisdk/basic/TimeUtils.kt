/*
 * Wall-clock time in milliseconds since the epoch, from System.currentTimeMillis.
 */
package com.velberia.shiyou.omnisdk.basic

object TimeUtils {

    fun getCurrentTimeMillis() = System.currentTimeMillis()
}
