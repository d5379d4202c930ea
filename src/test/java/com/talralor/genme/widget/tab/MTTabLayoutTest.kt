package com.talralor.genme.widget.tab

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import com.renvozo.library.application.BaseApplication
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The tab layout and its pager move together: a tapped tab turns the pager, a swiped page selects its tab; an animated tab icon runs its frames. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class) // the tab selection reads the app config, whose paths need the running app
class MTTabLayoutTest {
    private class Pages : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = 3
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun tabAndPagerFollowEachOther() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tabs = MTTabLayout(activity, null)
        val pager = ViewPager2(activity).apply { adapter = Pages() }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(-1, 120))
            addView(pager, LinearLayout.LayoutParams(-1, 800))
        })
        tabs.setTitles(mutableListOf("All", "Videos", "Photos"))
        tabs.setupWithViewPager2(pager)
        idle()
        assertEquals(0, tabs.getSelectedTabIndex())

        val strip = tabs.getChildAt(0) as ViewGroup
        assertEquals(3, strip.childCount)
        tap(strip.getChildAt(2))
        idle()
        assertEquals(2, pager.currentItem)
        assertEquals(2, tabs.getSelectedTabIndex())

        pager.setCurrentItem(1, false)
        idle()
        assertEquals(1, tabs.getSelectedTabIndex())
    }

    @Test
    fun aShorterTabListFromANewAdapterStillSelects() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tabs = MTTabLayout(activity, null)
        activity.setContentView(tabs, ViewGroup.LayoutParams(-1, 120))
        tabs.setTitles(mutableListOf("All", "Videos", "Photos"))
        idle()
        tabs.setCurrentTab(2)
        idle()

        tabs.setTabAdapter(object : BaseTabAdapter(tabs) {
            override fun createTabView(parentView: ViewGroup) = TabView(parentView.context)
        })
        tabs.setTitles(mutableListOf("All", "Videos"))
        tabs.setCurrentTab(1)
        idle()
        assertEquals(1, tabs.getSelectedTabIndex())
    }

    @Test
    fun anAnimatedTabIconRunsItsFrames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frames = AnimationDrawable().apply {
            addFrame(ColorDrawable(Color.RED), 100)
            addFrame(ColorDrawable(Color.BLUE), 100)
        }
        activity.setContentView(ImageView(activity).apply { setImageDrawable(CrossfadeDrawable(frames, null, true)) })
        idle()
        frames.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertSame(frames.getFrame(1), frames.current)
    }
}
