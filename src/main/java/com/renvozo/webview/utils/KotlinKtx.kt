package com.renvozo.webview.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs the web commands' blocking work (files, HTTP) off the main thread.
 */
object KotlinKtx {
    @JvmStatic
    fun runInBackground(block: Runnable) {
        GlobalScope.launch(Dispatchers.IO) { block.run() }
    }

    @JvmStatic
    fun runAsync(block: Runnable) {
        GlobalScope.launch(Dispatchers.Default) { block.run() }
    }
}
