/*
 * Receives a Throwable from any code that is handed this callback.
 */
package com.renvozo.mtimagekit

interface ErrorCallback {
    fun onError(throwable: Throwable)
}
