package com.talralor.genme.routingcenter

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.setting.SetLanguageActivity
import lotus.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Module APIs: each call a module makes through the routing center reaches its implementation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RoutingCenterTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun theAppModuleOpensTheLanguageSetting() {
        resolve(ModuleAppApi::class.java).goLanguage(activity)

        assertEquals(SetLanguageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun anApiWithNoImplementationIsRefused() {
        assertThrows(IllegalStateException::class.java) { resolve(Runnable::class.java) }
    }
}
