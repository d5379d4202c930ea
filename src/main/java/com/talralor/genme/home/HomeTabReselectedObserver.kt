/*
 * Calls onReselected on the fragment only when the index from pendingIndex equals that fragment's
 * own index; a null index is ignored.
 */
package com.talralor.genme.home

import androidx.lifecycle.Observer

class HomeTabReselectedObserver(
    private val fragment: AbsHomeBottomFragment,
) : Observer<Int?> {

    override fun onChanged(reselectedIndex: Int?) {
        val currentIndex = fragment.getFragmentIndex()
        // 索引为空或不是当前 Fragment → 忽略
        if (reselectedIndex == null || reselectedIndex != currentIndex) return

        fragment.onReselected()
    }

}
