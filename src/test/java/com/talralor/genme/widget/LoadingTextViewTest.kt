package com.talralor.genme.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A loading text animates its dots while it is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingTextViewTest {
    @Test
    fun aShownLoadingTextAddsADotEveryHalfSecond() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loading = LoadingTextView(activity, null).apply { text = "Loading" }
        activity.setContentView(loading)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("Loading.", loading.text.toString())
    }
}
