/*
 * Copies text to the system clipboard through the application-wide context, then shows a short
 * toast. Any exception from the service lookup, the cast or the toast is caught and printed
 * instead of thrown.
 */
package com.talralor.genme.webview

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.renvozo.library.application.BaseApplication

internal object ClipboardHelper {
    fun copyToClipboard(text: String?) {
        try {
            val clipboard = BaseApplication.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = text
            Toast.makeText(BaseApplication.getApplication(), "已复制", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
