package com.renvozo.library.account.util

import androidx.lifecycle.z_2

class DefaultLiveData<T>(private val defaultValue : T): z_2<T>() {
    /**
     * When super.e() returns null, defaultValue is returned instead.
     */
    override fun e(): T {
        return super.e() ?: defaultValue
    }

    override fun l(value: T) {
        super.l(value)
    }

    override fun o(value: T) {
        super.o(value)
    }
}
