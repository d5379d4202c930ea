package com.talralor.genme.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Foreground/background tracking: the app is in front from the first start until the last stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {
    private int firstStarted;
    private int lastStopped;

    @Test
    public void foregroundStartsOnceAndEndsWithTheLastActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityTracker() {
            @Override
            protected void onFirstStarted(Activity activity) {
                firstStarted++;
            }

            @Override
            protected void onLastStopped(Activity activity) {
                lastStopped++;
            }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertEquals(1, firstStarted);
        assertEquals(0, lastStopped);

        second.pause().stop();
        assertEquals(1, lastStopped);
    }
}
