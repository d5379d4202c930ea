package com.talralor.genme.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.prefs.AppPreferences;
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

/** The process start: MtApplication runs the consent-exempt jobs at once and the others once the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreJvmHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** AppCrashHandler installs once a process, so the crash capture is checked in the same run. */
    @Test
    public void startHoldsBackJobsUntilConsentThenRunsThem() {
        MtApplication app = (MtApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MtApplication.Companion.getInstance());
        // CoreJob is consent-exempt: its version check has marked the first run as done.
        assertFalse(AppPreferences.INSTANCE.isFirstRun());
        // CrashJob waits for consent.
        Throwable[] forwarded = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded[0] = e);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);

        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        StartupJobs.INSTANCE.startDelayed(app, true);
        ShadowLooper.idleMainLooper();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);

        // A crash is marked for the next start and handed on to the handler installed before.
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, forwarded[0]);
        assertEquals(true, SPUtil.readPref("setting", "LAST_STAT_UP_EXCEPTION", false, SPUtil.getSharedPreferences("setting", true)));
    }
}
