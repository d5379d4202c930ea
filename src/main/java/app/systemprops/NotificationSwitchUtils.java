package app.systemprops;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The system's notification switch for the app: 1 on, 0 off.
 */
public final class NotificationSwitchUtils {
    private NotificationSwitchUtils() {
    }

    public static int getNotificationSwitch(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }
}
