package com.velberia.shiyou.omnisdk.basic.cps

import android.content.Context
import java.util.zip.ZipFile

/**
 * Reads the CPS (promotion) channel that packaging writes into the APK as an empty entry
 * META-INF/cpschannel_<name>.
 */
object ChannelReaderUtil {

    private const val PREFIX = "META-INF/cpschannel_"

    fun getChannel(context: Context): String? = try {
        ZipFile(context.applicationInfo.sourceDir).use { zip ->
            zip.entries().asSequence().map { it.name }.firstOrNull { it.startsWith(PREFIX) }
                ?.removePrefix(PREFIX)?.takeIf { it.isNotEmpty() }
        }
    } catch (e: Exception) {
        null
    }
}
