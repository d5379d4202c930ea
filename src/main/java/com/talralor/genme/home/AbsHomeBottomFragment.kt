/*
 * Base for the home bottom-tab fragments, which all share one activity-scoped HomeBottomViewModel.
 * When the view is created it starts collecting the view model's event flow and observes the
 * selected and reselected indexes. On resume it finds the enclosing MotionLayout by walking up the
 * view tree, then sets scrolling to match that layout's state. Each scroll permission is published
 * to viewModel.scrollEnabled and is also applied to the RecyclerView's layout manager.
 */
package com.talralor.genme.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.utils.MotionLayoutUtils
import com.talralor.genme.widget.recyclerView.layoutManager.ScrollEnableGridLayoutManager
import com.talralor.genme.widget.recyclerView.layoutManager.ScrollEnableLinearLayoutManager
import extensions.isAtTop
import kotlinx.coroutines.launch

abstract class AbsHomeBottomFragment : BaseFragment() {

    abstract fun getBottomState(): HomeBottomState

    abstract fun getRecyclerView(): RecyclerView?

    val viewModel: HomeBottomViewModel by activityViewModels()

    abstract fun getFragmentIndex(): Int

    abstract fun onShowEvent()

    abstract fun onRefreshEvent()

    abstract fun onReselected()

    /**
     * 在更新底部状态之前执行的操作
     */
    abstract fun onBeforeStateChange()

    /**
     * 在底部状态被重置为空后执行的操作
     */
    open fun onBottomStateReset() {}


    /**
     * Gives true only when a RecyclerView exists and its isAtTop is false; with no RecyclerView
     * the result is false.
     */
    open fun isListAtTop(): Boolean {
        if (getRecyclerView() == null) return false
        val rv = getRecyclerView()
        return !(rv != null && rv.isAtTop)
    }

    /**
     * 更新滚动状态
     */
    open fun updateScrollState() {
        // The same flag goes to the shared LiveData and to the list's own layout manager, so
        // observers and the list stay in step.
        val canScroll = isListAtTop()
        setScrollEnabled(canScroll)
        applyScrollEnabled(canScroll)
    }

    /**
     * Cached by findMotionLayout and cleared in onDestroyView; syncMotionState does nothing while
     * it is null.
     */
    private var motionLayout: MotionLayout? = null

    open fun setScrollEnabled(enabled: Boolean) {
        viewModel.scrollEnabled.value = enabled
    }

    open fun scrollToTopIfNeeded(
        isCurrentFragment: Boolean
    ) {
        // Only fragments other than the newly chosen tab jump back to the first item.
        if (!isCurrentFragment) {
            getRecyclerView()?.scrollToPosition(0)
        }
    }

    open fun applyScrollEnabled(enabled: Boolean) {
        // Only the two scroll-enable layout managers react; any other layout manager, or a missing
        // one, is left as it is.
        getRecyclerView()?.layoutManager?.let { lm ->
            when (lm) {
                is ScrollEnableLinearLayoutManager -> lm.setScrollEnabled(enabled)
                is ScrollEnableGridLayoutManager -> lm.setScrollEnabled(enabled)
            }
        }
    }

    fun handleTabChange(
        newIndex: Int
    ) {
        val isCurrentFragment = newIndex == getFragmentIndex()
        if (isCurrentFragment) {
            // The chosen fragment works out its scroll flags again from the MotionLayout's current
            // state.
            syncMotionState()
        }
        // Fragments go back to the top only while the motion layout is in its start state.
        if ( MotionLayoutUtils.isAtStartState(motionLayout)) {
            scrollToTopIfNeeded(isCurrentFragment)
        }
    }

    fun findMotionLayout() {
        // Returns early once a layout has been found, so the walk runs at most once per view until
        // it succeeds.
        if (motionLayout != null) return

        var view = this@AbsHomeBottomFragment.view
        // Walks parent by parent from the fragment's root view and stops at the first MotionLayout
        // ancestor. It also stops when a parent is not a ViewGroup, which leaves motionLayout
        // null.
        while (true) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "AbsHomeBottomFragment",
                    "tryGetMotionLayout -> view is $view, parent is ${view?.parent}"
                )
            }
            val parent = view?.parent as? ViewGroup
            if (parent == null) break
            if (parent is MotionLayout) {
                motionLayout = parent
                break
            }
            view = parent
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("AbsHomeBottomFragment", "tryGetMotionLayout end -> motionLayout is $motionLayout")
        }
    }

    open fun syncMotionState() {
        val layout = motionLayout ?: return
        val currentId = layout.currentState

        when (currentId) {
            layout.startState -> {
                updateScrollState()
            }

            // At the end state, if the list is scrolled down then canScrollVertically(-1) is true
            // and scrollEnabled becomes false, while the list itself stays scrollable.
            layout.endState -> {
                val canScrollUp = getRecyclerView()?.canScrollVertically(-1) ?: false
                val canInteract = !canScrollUp
                setScrollEnabled(canInteract)
                applyScrollEnabled(true)
            }

            else -> {
                // During a transition the flag is set to true and the layout manager is left
                // unchanged.
                setScrollEnabled(true)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch { collectCommonBottomEvents() }
        viewModel.selectedIndex.observe(viewLifecycleOwner, HomeTabSelectedObserver(this))
        viewModel.pendingIndex.observe(viewLifecycleOwner, HomeTabReselectedObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // The lookup must come first, because syncMotionState returns at once when no MotionLayout
        // is cached.
        findMotionLayout()
        syncMotionState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference into the old view tree so that the next view searches again.
        motionLayout = null
    }

    companion object
}
