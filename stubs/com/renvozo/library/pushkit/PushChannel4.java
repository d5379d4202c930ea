/*
 * Stand-in for the push kit's FCM channel (channel 4), which PushChannelProxy loads by reflection as
 * com.renvozo.library.pushkit.PushChannel4 and which the push server's config selects. The vendor's
 * messaging service can't be had here: on init (and turn-on) the channel hands the kit this install's
 * token through the kit's own receivers, as the vendor channel's token broadcast would. It receives and
 * answers no pushes.
 */
package com.renvozo.library.pushkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.info.PushChannel;

import java.util.UUID;

import app.systemprops.ConfigReader;

public final class PushChannel4 {
    private static volatile boolean turnedOff;

    private PushChannel4() {
    }

    public static void init(Bundle args) {
        if (!turnedOff) {
            sendToken(MeituPush.getContext());
        }
    }

    public static void turnOnPush(Context context) {
        turnedOff = false;
        sendToken(context);
    }

    public static void turnOffPush(Context context) {
        turnedOff = true;
    }

    /** The token broadcast: this install's token, made once and kept, as the vendor keeps a device's token. */
    private static void sendToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushkit_channel4", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Bundle extras = new Bundle();
        extras.putInt("key_action", 10001);
        extras.putInt("key_channel", PushChannel.FCM.getPushChannelId());
        extras.putString("key_token", token);
        ConfigReader.sendToPushReceivers(context, extras);
    }
}
