package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData

/**
 * The request-lifecycle half of SubCallback: start/complete hooks around a request, the failure
 * hook, and the flags VipSubApiHelper.dispatchOnMainThread reads to decide whether a block hops to
 * the main thread. Every member has a default, so implementers override only what they need.
 */
interface RequestLifecycleCallback {
    fun start() {}

    fun complete() {}

    fun showLoading() {}

    fun onStart() {}

    fun onComplete() {}

    fun onFinish() {}

    fun handleFailure(error: ErrorData) {}

    fun shouldStart() = true

    fun shouldFinish() = true

    fun shouldHandleFailure() = true

    fun isCompleteOnMain() = true

    fun isSuccessOnMain() = true

    fun isFailureOnMain() = true
}
