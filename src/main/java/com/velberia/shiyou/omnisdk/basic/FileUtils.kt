package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.InputStream

object FileUtils {

    /** Copies the stream into the file, creating its folder, and closes the stream. */
    fun copyFile(input: InputStream, target: File) {
        target.parentFile?.mkdirs()
        input.use { ins -> target.outputStream().use { ins.copyTo(it) } }
    }

    /** The file's text, or "" when it can't be read. */
    fun readFile(file: File): String = try {
        file.readText()
    } catch (e: Exception) {
        ""
    }

    /** An asset's text, or "" when there is none. */
    fun readFileFromAssets(context: Context, path: String): String = try {
        context.assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        ""
    }

    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
