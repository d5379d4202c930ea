/*
 * Holds a ChaosDispatcher and exposes itself as a no-argument function that yields an
 * HttpProvider.
 */
package com.renvozo.chaos.dispatcher

import http.HttpProvider

internal class HttpProviderFactory(private val dispatcher: ChaosDispatcher) : () -> HttpProvider {
    override fun invoke(): HttpProvider {
        throw NullPointerException()
    }
}
