package device

import java.io.File

/**
 * Small text files kept beside the app's data: reads and writes at most a given number of
 * characters; a missing or unreadable file reads as "".
 */
object OverlayManager {
    @JvmStatic
    fun readString(file: File, maxLength: Int): String = try {
        if (file.isFile) file.readText().take(maxLength) else ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun writeString(file: File, text: String?, maxLength: Int): Boolean = try {
        file.parentFile?.mkdirs()
        file.writeText(text.orEmpty().take(maxLength))
        true
    } catch (e: Exception) {
        false
    }
}
