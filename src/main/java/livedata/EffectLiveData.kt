package livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** LiveData for one-off effects; post() sets the value at once on the main thread, else posts it. */
open class EffectLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
