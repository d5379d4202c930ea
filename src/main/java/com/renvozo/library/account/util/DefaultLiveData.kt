/*
 * A MutableLiveData whose getValue reports defaultValue while no non-null value is held. Setting
 * and posting simply delegate to the parent.
 */
package com.renvozo.library.account.util

import androidx.lifecycle.MutableLiveData

class DefaultLiveData<T>(private val defaultValue : T): MutableLiveData<T>() {
    /**
     * When super.getValue() returns null, defaultValue is returned instead.
     */
    override fun getValue(): T {
        return super.getValue() ?: defaultValue
    }

    override fun postValue(value: T) {
        super.postValue(value)
    }

    override fun setValue(value: T) {
        super.setValue(value)
    }
}
