package com.talralor.genme.home

import androidx.lifecycle.Observer

/**
 * 观察选中的 Tab 索引，
 * 当索引等于当前 Fragment 的索引时，执行 Fragment 特定的逻辑。
 *
 * 仅在当前 Fragment 是新选中的 Tab 时触发 onBeforeStateChange()。
 */
class HomeTabSelectedObserver(
    private val fragment: AbsHomeBottomFragment,
) : Observer<Int?> {

    /**
     * onBeforeStateChange runs before bottomState is cleared, and onBottomStateReset runs after
     * it.
     */
    override fun onChanged(newIndex: Int?) {
        val currentIndex = fragment.getFragmentIndex()
        // 索引为空或不是当前 Fragment → 忽略
        if (newIndex == null || newIndex != currentIndex) return

        fragment.apply {
            onBeforeStateChange()
            getBottomState()
            viewModel.bottomState.value = null
            onBottomStateReset()
        }
    }
}
