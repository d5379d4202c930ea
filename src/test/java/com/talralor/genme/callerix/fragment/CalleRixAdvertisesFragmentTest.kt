package com.talralor.genme.callerix.fragment

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import testing.AppBackend
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.R
import com.talralor.genme.callerix.viewmodel.CalleRixSettingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** AI-photo settings: the feedback form sends content and e-mail; an invalid e-mail is rejected; deleting files asks the server to delete them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CalleRixAdvertisesFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun submit(email: String): List<Map<String, String>> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CalleRixAdvertisesFragment.newInstance(null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        assertNotNull("the form covers the screen under it", view.background)
        view.findViewById<EditText>(R.id.et_content).setText("The eyes look odd")
        view.findViewById<EditText>(R.id.et_email).setText(email)
        view.findViewById<android.view.View>(R.id.tv_send).performClick()
        idleUntil { server.stored("/feedback/create.json").isNotEmpty() }
        return server.stored("/feedback/create.json")
    }

    @Test
    fun feedbackIsSentWithTheEmail() {
        val sent = submit("someone@example.com")
        assertEquals("someone@example.com", sent.single()["contact"])
        assertEquals("The eyes look odd", sent.single()["content"])
    }

    @Test
    fun invalidEmailIsRejected() {
        assertEquals(0, submit("someone@example").size)
    }

    @Test
    fun deletingFilesSendsTheDeleteRequest() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = ViewModelProvider(activity)[CalleRixSettingViewModel::class.java]
        settings.doDeleteFiles()
        idleUntil { settings.deleteResult.value != null }
        assertEquals(1, server.stored("/act/ai_photo_v2/del_profile.json").size)
        assertEquals(0, settings.deleteResult.value)
    }

    /** Idles the main looper until [done], 5 s at most. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
