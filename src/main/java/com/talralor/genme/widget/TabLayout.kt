/*
 * Reports which tabs are visible once horizontal scrolling has stopped. Each scroll change stamps
 * the time and, if nothing is pending, posts a runnable 200 ms later. The runnable posts itself
 * again until 200 ms pass without scrolling, then checks each tab view in the layout's first child
 * and hands the indices of those with any visible area to tabsExposeReporter.
 */
package com.talralor.genme.widget

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.ViewGroup

class TabLayout(context: Context, attrs: AttributeSet?) :
    com.google.android.material.tabs.TabLayout(context, attrs) {

    private val exposeDelay = 200L

    private val exposeRunnable = ExposeRunnable()

    /**
     * Keeps at most one runnable queued; set whenever one is posted and cleared when it runs.
     */
    private var scrollPending = false

    private var lastScrollTime = 0L

    /**
     * Receives the indices of visible tabs; while null, the quiet-period checks still run but
     * nothing is reported.
     */
    var tabsExposeReporter: ((IntArray) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!scrollPending) {
            postDelayed(exposeRunnable, exposeDelay)
            scrollPending = true
            lastScrollTime = SystemClock.elapsedRealtime()
        } else {
            lastScrollTime = SystemClock.elapsedRealtime()
        }
    }

    private inner class ExposeRunnable : Runnable {
        override fun run() {
            scrollPending = false
            // Last scroll at 1000 ms and a run at 1150 gives 150, not above 200, so it waits
            // another 200 ms; a run at 1350 gives 350 and reports.
            if (SystemClock.elapsedRealtime() - lastScrollTime > exposeDelay) {
                if (childCount <= 0) {
                    return
                }
                val child = getChildAt(0)
                if (child !is ViewGroup) {
                    return
                }
                tabsExposeReporter?.apply {
                    val childCount = child.childCount
                    val exposed = ArrayList<Int>()
                    val r = Rect()
                    for (i in 0 until childCount) {
                        val childAt = child.getChildAt(i)
                        // True for any visible part, so partly shown tabs are included.
                        if (childAt.getLocalVisibleRect(r)) {
                            exposed.add(i)
                        }
                    }
                    if (exposed.isNotEmpty()) {
                        invoke(exposed.toIntArray())
                    } else if (tabCount > 0) {
                        // No tab visible although tabs exist: retries every 400 ms until one
                        // becomes visible.
                        postDelayed(this@ExposeRunnable, exposeDelay * 2)
                        scrollPending = true
                    }
                }
            } else {
                postDelayed(this, exposeDelay)
                scrollPending = true
            }
        }
    }
}
