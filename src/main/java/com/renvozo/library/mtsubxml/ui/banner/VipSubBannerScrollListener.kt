/*
 * Tracks a RecyclerView's scroll state to tell whether a scroll came from a user drag or from an
 * automatic advance marked beforehand. Subclasses override the drag-start, drag-end and
 * auto-scroll-idle hooks, and the final onScrollStateChanged decides which one fires. Callers must
 * call markAutoNext before a programmatic scroll, or its idle is not reported.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger as Logger
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("MemberVisibilityCanBePrivate")
open class VipSubBannerScrollListener : RecyclerView.OnScrollListener() {
    companion object {
        const val TAG_SCROLL_LISTENER = "OnVipSubBannerScrollListener"
    }

    private val dragging = AtomicBoolean(false)
    private val autoNext = AtomicBoolean(false)

    fun markAutoNext() {
        autoNext.set(true)
    }

    open fun onDragEnd() {

    }

    open fun onDragStart() {

    }


    open fun onAutoScrollIdle() {

    }

    val isDragging get() = dragging.get()

    val isAutoNext get() = autoNext.get()

    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                Logger.log(TAG_SCROLL_LISTENER, "scrollIdle,drag:$isDragging,autoNext:$isAutoNext")
                // A drag takes precedence: if one happened, any pending auto-next mark is dropped
                // and only onDragEnd fires.
                if (dragging.getAndSet(false)) {
                    autoNext.set(false)
                    onDragEnd()
                } else if (autoNext.getAndSet(false)) {
                    onAutoScrollIdle()
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                Logger.log(TAG_SCROLL_LISTENER, "scrollDragging")
                // Starting a drag cancels an earlier markAutoNext, so a user taking over an
                // automatic scroll is reported as a drag.
                dragging.set(true)
                autoNext.set(false)
                onDragStart()
            }
            else -> {

            }
        }
    }
}
