/*
 * Callback that PreloadCache.publish invokes with the data stored under its key.
 */
package com.talralor.genme.preloader

interface LoadCallback {
    fun <T> onLoaded(data: T?)
}
