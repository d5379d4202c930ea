package testing

import app.prefs.PrivacyPreferences
import com.talralor.genme.init.StartupJobs
import org.robolectric.util.ReflectionHelpers

/**
 * A test JVM keeps the start's jobs (StartupJobs' initiators, emptied by an earlier start with consent) and the stored
 * agreement: a test that starts the app from its launcher gets them as a new install would, before it agrees.
 */
object StartProcess {
    @JvmStatic
    fun reset() {
        ReflectionHelpers.setStaticField(StartupJobs::class.java, "sdkTask", null)
        ReflectionHelpers.setStaticField(StartupJobs::class.java, "configTask", null)
        PrivacyPreferences.setUserPrivacyAgreement(false)
        PrivacyPreferences.setUserPrivacyHasPrompt(false)
    }
}
