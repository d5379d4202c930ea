/*
 * Reports a failure to up to two callbacks: the weakly held one if it has not been cleared, then
 * the strong one if it is non-null. Each callback gets its own ErrorData built from the same code
 * and message.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import java.lang.ref.WeakReference

internal fun subRequestFailCallback(
    callbackWeak: WeakReference<MTSub.Callback<Any>>?,
    errorCodeStr: String,
    failInfo: String,
    callback: MTSub.Callback<Any>?
) {
    val callbackRef = callbackWeak?.get()
    callbackRef?.onError3(ErrorData(errorCodeStr, failInfo))
    callback?.onError3(ErrorData(errorCodeStr, failInfo))
}
