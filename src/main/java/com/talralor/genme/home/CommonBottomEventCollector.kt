/*
 * Routes each event from HomeBottomViewModel.commonBottomEvents to one fragment. Show and refresh
 * events act only on the fragment whose index matches the event. Tab-change events reach every
 * collecting fragment, and each one decides in handleTabChange whether it is the new tab. Types
 * other than the three constants are ignored.
 */
package com.talralor.genme.home

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * 接收底部切换/刷新事件
 */
class CommonBottomEventCollector(
    private val fragment: AbsHomeBottomFragment,
) : FlowCollector<HomeBottomViewModel.CommonBottomEvent> {

    override suspend fun emit(value: HomeBottomViewModel.CommonBottomEvent) {
        val isCurrentFragment = (value.currentIndex == fragment.getFragmentIndex())
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "AbsHomeBottomFragment",
                "commonBottomEvent:$value, fragmentIndex:${fragment.getFragmentIndex()}, isCurrentFragment:$isCurrentFragment"
            )
        }
        when (value.type) {
            HomeBottomViewModel.CommonBottomEvent.TYPE_SHOW -> {
                if (isCurrentFragment) {
                    fragment.onShowEvent()
                }
            }
            HomeBottomViewModel.CommonBottomEvent.TYPE_REFRESH -> {
                if (isCurrentFragment) {
                    fragment.onRefreshEvent()
                }
            }
            HomeBottomViewModel.CommonBottomEvent.TYPE_TAB_CHANGE -> {
                fragment.handleTabChange(value.currentIndex)
            }
        }
    }
}

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
suspend fun AbsHomeBottomFragment.collectCommonBottomEvents() {
    // A shared flow never completes, so this suspends until the calling coroutine is cancelled.
    viewModel.commonBottomEvents.collect(CommonBottomEventCollector(this))
}
