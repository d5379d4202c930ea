package testing

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.prefs.PrivacyPreferences
import backend.BackendServer
import com.talralor.genme.init.StartupJobs
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The app's start from its launcher, as a new install's user makes it. A test JVM keeps the start's jobs (StartupJobs'
 * initiators, emptied by an earlier start with consent) and the stored agreement: [reset] gives them as a new install
 * would, before the user agrees.
 */
object StartProcess {
    @JvmStatic
    fun reset() {
        ReflectionHelpers.setStaticField(StartupJobs::class.java, "sdkTask", null)
        ReflectionHelpers.setStaticField(StartupJobs::class.java, "configTask", null)
        PrivacyPreferences.setUserPrivacyAgreement(false)
        PrivacyPreferences.setUserPrivacyHasPrompt(false)
    }

    /** Idles the main looper in 100 ms steps until [done], 30 s at most (then fails naming [what] and the requests). */
    @JvmStatic
    fun idleUntil(server: BackendServer, what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: " + server.requests())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Lets the start's requests settle: until the backend has had none for a second. */
    @JvmStatic
    fun settle(server: BackendServer) {
        var quiet = 0
        while (quiet < 10) {
            val served = server.requests().size
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            quiet = if (server.requests().size == served) quiet + 1 else 0
        }
    }

    /** Opens the intent's activity (the app's one that takes it) and each activity it starts in turn; the last one. */
    @JvmStatic
    fun follow(server: BackendServer, intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = intent.setPackage(app.packageName)
        var current: Activity? = null
        while (next?.component != null || current == null) {
            val target = next!!.component?.className ?: app.packageManager.resolveActivity(next, 0)!!.activityInfo.name
            current = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), next.setClassName(app, target)).setup().get()
            settle(server)
            next = shadowOf(app).nextStartedActivity
        }
        return current!!
    }

    /** The manifest's providers (Android installs them at the start), the launcher, then the privacy dialog's agree: home. */
    @JvmStatic
    fun launchAndAgree(server: BackendServer): Activity {
        val app = RuntimeEnvironment.getApplication()
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java))
        }
        val home = follow(server, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val agree = app.resources.getIdentifier("positiveButton", "id", app.packageName)
        (home.findViewById<View>(agree) ?: (home as FragmentActivity).supportFragmentManager.fragments.firstNotNullOf {
            (it as? DialogFragment)?.dialog?.findViewById<View>(agree)
        }).performClick()
        settle(server)
        return home
    }
}
