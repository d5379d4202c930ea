package com.talralor.genme.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.prefs.PrivacyPreferences;
import com.talralor.genme.MtApplication;
import com.talralor.genme.utils.AppCrashHandler;
import com.talralor.genme.utils.SPUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The process start: MtApplication runs the consent-exempt jobs at once and the others once the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreJvmHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /**
     * A fresh AppInitiator, as the app builds at start: the jobs that need consent wait until the user
     * agrees and the next launch runs them. AppCrashHandler installs once a process, so its saved
     * handler is cleared first.
     */
    @Test
    public void startHoldsBackJobsUntilConsentThenRunsThem() {
        MtApplication app = (MtApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MtApplication.Companion.getInstance());
        ReflectionHelpers.setStaticField(AppCrashHandler.class, "uncaughtHandler", null);
        Throwable[] forwarded = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded[0] = e);
        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(false);

        AppInitiator start = new AppInitiator(app, true);
        start.launch();
        ShadowLooper.idleMainLooper();
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);

        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        start.launch();
        ShadowLooper.idleMainLooper();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);

        // A crash is marked for the next start and handed on to the handler installed before.
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, forwarded[0]);
        assertEquals(true, SPUtil.readPref("setting", "LAST_STAT_UP_EXCEPTION", false, SPUtil.getSharedPreferences("setting", true)));
    }
}
