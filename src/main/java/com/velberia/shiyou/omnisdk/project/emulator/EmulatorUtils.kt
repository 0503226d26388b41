package com.velberia.shiyou.omnisdk.project.emulator

import android.content.Context
import android.os.Build
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback

/**
 * Counts the signs of an emulator in the system properties; the device is taken for an
 * emulator when at least suspectNum of them show.
 */
class EmulatorUtils private constructor() {

    companion object {
        private val holder = EmulatorUtils()

        fun getInstance() = holder
    }

    fun readSysProperty(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean {
        val signs = listOf(
            "fingerprint" to (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("test-keys")),
            "model" to (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")),
            "hardware" to (Build.HARDWARE in setOf("goldfish", "ranchu", "vbox86")),
            "product" to (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")),
            "brand" to (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")),
        ).filter { it.second }.map { it.first }
        callback?.onEmulator("suspect ${signs.size}: ${signs.joinToString(",")}")
        return signs.size >= suspectNum
    }
}
