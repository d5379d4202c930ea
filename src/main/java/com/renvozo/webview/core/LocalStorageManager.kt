package com.renvozo.webview.core

import android.content.Context
import java.io.File

/**
 * Keeps the pages' DOM storage in the app's own directory so it survives between web views.
 */
object LocalStorageManager {
    private var dir: File? = null

    fun init(context: Context) {
        if (dir == null) {
            dir = File(context.filesDir, "webview_local_storage").also { it.mkdirs() }
        }
    }

    fun getDir(): File? = dir
}
