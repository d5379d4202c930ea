package com.renvozo.pushkit.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.systemprops.PushEnv;

/** A light-push wake starts the push context in a cold process and leaves no screen behind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeDogActivityTest {
    @Test
    public void wakeInitialisesPushContextAndFinishes() {
        PushEnv.appContext = null;
        Intent wake = new Intent("action.send.light.push").putExtra("payload", "{\"id\":\"w1\"}").putExtra("channelId", 5);

        WakeDogActivity activity = Robolectric.buildActivity(WakeDogActivity.class, wake).create().get();

        assertSame(RuntimeEnvironment.getApplication(), PushEnv.appContext);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lightPushHandsItsPayloadToThePushReceivers() {
        PushEnv.appContext = null;
        Intent wake = new Intent("action.send.light.push").putExtra("payload", "{\"id\":\"w2\"}").putExtra("channelId", 5);

        Robolectric.buildActivity(WakeDogActivity.class, wake).create();

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "{\"id\":\"w2\"}".equals(sent.getStringExtra("key_payload")) && sent.getIntExtra("key_channel", 0) == 5));
    }
}
