/*
 * Keeps a main-thread list of weak references to activities, fed by lifecycle callbacks that
 * register(application) installs, and answers lookups for the newest live activity or a live
 * activity of a given class. Creation appends an entry and destruction removes the first matching
 * one, so list order follows creation order and getCurrentActivity walks it backwards. In a test
 * environment, each activity start injects a floating button into the content view that opens
 * TestConfigActivity, plus optional text overlays held in weak fields. Until register is called,
 * the list stays empty and both lookups return false or null.
 */
package activity.tracker

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.event.ConfigOpenEvent
import com.talralor.genme.R
import org.greenrobot.eventbus.EventBus
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.appconfig.ConfigFlags
import com.talralor.genme.appconfig.TestConfigActivity
import com.talralor.genme.utils.scaleFloat
import com.talralor.genme.utils.scaleInt
import com.talralor.genme.widget.FloatButton
import density.DensityUtils
import java.lang.ref.WeakReference

class ActivityTracker {
    /**
     * Appended in creation order; weak references let activities be garbage-collected, and cleared
     * entries are skipped by both lookups.
     */
    private val activities: MutableList<WeakReference<Activity>> = ArrayList()
    /**
     * Replaced each time a dark-mode info overlay is added, so it points at the overlay of the
     * activity that most recently added one.
     */
    private var infoBarView: WeakReference<TextView?> = WeakReference(null as TextView?)
    /**
     * Replaced each time a debug log overlay is added, so it points at the overlay of the activity
     * that most recently added one.
     */
    private var logView: WeakReference<TextView?> = WeakReference(null as TextView?)

    /**
     * Each override calls super first and then forwards to this tracker; only create, destroy and
     * start events are acted on here.
     */
    private val lifecycleCallbacks: com.talralor.genme.lifecycle.ActivityTracker =
        object : com.talralor.genme.lifecycle.ActivityTracker() {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                super.onActivityCreated(activity, bundle)
                this@ActivityTracker.registerActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                this@ActivityTracker.unregisterActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                // Fires on every start, not only the first, so addTestButton must detect a button
                // that is already present.
                this@ActivityTracker.addTestButton(activity)
            }
        }



    private fun registerActivity(activity: Activity) {
        // check throws IllegalStateException off the main thread, because the list is a plain
        // ArrayList with no synchronization.
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must in Main Thread!" }
        activities.add(WeakReference(activity))

    }

    private fun unregisterActivity(activity: Activity) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must in Main Thread!" }
        removeReference<Activity>(activities, activity)

    }

    /**
     * Stops at the first entry whose referent equals obj, so a duplicate registration leaves its
     * later entry in the list.
     */
    private fun <T> removeReference(list: MutableList<WeakReference<T>>, obj: T) {
        val it = list.iterator()
        while (it.hasNext()) {
            val ref = it.next()
            if (ref.get() == obj) {
                it.remove()
                break
            }
        }
    }

    /**
     * Lifecycle callbacks only report events after registration, so activities created earlier
     * never enter the list.
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks)
    }

    /**
     * Matches on the exact runtime class name, not isInstance, so a subclass of cls does not
     * count; a null cls or an empty list gives false.
     */
    fun hasActivityOf(cls: Class<*>?): Boolean {
        if (activities.isEmpty() || cls == null) {
            return false
        }

        val name: String? = cls.getName()
        val iterator: Iterator<WeakReference<Activity>> = activities.iterator()
        while (iterator.hasNext()) {
            val activity: Activity? = iterator.next().get()
            if (activity != null && activity.javaClass.name == name) {
                return true
            }
        }

        return false
    }

    fun getCurrentActivity(): Activity? {
        // reversed() walks a copy from newest to oldest; if the newest activity has been
        // collected, the one created before it is returned, and null if none is alive.
        val iterator: Iterator<WeakReference<Activity>> = activities.reversed().iterator()
        while (iterator.hasNext()) {
            val activity: Activity? = iterator.next().get()
            if (activity != null) {
                return activity
            }
        }
        return null
    }

    // Adds a floating entry to the test config screen, plus optional debug overlays.
    private fun addTestButton(activity: Activity) {
        if (!AppConfigHelper.isTestEnvironment()) {
            return
        }
        // The config screen gets no button of its own.
        if (activity is TestConfigActivity) {
            return
        }
        try {
            val viewGroup =
                activity.findViewById<ViewGroup>(android.R.id.content)

            // On a restart the button is already a direct child of the content view, so its
            // translation is restored from FloatButton's saved values and the method returns
            // before any overlay is added again.
            for (i in 0..<viewGroup.getChildCount()) {
                val childAt: View = viewGroup.getChildAt(i)
                if (childAt is FloatButton) {
                    childAt.setTranslationX(FloatButton.savedTranslationX)
                    childAt.setTranslationY(FloatButton.savedTranslationY)
                    return
                }
            }
            val floatButton = FloatButton(activity)
            floatButton.id = R.id.test_btn_float
            // The button is square at buttonSizePx; its text size is a fifth of that, e.g. 100 px
            // gives 20, which single-argument setTextSize reads as sp.
            val buttonSizePx: Int = FloatButton.buttonSizePx
            viewGroup.addView(floatButton, FrameLayout.LayoutParams(buttonSizePx, buttonSizePx))
            floatButton.setBackgroundColor(Color.RED)
            floatButton.setTextSize(FloatButton.buttonSizePx / 5.0f)
            floatButton.setGravity(Gravity.CENTER)
            floatButton.setText("\ud83d\ude08")
            // This drawable replaces the solid red background set above; the radius and stroke
            // width go through scaleFloat and scaleInt.
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setCornerRadius(4.0f.scaleFloat())
            gradientDrawable.setStroke(2.0f.scaleInt(), Color.RED)
            floatButton.setBackground(gradientDrawable)
            // Returning false leaves the long press unconsumed.
            floatButton.setOnLongClickListener(View.OnLongClickListener { view: View? -> onTestButtonLongClick(view) })
            floatButton.setOnClickListener(View.OnClickListener { view: View? ->
                onTestButtonClick(
                    activity,
                    view
                )
            })


            // Info overlay: half the screen width, content height, and a scaled top margin of 60,
            // semi-transparent.
            if (AppConfigHelper.isDarkMode()) {
                val textView = TextView(activity)
                val layoutParams: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
                    DensityUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 60.0f.scaleInt(), 0, 0)
                textView.setTextColor(Color.RED)
                textView.setBackgroundColor(Color.BLACK)
                textView.setText("\u8c03\u8bd5\u8f85\u52a9\u4fe1\u606f\u680f:")
                textView.setAlpha(0.5f)
                infoBarView = WeakReference<TextView?>(textView)
                viewGroup.addView(textView, layoutParams)
            }

            // Log overlay: screen width minus 20 scaled and height minus 200 scaled, with scaled
            // margins of 10, 150, 10 and 50 and a transparent background.
            if (ConfigFlags.isDebugEnabled()) {
                val textView = TextView(activity)
                val layoutParams: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
                    DensityUtils.getScreenWidth() - 20.0f.scaleInt(),
                    DensityUtils.getScreenHeight() - 200.0f.scaleInt()
                )
                layoutParams.setMargins(
                    10.0f.scaleInt(), 150.0f.scaleInt(), 10.0f.scaleInt(), 50.0f.scaleInt()
                )
                textView.setTextSize(15.0f)
                // Adds 40 px of extra spacing per line, with the multiplier left at 1.
                textView.setLineSpacing(40.0f, 1.0f)
                textView.setTextColor(Color.YELLOW)
                textView.setBackgroundColor(Color.TRANSPARENT)
                logView = WeakReference<TextView?>(textView)
                viewGroup.addView(textView, layoutParams)
            }
        } catch (e: Exception) {
            Debug.m("ActivityTracker", "addTestButton: $e")
        }
    }

    companion object {
        private fun onTestButtonClick(activity: Activity, view: View?) {
            // The event is posted on the default EventBus before the config screen is launched.
            EventBus.getDefault().post(ConfigOpenEvent())
            activity.startActivity(Intent(activity, TestConfigActivity::class.java))
        }

        private fun onTestButtonLongClick(view: View?): Boolean {
            return false
        }
    }
}
