/*
 * Activity that does its work in onCreate and finishes on every path. It makes sure
 * PushEnv.appContext is set, and for the light-push action forwards a non-empty payload from a
 * valid channel to ConfigReader.handleClickPayload.
 */
package com.renvozo.pushkit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;

import app.systemprops.ConfigReader;
import app.systemprops.PushController;
import app.systemprops.PushEnv;

public class WakeDogActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PushEnv.appContext == null) {
            PushController.initContext(getApplicationContext());
        }
        // initContext may leave the context unset; the activity then logs an error and finishes.
        if (PushEnv.appContext == null) {
            ConfigReader.getLogger().error("WakeDogActivity return, initContext failed.");
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String action = intent.getAction();
        // The action is matched ignoring case. A missing channelId reads as 0 and must still pass
        // PushChannel.isValid.
        if ("action.send.light.push".equalsIgnoreCase(action)) {
            String payload = intent.getStringExtra("payload");
            int channelId = intent.getIntExtra("channelId", 0);

            ConfigReader.getLogger().info("WakeDogActivity finish. channelId=" + channelId + " payload=" + payload);
            // A payload of a valid channel goes to the app's push receivers as an unclicked push.
            if (!TextUtils.isEmpty(payload) && PushChannel.isValid(channelId)) {
                ConfigReader.handleClickPayload(PushEnv.appContext, payload, channelId, false, true);
            }
        }
        finish();
    }
}
