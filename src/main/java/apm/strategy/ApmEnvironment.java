/*
 * Process-wide static store for device and app details, GDPR state, the gid and filtered A/B test
 * info. initBase runs once: it registers activity lifecycle callbacks, then on an ApmExecutors
 * thread checks GDPR, starts a network-type listener and registers a local broadcast receiver that
 * updates A/B info and the gid. init fills the device fields lazily, and skips them when the base
 * is disabled or the user is in GDPR. The GDPR lookup, receiver registration and both onReceive
 * bodies are wrapped in MethodInvocation objects: proceed performs the direct call and redirect
 * hands it to an aspect class.
 */
package apm.strategy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.aspect.ContextAspect;
import app.aspect.ReturnFalseAspect;

import com.renvozo.library.gdprsdk.GDPRManager;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import org.json.JSONArray;
import org.json.JSONObject;

import apm.util.ApmExecutors;
import apm.util.ApmLogger;
import apm.util.DeviceInfoProvider;
import apm.util.DeviceUtils;
import apm.util.NetworkUtils;
import apm.util.TelephonyUtils;

public class ApmEnvironment {
    /**
     * Tri-state: null means GDPR has not been checked yet. checkGdpr sets it once and never resets
     * it.
     */
    private static volatile Boolean inGdpr;
    private static volatile String model;
    private static volatile String appName;
    private static volatile String deviceId;
    private static volatile String serial;
    private static volatile String serialNumber;
    private static volatile String networkType;
    private static volatile String networkOperator;
    private static volatile String deviceLabel;
    private static volatile String gid;
    private static volatile boolean gdprEnabled;
    private static volatile boolean initialized;
    private static boolean baseDisabled;
    /**
     * Replaced as a whole. It is set to null when an A/B broadcast carries no data.
     */
    private static volatile JSONObject abInfo;
    /**
     * Only one of these two is used, chosen by API level: the broadcast receiver below Android P,
     * the network callback from P on.
     */
    private static volatile NetworkStateReceiver connectivityReceiver;
    private static volatile ConnectivityManager.NetworkCallback networkCallback;

    private ApmEnvironment() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("Not supported!");
    }

    public static JSONObject getAbInfo() {
        return abInfo;
    }

    public static String getNetworkOperator() {
        return networkOperator;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getModel() {
        return model;
    }

    public static String getGid() {
        return gid;
    }

    public static String getSerial() {
        return serial;
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    public static String getDeviceLabel() {
        return deviceLabel;
    }

    public static void init(Application application) {
        // A disabled base collects no device data at all.
        if (isBaseDisabled()) return;
        // Fast path once the five fields are set. networkOperator and networkType are not part of
        // this check, so after that point they are never filled here.
        if (model != null && appName != null && deviceId != null && serial != null && serialNumber != null) {
            return;
        }
        // The GDPR query runs before the lock below; checkGdpr does its own locking.
        if (gdprEnabled && inGdpr == null) {
            checkGdpr(application);
        }
        synchronized (ApmEnvironment.class) {
            // A user in GDPR gets no device fields collected, and every getter keeps returning
            // null.
            if (inGdpr != null && inGdpr) {
                return;
            }
            // Each field is filled only while null, so repeated calls keep the first values.
            if (model == null) {
                model = Build.MODEL;
            }
            if (appName == null) {
                appName = DeviceInfoProvider.getAppName(application);
            }
            if (deviceId == null) {
                // deviceId and networkOperator come from the same TelephonyUtils.getOperatorName
                // call.
                deviceId = TelephonyUtils.getOperatorName(application, "");
            }
            if (networkOperator == null) {
                networkOperator = TelephonyUtils.getOperatorName(application, "");
            }
            if (serial == null) {
                serial = DeviceUtils.getLocaleTag();
            }
            if (serialNumber == null) {
                serialNumber = DeviceUtils.getGmtOffsetString();
            }
            if (networkType == null) {
                networkType = NetworkUtils.getNetworkTypeName(application, "");
            }
        }
    }

    public static void checkGdpr(Application application) {
        try {
            // Double-checked under the class lock. It queries only when checking is enabled and no
            // answer is cached yet, so the first result is kept for the life of the process.
            if (gdprEnabled && inGdpr == null) {
                synchronized (ApmEnvironment.class) {
                    if (inGdpr == null) {
                        // The GDPR lookup goes through the mtajx runtime so aspects can redirect it.
                        MethodInfo methodInfo = new MethodInfo(new Object[]{application},
                                "isInGDPR", new Class[]{Context.class}, boolean.class, true, false, false);
                        methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.ApmConstants");
                        methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm");
                        methodInfo.setMethodName("isInGDPR");
                        methodInfo.setMethodDescriptor("(Landroid/content/Context;)Z");
                        methodInfo.setTargetClassName("com.renvozo.library.gdprsdk.GDPRManager");
                        // The invocation result is cast and unboxed, so it must be a non-null
                        // Boolean. Any exception goes to the catch below.
                        inGdpr = ((Boolean) new GdprCheckInvocation(methodInfo).invoke()).booleanValue();
                    }
                }
            }
        } catch (Throwable t) {
            // The original throwable is rethrown unchanged and without being wrapped, even when it
            // is checked.
            throw sneakyThrow(t);
        }
    }

    protected static void initBase(@NonNull final Application application, final boolean gdprFlag) {
        // Unlocked fast check; the check is repeated under the lock so only one caller proceeds.
        if (initialized) return;
        synchronized (ApmEnvironment.class) {
            if (initialized) return;
            // The flag is set before any work runs, so a second call does nothing even if the
            // first call's background task returns early.
            initialized = true;
        }
        // Registered on the calling thread, even when the base later turns out to be disabled or
        // the user is in GDPR.
        application.registerActivityLifecycleCallbacks(new ApmActivityCallbacks());
        ApmExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // baseDisabled is read when the task runs, so a setBaseDisabled call made before
                // then still takes effect.
                if (baseDisabled) {
                    ApmLogger.debug("in base s init");
                    return;
                }
                // The flag must be set first, because checkGdpr queries only when gdprEnabled is
                // true.
                setGdprEnabled(gdprFlag);
                checkGdpr(application);
                // Users in GDPR get neither the network listener nor the A/B and gid broadcasts.
                if (gdprFlag && inGdpr != null && inGdpr) {
                    ApmLogger.debug("in gdpr s init");
                    return;
                }
                toggleNetworkListener(application, true);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.renvozo.library.abtesting.ACTION_ABTESTING_INFO");
                intentFilter.addAction("T_GID_INFO_CHANGED_EVENT");
                intentFilter.addAction("com.renvozo.library.analytics.gid.GID_INFO_CHANGED");
                // ApmGlobalReceiver.handleAction dispatches on these three actions.
                LocalBroadcastManager.getInstance(application).registerReceiver(new ApmGlobalReceiver(), intentFilter);
            }
        });
    }

    public static boolean isBaseDisabled() {
        return baseDisabled;
    }

    public static boolean isInGdpr() {
        // True only when GDPR checking is enabled and the check found the user inside GDPR.
        return gdprEnabled && inGdpr != null && inGdpr;
    }

    @SuppressLint("MissingPermission")
    private static void toggleNetworkListener(Context context, boolean open) {
        try {
            if (context == null) {
                // A null context only logs a warning, so the listener state stays as it was.
                ApmLogger.warn("n s c, change fail!");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (open) {
                    // Already registered, so nothing more is done, which keeps repeated open calls
                    // from registering twice.
                    if (connectivityReceiver != null) {
                        return;
                    }
                    connectivityReceiver = new NetworkStateReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    NetworkStateReceiver receiver = connectivityReceiver;
                    MethodInfo methodInfo = new MethodInfo(new Object[]{receiver, filter}, "registerReceiver",
                            new Class[]{BroadcastReceiver.class, IntentFilter.class},
                            Intent.class, false, false, false);
                    methodInfo.setThat(context);
                    methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.ApmConstants");
                    methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm");
                    methodInfo.setMethodName("registerReceiver");
                    methodInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
                    methodInfo.setTargetClassName("android.content.Context");
                    // Goes through the invocation so that ContextAspect.registerReceiverCompat can wrap the
                    // registerReceiver call.
                    new RegisterReceiverInvocation(methodInfo).invoke();
                } else if (connectivityReceiver != null) {
                    // The receiver is unregistered from the context passed in, and the field is
                    // cleared so a later open registers a fresh one.
                    context.unregisterReceiver(connectivityReceiver);
                    connectivityReceiver = null;
                }
            } else if (open) {
                if (networkCallback == null) {
                    // The callback holds the application context. The field is assigned before
                    // registering, so a failed registration still leaves it non-null, and later
                    // open calls do not retry.
                    networkCallback = new NetworkChangeCallback(context.getApplicationContext());
                    try {
                        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                                .registerDefaultNetworkCallback(networkCallback);
                    } catch (Exception e) {
                        // Registration failure is ignored.
                    }
                }
            } else if (networkCallback != null) {
                try {
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .unregisterNetworkCallback(networkCallback);
                    // Cleared only after a successful unregister; if that call throws, the
                    // callback stays recorded.
                    networkCallback = null;
                } catch (Exception e) {
                    // Unregistration failure is ignored.
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 过滤掉 status 为 5 的实验
     */
    public static void setAbCodes(String json) {
        try {
            // Invalid or null JSON throws and is caught below, and abInfo keeps its previous
            // value.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray results = new JSONArray();
            // When "ab_codes" is missing, this is null and length() throws, which leaves abInfo
            // unchanged.
            JSONArray jsonArray = jsonObject.optJSONArray("ab_codes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject abCode = jsonArray.getJSONObject(i);
                // A missing status counts as 5, so it is dropped. For example,
                // [{"status":1},{"status":5},{}] keeps only the first entry.
                int status = abCode.optInt("status", 5);
                if (status != 5) {
                    results.put(abCode);
                }
            }
            // Only the array is replaced; the other keys of the received object are kept.
            jsonObject.put("ab_codes", results);
            // Assigned only after every element has been read, so one non-object element leaves
            // the previous abInfo in place.
            abInfo = jsonObject;
        } catch (Exception e) {
            if (ApmLogger.isDebugEnabled()) {
                ApmLogger.trace("", e);
            }
        }
    }

    public static void setAbInfo(String data) {
        try {
            // Unlike setAbCodes, no status filtering is done. A parse failure silently keeps the
            // old value.
            abInfo = new JSONObject(data);
        } catch (Exception e) {
        }
    }

    public static void setBaseDisabled(boolean disabled) {
        baseDisabled = disabled;
        // Disabling also removes the network listener, and enabling starts it, using the stored
        // Application context.
        toggleNetworkListener(ApmBase.getContext(), !disabled);
    }

    public static void setGdprEnabled(boolean enabled) {
        gdprEnabled = enabled;
    }

    public static void setGid(String mid) {
        gid = mid;
    }

    static void setNetworkType(String networkType) {
        // Written by both network listeners each time connectivity changes.
        ApmEnvironment.networkType = networkType;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates while the compiler
        // treats it as unchecked.
        throw (T) thrown;
    }

    private static class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        private final Context appContext;

        NetworkChangeCallback(Context context) {
            appContext = context;
        }

        /**
         * Each callback reads the type again instead of using the Network argument, so it stores
         * whatever the type is at that moment.
         */
        private void refreshNetworkType() {
            Context context = appContext;
            if (context != null) {
                setNetworkType(NetworkUtils.getNetworkTypeName(context, ""));
            }
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            ApmLogger.debug("n onAvailable");
            refreshNetworkType();
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            ApmLogger.debug("n onLost");
            refreshNetworkType();
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            ApmLogger.debug("n onUnavailable");
            refreshNetworkType();
        }
    }

    private static class NetworkStateReceiver extends BroadcastReceiver {
        /**
         * The real work behind onReceive, reached through NetworkOnReceiveInvocation.proceed.
         */
        public void onNetworkChanged(Context context, Intent intent) {
            ApmLogger.debug("n onReceive");
            setNetworkType(NetworkUtils.getNetworkTypeName(context.getApplicationContext(), ""));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The arguments are passed in the order context, intent, which proceed depends on
                // when it reads them back.
                MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                        new Class[]{Context.class, Intent.class}, void.class, false, false, false);
                methodInfo.setThat(this);
                methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.ApmConstants$NetworkStateChangeBroadcastReceiver");
                methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm");
                methodInfo.setMethodName("onReceive");
                methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
                methodInfo.setTargetClassName("com.renvozo.library.optimus.apm.ApmConstants$NetworkStateChangeBroadcastReceiver");
                methodInfo.setThis(this);
                new NetworkOnReceiveInvocation(methodInfo).invoke();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class NetworkOnReceiveInvocation extends MethodInvocation {
            public NetworkOnReceiveInvocation(MethodInfo methodInfo) {
                super(methodInfo);
            }

            @Override
            public Object proceed() {
                Object[] args = getArgs();
                Context context = (Context) args[0];
                Intent intent = (Intent) args[1];
                ((NetworkStateReceiver) getThat()).onNetworkChanged(context, intent);
                return null;
            }

            @Override
            public Object redirect() throws Throwable {
                return BroadcastReceiverAspect.aroundOnReceive(this);
            }
        }
    }

    static class ApmGlobalReceiver extends BroadcastReceiver {
        /**
         * The private constructor limits creation to this file; initBase registers the receiver
         * for the local broadcast actions.
         */
        private ApmGlobalReceiver() {
        }

        public void handleAction(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.renvozo.library.abtesting.ACTION_ABTESTING_INFO":
                    String data = intent.getStringExtra("data");
                    // Empty data clears abInfo right away. Otherwise parsing and filtering run on
                    // an ApmExecutors thread through AbCodesTask.
                    if (TextUtils.isEmpty(data)) {
                        abInfo = null;
                    } else {
                        ApmExecutors.execute(new AbCodesTask(this, data));
                    }
                    break;
                case "com.renvozo.library.analytics.gid.GID_INFO_CHANGED":
                case "T_GID_INFO_CHANGED_EVENT": {
                    // Both gid actions read the extra keyed "T_GID_INFO_CHANGED_EVENT". It must be
                    // a JSON object.
                    String json = intent.getStringExtra("T_GID_INFO_CHANGED_EVENT");
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // A missing or empty mId, or an unparseable payload, leaves the
                            // current gid unchanged.
                            String mid = object.optString("mId", null);
                            if (!TextUtils.isEmpty(mid)) {
                                setGid(mid);
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    break;
                }
                default:
                    // Unknown actions are only logged, and only when debug logging is on.
                    if (ApmLogger.isDebugEnabled()) {
                        ApmLogger.warn("Unknown action enter:" + action);
                    }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                        new Class[]{Context.class, Intent.class}, void.class, false, false, false);
                methodInfo.setThat(this);
                methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.ApmConstants$ApmGlobalLocalBroadcastReceiver");
                methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm");
                methodInfo.setMethodName("onReceive");
                methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
                methodInfo.setTargetClassName("com.renvozo.library.optimus.apm.ApmConstants$ApmGlobalLocalBroadcastReceiver");
                methodInfo.setThis(this);
                new GlobalOnReceiveInvocation(methodInfo).invoke();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class GlobalOnReceiveInvocation extends MethodInvocation {
            public GlobalOnReceiveInvocation(MethodInfo methodInfo) {
                super(methodInfo);
            }

            @Override
            public Object proceed() {
                Object[] args = getArgs();
                Context context = (Context) args[0];
                Intent intent = (Intent) args[1];
                ((ApmGlobalReceiver) getThat()).handleAction(context, intent);
                return null;
            }

            @Override
            public Object redirect() throws Throwable {
                return BroadcastReceiverAspect.aroundOnReceive(this);
            }
        }
    }

    /**
     * GDPR lookup call. proceed queries GDPRManager.a; redirect delegates to
     * ReturnFalseAspect.returnFalse.
     */
    public static class GdprCheckInvocation extends MethodInvocation {
        public GdprCheckInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            boolean result = GDPRManager.isInGDPR((Context) getArgs()[0]);
            // Boxed here because checkGdpr casts the returned Object back to Boolean.
            return new Boolean(result);
        }

        @Override
        public Object redirect() throws Throwable {
            return ReturnFalseAspect.returnFalse(this);
        }
    }

    /**
     * registerReceiver call on the context passed to l(context) in toggleNetworkListener; redirect
     * delegates to ContextAspect.registerReceiverCompat.
     */
    public static class RegisterReceiverInvocation extends MethodInvocation {
        public RegisterReceiverInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver receiver = (BroadcastReceiver) args[0];
            IntentFilter filter = (IntentFilter) args[1];
            // Returns registerReceiver's result: the first matching sticky intent, or null.
            return ((Context) getThat()).registerReceiver(receiver, filter);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }
}
