package com.talralor.genme.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.prefs.PrivacyPreferences;
import com.renvozo.hubble.KitReceiver;
import com.renvozo.lib.videocache3.main.CurrentTaskHolder;
import com.renvozo.mtaimodelsdk.MTAIModelKit;
import com.talralor.genme.MtApplication;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.lifecycle.AppLifecycleCallbacks;
import com.talralor.genme.net.ApiEnvironment;
import com.talralor.genme.utils.AIgcSourceCopyUtil;
import com.talralor.genme.utils.AppCrashHandler;
import com.talralor.genme.utils.SPUtil;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    public void startHoldsBackJobsUntilConsentThenRunsThem() throws Exception {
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

        ApiEnvironment.INSTANCE.setEnvironment(1);
        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        start.launch();
        ShadowLooper.idleMainLooper();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);
        // RefreshConfigJob: a release channel with no local config file goes back to the production servers
        assertEquals(0, ApiEnvironment.INSTANCE.getEnvironment());
        // AiModelAppJob: the AI-model kit is set up (on its own thread)
        for (int i = 0; i < 250 && !MTAIModelKit.getInstance().hasInit(); i++) Thread.sleep(20);
        assertTrue(MTAIModelKit.getInstance().hasInit());

        // A crash is marked for the next start and handed on to the handler installed before.
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, forwarded[0]);
        assertEquals(true, SPUtil.readPref("setting", "LAST_STAT_UP_EXCEPTION", false, SPUtil.getSharedPreferences("setting", true)));
    }

    /**
     * The first activity's start runs FirstActivityInitiator through the app's lifecycle callbacks:
     * Hubble listens for network changes, the video cache gets its preload request and HomeJob
     * copies the AI effects' loading clip out of the assets. The once-a-process holders are cleared
     * first, as in a new process.
     */
    @Test
    public void firstActivityStartRunsTheFirstActivityJobs() {
        ReflectionHelpers.setStaticField(AppLifecycleCallbacks.class, "firstStart", true);
        ReflectionHelpers.setStaticField(StartupJobs.class, "configTask", null);
        ReflectionHelpers.setStaticField(CurrentTaskHolder.class, "config", null);
        ReflectionHelpers.setStaticField(AIgcSourceCopyUtil.class, "loadingMp4Path", "");
        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        MtApplication app = (MtApplication) RuntimeEnvironment.getApplication();
        // CoreJob registers these at the process start, which this JVM ran for an earlier test's application
        app.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        Robolectric.buildActivity(Activity.class).setup();

        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof KitReceiver
                && r.intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE")));
        assertNotNull(CurrentTaskHolder.getConfigOrNull());
        assertEquals(AppConfigHelper.INSTANCE.getUserIdentityOrDefault(), CurrentTaskHolder.getConfigOrNull().getGid());
        ShadowLooper.idleMainLooper();
        assertTrue(new File(AIgcSourceCopyUtil.INSTANCE.getLoadingMp4Path()).isFile());
    }
}
