/*
 * Passes a successful result first to the weakly held callback, if it still exists, then to the
 * strong callback, if non-null. Both receive the same object.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSub
import java.lang.ref.WeakReference

internal fun subRequestSuccessCallback(
    callbackWeak: WeakReference<MTSub.Callback<Any>>?,
    requestBody: Any,
    callback: MTSub.Callback<Any>?
) {
    val callbackRef = callbackWeak?.get()
    val result = requestBody
    callbackRef?.onSuccess2(result)
    callback?.onSuccess2(result)
}
