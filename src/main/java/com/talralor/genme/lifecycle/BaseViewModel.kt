/*
 * Base ViewModel that subscribes to network availability for its whole lifetime and unsubscribes
 * in onCleared. Each availability change is posted into loadingState. Helpers launch coroutines in
 * viewModelScope on the IO or main dispatcher with a shared exception handler, so the work is
 * cancelled when the ViewModel is cleared. UI events are grouped in a lazily built UIChange, and
 * postError delivers messages to its toastErrorMsg on the main thread.
 */
package com.talralor.genme.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.network.NetworkStateCallback
import com.talralor.genme.utils.network.NetworkStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.EffectLiveData

open class BaseViewModel : ViewModel() {

    private val interfaceHelperImplGetter: InterfaceHelperImpl by lazy { InterfaceHelperImpl() }

    val loadingState = EffectLiveData<Boolean>()

    open class UIChange {
        val showLoading by lazy { MutableLiveData<Boolean>() }
        val showLoadingOperate by lazy { MutableLiveData<Pair<Boolean, Boolean>>() }
        val showNoNetDialog by lazy { EffectLiveData<Boolean>() }
        val toastErrorMsg by lazy { EffectLiveData<String>() }
        private val showNetError by lazy { EffectLiveData<String>() }
        private val refreshState by lazy { EffectLiveData<Int>() }
    }

    val _defUI by lazy { UIChange() }

    /**
     * Kept in a field so the same instance is passed to both add and remove.
     */
    private val networkStateListener = object : NetworkStateCallback {
        override fun onNetworkStateChanged(isAvailable: Boolean) {
            // postValue, unlike setting value, may be called from any thread.
            loadingState.postValue(isAvailable)
        }
    }

    init {
        NetworkStateHolder.addNetworkCallback(networkStateListener)
    }

    override fun onCleared() {
        super.onCleared()
        NetworkStateHolder.removeNetworkCallback(networkStateListener)
    }

    /**
     * Returns the Job so callers can cancel IO work; launchOnMain returns nothing.
     */
    fun launchOnIO(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO + CoroutineScopes.exceptionHandler, block = block)
    }

    fun launchOnMain(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.Main + CoroutineScopes.exceptionHandler, block = block)
    }

    fun postError(msg: String) {
        launchOnMain {
            // Setting value directly must happen on the main thread, which launchOnMain provides.
            _defUI.toastErrorMsg.value = msg
        }
    }

}
