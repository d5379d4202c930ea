/*
 * Activity-scoped state shared by the home bottom fragments: LiveData for the selected and
 * reselected indexes, the bottom state and the scroll flag, plus a flow of one-shot events.
 */
package com.talralor.genme.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talralor.genme.lifecycle.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HomeBottomViewModel : BaseViewModel() {

    data class CommonBottomEvent(
        val currentIndex: Int,
        val type: Int,
    ) {
        companion object {
            const val TYPE_SHOW = 0
            const val TYPE_REFRESH = 1
            const val TYPE_TAB_CHANGE = 2
        }
    }

    val selectedIndex = MutableLiveData<Int>()

    val pendingIndex = MutableLiveData<Int>()

    val bottomState = MutableLiveData<HomeBottomState?>()

    /**
     * 列表可上下滚动状态：可用来禁用 / 启用 RecyclerView 的滚动
     * - false 表示当前列表不可滚动
     * - true 表示可以滚动
     */
    val scrollEnabled = MutableLiveData<Boolean>()

    /**
     * There is no replay, so an event emitted while no fragment is collecting is lost, and emit
     * waits until all current collectors have received it.
     */
    val commonBottomEvents = MutableSharedFlow<CommonBottomEvent>()

    fun emitCommonBottomEvent(
        currentIndex: Int,
        type: Int,
    ) {
        // Launched in viewModelScope so that callers do not need to suspend.
        viewModelScope.launch {
            commonBottomEvents.emit(
                CommonBottomEvent(
                    currentIndex = currentIndex,
                    type = type,
                )
            )
        }
    }

}
