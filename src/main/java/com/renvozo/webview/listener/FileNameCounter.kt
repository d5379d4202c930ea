package com.renvozo.webview.listener

import java.util.concurrent.atomic.AtomicInteger

/**
 * The counter that keeps the names of files saved in one second apart.
 */
object FileNameCounter {
    private val counter = AtomicInteger()

    @JvmStatic
    fun getCounter(): AtomicInteger = counter
}
