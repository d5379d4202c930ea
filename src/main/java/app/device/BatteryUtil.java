/*
 * Reads battery level, status, health, voltage and temperature from the sticky
 * ACTION_BATTERY_CHANGED broadcast and formats each as a display string. When no data is available
 * it returns a fixed Chinese "unknown" label instead. getBatteryIntent gets the intent by
 * registering a BatteryReceiver through RegisterInvoke and then unregistering it at once. The
 * result is kept in static fields with a 30-second refresh window, and while registered, the
 * receiver's onReceive also writes the shared intent through ReceiverInvoke. Each IfAllowed
 * variant returns the unknown label without touching the battery unless the AnalyticsControl
 * enables C_HARDWARE_ACCESSORIES.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import analytics3.AnalyticsControl;
import app.aspect.ContextAspect;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;
import logging.SdkLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class BatteryUtil {
    /**
     * When false, getBatteryIntent only returns the last stored intent and does not register
     * anything.
     */
    private static boolean receiverEnabled = true;

    /**
     * Last battery snapshot, shared by every getter and written by both getBatteryIntent and
     * BatteryReceiver.
     */
    private static Intent batteryIntent;
    /**
     * Wall-clock time of the last registration attempt. It is set before the attempt, so a failed
     * attempt also starts the 30-second window.
     */
    private static long lastQueryTime;
    /**
     * When true, a stored intent is returned regardless of its age.
     */
    private static boolean intentValid = false;

    /**
     * Created on first need and reused for every later registration.
     */
    private static BroadcastReceiver batteryReceiver;

    /**
     * Checks run in this order: disabled receiver, then a valid stored intent, then a refresh if
     * nothing is stored or the last attempt is over 30000 ms old. Example: a query at t=0 s is
     * reused at t=20 s and refreshed at t=31 s. If registration throws, the older intent (possibly
     * null) is returned, and with none stored every call retries.
     */
    private static Intent getBatteryIntent(Context context) {
        if (!receiverEnabled) {
            return batteryIntent;
        }

        if (batteryIntent != null && intentValid) {
            return batteryIntent;
        }

        if (batteryIntent == null || System.currentTimeMillis() - lastQueryTime > 30 * 1000) {
            lastQueryTime = System.currentTimeMillis();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            if (batteryReceiver == null) {
                batteryReceiver = new BatteryReceiver();
            }
            try {
                // For a sticky action, registerReceiver returns the current sticky intent, which
                // is the value kept. The args array {receiver, filter} is the shape
                // RegisterInvoke.proceed unpacks.
                MethodInfo methodInfo = new MethodInfo(new Object[]{batteryReceiver, filter},
                        "registerReceiver", new Class[]{BroadcastReceiver.class, IntentFilter.class},
                        Intent.class, false, false, false);
                methodInfo.setThat(context);
                methodInfo.setCallerClassName("com.renvozo.library.analytics.base.utils.DeviceUtil$BatteryUtil");
                methodInfo.setCallerPackageName("com.renvozo.library.analytics.base.utils");
                methodInfo.setMethodName("registerReceiver");
                methodInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
                methodInfo.setTargetClassName("android.content.Context");
                batteryIntent = (Intent) new RegisterInvoke(methodInfo).invoke();
                // Unregistering straight away leaves no lasting listener; it runs only if
                // registration returned, and an error from either call is logged and swallowed.
                context.unregisterReceiver(batteryReceiver);
            } catch (Throwable ignored) {
                SdkLog.error("BatteryUtil", "", ignored);
            }

            SdkLog.debug("BatteryUtil", "getNowIntent:%s", batteryIntent);
        }
        return batteryIntent;
    }

    /**
     * proceed calls the real Context.registerReceiver on the stored Context, and redirect passes
     * the invocation to ContextAspect.registerReceiverCompat.
     */
    public static class RegisterInvoke extends MethodInvocation {
        public RegisterInvoke(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver broadcastReceiver = (BroadcastReceiver) args[0];
            IntentFilter intentFilter = (IntentFilter) args[1];
            return ((Context)getThat()).registerReceiver(broadcastReceiver, intentFilter);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }

    /**
     * Receiver used for the brief registrations; any broadcast it gets replaces the shared
     * batteryIntent.
     */
    public static class BatteryReceiver extends BroadcastReceiver {
        public void updateIntent(Context context, Intent intent) {
            batteryIntent = intent;
        }

        /**
         * Routes the callback through ReceiverInvoke. Both the target and "this" are set to this
         * receiver because ReceiverInvoke casts the target back to BatteryReceiver. Whatever the
         * invocation throws is rethrown unchanged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent},
                        "onReceive", new Class[]{Context.class, Intent.class},
                        void.class, false, false, false);
                methodInfo.setThat(this);
                methodInfo.setCallerClassName("com.renvozo.library.analytics.base.utils.DeviceUtil$BatteryUtil$1");
                methodInfo.setCallerPackageName("com.renvozo.library.analytics.base.utils");
                methodInfo.setMethodName("onReceive");
                methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
                methodInfo.setTargetClassName("com.renvozo.library.analytics.base.utils.DeviceUtil$BatteryUtil$1");
                methodInfo.setThis(this);
                new ReceiverInvoke(methodInfo).invoke();
            } catch (Throwable throwable) {
                // rethrow always throws, so this outer throw is never reached; it only lets the
                // compiler see that the method ends here.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is unchecked after erasure and T is inferred as an unchecked type at the
            // call site, so any Throwable, checked ones included, leaves without a throws clause.
            throw (T) thrown;
        }

        /**
         * proceed casts the stored target to BatteryReceiver, calls updateIntent, and returns null
         * because the callback is void. redirect defers to
         * BroadcastReceiverAspect.aroundOnReceive.
         */
        public static class ReceiverInvoke extends MethodInvocation {
            public ReceiverInvoke(MethodInfo methodInfo) {
                super(methodInfo);
            }

            @Override
            public Object proceed() {
                Object[] args = getArgs();
                Context context = (Context) args[0];
                Intent intent = (Intent) args[1];
                ((BatteryReceiver)getThat()).updateIntent(context, intent);
                return null;
            }

            @Override
            public Object redirect() throws Throwable {
                return BroadcastReceiverAspect.aroundOnReceive(this);
            }
        }
    }

    /**
     * The percent pattern multiplies by 100 and rounds to a whole percent. US symbols keep the
     * output the same under any default locale.
     */
    private static final DecimalFormat percentFormat = new DecimalFormat("##0%", new DecimalFormatSymbols(Locale.US));

    /**
     * Divides level by scale as a double, e.g. level 45 with scale 100 gives 0.45, formatted as
     * "45%".
     */
    public static String getLevel(Context ctx) {
        Intent infoIntent = getBatteryIntent(ctx);
        if (infoIntent == null) {
            return "未知电量";
        }
        int level = infoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = infoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        return percentFormat.format((double) level / scale);
    }

    public static String getLevelIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getLevel(ctx);
            }
        }

        return "未知电量";
    }

    /**
     * Only charging, discharging and full get their own labels. Not-charging, unknown and a
     * missing extra all fall to the unknown-state label.
     */
    public static String getStatus(Context ctx) {
        Intent infoIntent = getBatteryIntent(ctx);
        if (infoIntent == null) {
            return "未知状态";
        }
        int status = infoIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        String desc = "未知状态";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                desc = "充电状态";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                desc = "放电状态";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                desc = "满电状态";
                break;
            default:
                break;
        }

        return desc;
    }

    public static String getStatusIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getStatus(ctx);
            }
        }

        return "未知状态";
    }

    /**
     * Good, overheat, dead, over-voltage and cold get labels. Any other health value, such as
     * unspecified failure, gives the unknown-state label.
     */
    public static String getHealth(Context ctx) {
        Intent infoIntent = getBatteryIntent(ctx);
        if (infoIntent == null) {
            return "未知状态";
        }
        int health = infoIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

        String desc = "未知状态";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                desc = "状态良好";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                desc = "电池过热";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                desc = "电池没电";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                desc = "电压过高";
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                desc = "电池过冷";
                break;
            default:
                break;
        }

        return desc;
    }

    public static String getHealthIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getHealth(ctx);
            }
        }

        return "未知状态";
    }

    /**
     * EXTRA_VOLTAGE is in millivolts and is printed as is, e.g. 4200 becomes "4200mV".
     */
    public static String getVoltage(Context ctx) {
        Intent infoIntent = getBatteryIntent(ctx);
        if (infoIntent == null) {
            return "未知电压";
        }
        int voltage = infoIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

        return voltage + "mV";
    }

    public static String getVoltageIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getVoltage(ctx);
            }
        }

        return "未知电压";
    }

    /**
     * One fixed decimal digit with US symbols, so the decimal point never depends on the default
     * locale.
     */
    private static final DecimalFormat temperatureFormat = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2 and the output is
     * "31.2℃".
     */
    public static String getTemperature(Context ctx) {
        Intent infoIntent = getBatteryIntent(ctx);
        if (infoIntent == null) {
            return "未知温度";
        }
        int temperature = infoIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        return temperatureFormat.format((double) temperature / 10) + "℃";
    }

    public static String getTemperatureIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getTemperature(ctx);
            }
        }

        return "未知温度";
    }
}
