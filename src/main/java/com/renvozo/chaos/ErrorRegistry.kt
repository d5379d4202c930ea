package com.renvozo.chaos

import callback.ErrorCallback
import java.util.concurrent.ConcurrentHashMap

/** The error callback of each playing url (by its original url), so errors of that source reach its player. */
class ErrorRegistry private constructor() {
    private val callbacks = ConcurrentHashMap<String, ErrorCallback>()

    fun register(url: String?, callback: ErrorCallback) {
        if (url != null) callbacks[url] = callback
    }

    fun unregister(url: String?) {
        if (url != null) callbacks.remove(url)
    }

    companion object {
        private val instance = ErrorRegistry()

        @JvmStatic
        fun getInstance(): ErrorRegistry = instance
    }
}
