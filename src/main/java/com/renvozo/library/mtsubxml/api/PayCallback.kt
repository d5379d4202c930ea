package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData

/**
 * Every member has a default, so implementers override only what they need. A success handed to
 * onSuccess reaches handleSuccess unless onSuccess is overridden. Readiness and cancelability
 * default to true.
 */
interface PayCallback<T> {
    fun onSuccess(data: T) = handleSuccess(data)

    fun handleSuccess(data: T) {}

    fun onError(error: ErrorData) {}

    fun onCancel() {}

    fun isReady() = true

    fun isCancelable() = true
}
