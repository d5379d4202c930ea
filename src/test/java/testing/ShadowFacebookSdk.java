package testing;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Facebook's SDK (an ad and attribution service) behind the served facebook-core: its init needs the maker's app id and
 * client token, which the app doesn't carry. With this shadow, initialising the SDK only marks it initialised, and a
 * logger ({@link Logger}) keeps the names of the events logged to it; nothing is sent. Tests that need it name it in
 * their @Config, as does the start; the others see the SDK's own init fail.
 */
@Implements(className = "com.facebook.FacebookSdk", isInAndroidSdk = false)
public class ShadowFacebookSdk {
    private static volatile boolean initialized;
    private static final List<String> loggedEvents = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    @Implementation
    protected static boolean isInitialized() {
        return initialized;
    }

    /** The names of the events logged to the SDK's loggers, in order. */
    public static List<String> loggedEvents() {
        return loggedEvents;
    }

    /** Test-only: the SDK is not initialised and no event is logged, as in a new process. */
    public static void reset() {
        initialized = false;
        loggedEvents.clear();
    }

    /** The app events logger that {@code AppEventsLogger.newLogger} makes: it keeps each logged event's name. */
    @Implements(className = "com.facebook.appevents.AppEventsLogger", isInAndroidSdk = false)
    public static class Logger {
        @Implementation
        protected void __constructor__(Context context, String applicationId, AccessToken accessToken) {
        }

        @Implementation
        protected void logEvent(String eventName, Bundle parameters) {
            loggedEvents.add(eventName);
        }
    }
}
