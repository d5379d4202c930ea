/*
 * Holds the SDK's process-wide configuration and is reached through getInstance. Builder gathers
 * keys, callbacks, privacy and sensitive-data arrays and switcher defaults. build constructs the
 * core, publishes its InstanceHolder in the static field and on EventContentProvider, and starts a
 * background thread that runs an InitTask. releaseAll loads the keys, storage and switcher config,
 * and isInitialized is true only when all three are ready. Privacy, GDPR and switcher queries
 * combine the builder flags with copied arrays and the CloudSwitcher.
 */
package teemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;
import analytics3.BaseConfig;

import aspect.AopRedirect;

import callback.NodeEvent;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.SensitiveData;
import com.renvozo.library.analytics.base.content.SensitiveDataControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.sdk.R;
import com.renvozo.library.analytics.sdk.collection.TeemoEventTracker;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.renvozo.library.gdprsdk.GDPRManager;
import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.library.mtajx.runtime.MethodInfo;

import component.ConfigProvider;
import component.InitTask;

import effects.api.EffectConfigProvider;
import effects.api.EffectOperationHandler;
import effects.EffectStatusProvider;
import effects.api.NodeListener;

import teemo.report.AbLog;

import params.EffectParams;
import params.LifecycleTracker;
import params.NoopLifecycleTracker;
import params.StatusParams;

import provider.ActivityCallback;
import config.DataConfig;
import tracking.EventTracker;
import config.GidProvider;
import config.SessionConfig;

import reset.SdkReset;

import state.ActivityState;

import storage.StorageManager;

import user.UserInfo;

import java.util.Arrays;
import java.util.HashMap;

public class TeemoCore implements ConfigProvider, AnalyticsControl {

    @SuppressLint("StaticFieldLeak")
    private static volatile InstanceHolder instance;

    /**
     * Handler looked up by action name in dispatchCommand and added by registerCommand.
     */
    public interface CommandHandler {
        Bundle handle(TeemoCore core, @NonNull String command, String extra, Bundle args);
    }

    /**
     * Setters only record values; none is checked until build passes the builder to the private
     * constructor.
     */
    public static class Builder {

        @Deprecated
        boolean legacyFlag = true;
        final Context context;
        final InstanceHolder holder;

        String appKey;
        String appPassword;
        String rsaKey;
        short etVersion;

        String abAesKey;
        byte abAesVersion;

        GidProvider taskRunner;
        boolean fromBuilder;
        SessionConfig sessionConfig;
        ActivityCallback<Activity, ActivityState> activityCallback;
        NodeListener<NodeEvent<ActivityState>> firstListener;
        NodeListener<NodeEvent<ActivityState>> secondListener;
        DataConfig dataSource;
        EffectOperationHandler dataConfig;
        boolean[] privacyArray = null;
        int[] sensitiveArray = null;
        boolean teemoTest = false;
        TeemoEventTracker eventTracker;
        boolean disabled;
        ArrayMap<Switcher, Boolean> switchers;
        InitListener initListener;

        public Builder(Context context, @NonNull InstanceHolder holder) {
            this.context = context;
            this.holder = holder;
        }

        boolean gdprEnabled = false;

        /**
         * Stored as secondListener, which getListenersFirst returns.
         */
        public Builder setCallback(NodeListener<NodeEvent<ActivityState>> valueCallback) {
            this.secondListener = valueCallback;
            return this;
        }


        public Builder setActivityCallback(ActivityCallback<Activity, ActivityState> callback) {
            this.activityCallback = callback;
            return this;
        }

        /**
         * Stored as firstListener, which getListenersSecond returns.
         */
        public Builder setSecondCallback(NodeListener<NodeEvent<ActivityState>> valueCallback) {
            this.firstListener = valueCallback;
            return this;
        }

        /**
         * Missing or empty keys, or a non-positive etVersion, are later replaced from resources by
         * KeyConfig.releaseAll.
         */
        public Builder setKeys(@NonNull String appKey, @NonNull String appPassword, @NonNull String rsaKey, short etVersion, String abAesKey, byte aesVersion) {
            this.appKey = appKey;
            this.appPassword = appPassword;
            this.rsaKey = rsaKey;
            this.etVersion = etVersion;
            this.abAesKey = abAesKey;
            this.abAesVersion = aesVersion;
            return this;
        }

        /**
         * Stored as disabled, which isLocationAllowed returns and which blocks the GDPR check.
         */
        public Builder setMode(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Builder setEventTracker(TeemoEventTracker tracker) {
            this.eventTracker = tracker;
            return this;
        }

        /**
         * Stored as gdprEnabled, which gates checkGdpr and isNetworkEnabled.
         */
        public Builder setTestFlag(boolean testFlag) {
            this.gdprEnabled = testFlag;
            return this;
        }

        public Builder setStorage(SessionConfig config) {
            this.sessionConfig = config;
            return this;
        }

        /**
         * Stored as taskRunner, later returned by getRuntimeConfig.
         */
        public Builder setTaskRunner(GidProvider runner) {
            this.taskRunner = runner;
            return this;
        }

        /**
         * Stored as fromBuilder, which isDebugEnabled and isFromGdprDebug return.
         */
        public Builder setGdprEnabled(boolean gdprEnabled) {
            this.fromBuilder = gdprEnabled;
            return this;
        }

        /**
         * Stored as teemoTest; KeyConfig uses it to choose test resources, and isPrivacyAgreed
         * returns it.
         */
        public Builder setExtra(boolean extra) {
            this.teemoTest = extra;
            return this;
        }

        public Builder setInitListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        /**
         * Stored as dataSource, later returned by getDataConfig.
         */
        public Builder setDataSource(DataConfig dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /**
         * Stored as dataConfig, later returned by getDataSource.
         */
        public Builder setCloudControl(EffectOperationHandler dataConfig) {
            this.dataConfig = dataConfig;
            return this;
        }

        /**
         * Indexed by PrivacyControl ordinal; it is copied at build time, so later changes to it
         * have no effect.
         */
        public Builder setPrivacyArray(boolean[] privacyArray) {
            this.privacyArray = privacyArray;
            return this;
        }

        /**
         * Each entry is a SensitiveDataControl ordinal, indexed by SensitiveData ordinal.
         */
        public Builder setSensitiveArray(int[] sensitiveArray) {
            this.sensitiveArray = sensitiveArray;
            return this;
        }

        public Builder setSwitchers(ArrayMap<Switcher, Boolean> switchers) {
            this.switchers = switchers;
            return this;
        }

        public TeemoCore build() {
            return init(this);
        }
    }

    private final Context context;
    private final boolean fromBuilder;
    private final KeyConfig keyConfig;
    private final StorageManager storage;
    private final DataConfig dataConfig;
    private final SessionConfig sessionConfig;
    private final GidProvider gidProvider;
    private boolean[] privacyControls;
    private final EffectOperationHandler dataSource;
    private final TeemoEventTracker eventTracker;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private final ActivityCallback<Activity, ActivityState> activityCallback;
    private final NodeListener<NodeEvent<ActivityState>> firstListener;
    private final NodeListener<NodeEvent<ActivityState>> secondListener;
    private boolean disabled = false;
    private final EffectConfigProvider cloudControl;
    private final EffectStatusProvider statusParams;
    private final CloudSwitcher cloudSwitcher;
    int[] sensitiveDataControls;
    /**
     * Command handlers by action name; a plain HashMap with no locking.
     */
    private final HashMap<String, CommandHandler> cachedSensitiveMap;

    private boolean inGdprCheck = false;

    boolean gdprEnabled = false;
    /**
     * Result of the GDPR region check, set in the constructor and updated by checkGdpr.
     */
    private volatile boolean gdprInGdpr;

    private static final long startRealtime = SystemClock.elapsedRealtime();
    private static boolean debugMode = false;

    private Initializer initializer;

    private boolean teemoTest;

    /**
     * Builds every component from the builder but loads nothing; keys and switcher config are
     * filled in by releaseAll.
     */
    private TeemoCore(final Builder builder) {
        this.context = builder.context;
        this.teemoTest = builder.teemoTest;
        this.gdprEnabled = builder.gdprEnabled;
        // Computed once here. It can be true only if gdprEnabled is set, disabled is false and the
        // C_GID entry is true. This reads the builder's array directly; with no array, C_GID keeps
        // its default, off.
        this.gdprInGdpr = builder.gdprEnabled && !builder.disabled && builder.privacyArray != null && builder.privacyArray[PrivacyControl.C_GID.ordinal()] && GDPRManager.isInGDPR(this.context);
        this.fromBuilder = builder.fromBuilder;

        keyConfig = new KeyConfig(builder);
        storage = new StorageManager(this);

        this.gidProvider = builder.taskRunner;
        this.sessionConfig = builder.sessionConfig;
        this.dataConfig = builder.dataSource;
        this.activityCallback = builder.activityCallback;
        this.firstListener = builder.firstListener;
        this.secondListener = builder.secondListener;
        this.eventTracker = builder.eventTracker;

        this.dataSource = builder.dataConfig;
        this.cloudControl = new EffectParams(this.storage);
        this.statusParams = new StatusParams(this.storage);
        this.cloudSwitcher = new CloudSwitcher(this.storage, builder.switchers);

        // useNewCache always returns false, so this is always a NoopLifecycleTracker.
        this.lifecycleCallbacks = useNewCache() ? new LifecycleTracker() : new NoopLifecycleTracker();

        this.cachedSensitiveMap = new HashMap<>();

        this.disabled = builder.disabled;

        if (builder.privacyArray != null) {
            this.privacyControls = Arrays.copyOf(builder.privacyArray, builder.privacyArray.length);
        } else {
            // With no builder array, every control is sized by the enum and filled by
            // PrivacyControl.setDefaultPrivacyControls.
            this.privacyControls = new boolean[PrivacyControl.values().length];
            PrivacyControl.setDefaultPrivacyControls(this.privacyControls);
        }

        if (builder.sensitiveArray != null) {
            this.sensitiveDataControls = Arrays.copyOf(builder.sensitiveArray, builder.sensitiveArray.length);
        } else {
            // With no builder array, every entry is 0, so getSensitiveDataControl yields the first
            // SensitiveDataControl constant.
            this.sensitiveDataControls = new int[SensitiveData.values().length];
        }
    }

    /**
     * The core is published before the init thread starts, so getInstance can return it while
     * InitTask is still running.
     */
    private static TeemoCore init(final Builder builder) {
        TeemoCore core = new TeemoCore(builder);

        final InstanceHolder holder = builder.holder;
        holder.setContext(core);

        synchronized (TeemoCore.class) {
            instance = holder;
            // Mirrors the holder onto the content provider, which getInstance reads from when the
            // static field is still null.
            if (EventContentProvider.instance != null) {
                EventContentProvider.instance.instanceHolder = instance;
            }
        }

        // The runnable calls the init listener, sets the UserInfo core and wires the Initializer's
        // inject target into the CloudSwitcher before init.start, so switcher changes reach its
        // listeners.
        InitTask initializer = new InitTask(core, new Runnable() {
            @Override
            public void run() {
                if (builder.initListener != null) {
                    builder.initListener.onInit(core);
                }
                UserInfo.setCore(core);
                Initializer init = core.getInitializer();
                core.cloudSwitcher.inject(init.injectTarget);
                init.start();
            }
        });

        new Thread(initializer, "MtAnalytics-init").start();

        return core;
    }

    /**
     * Returns null only when neither the static holder nor the content provider's holder is set.
     * The provider's holder is copied into the static field under the class lock, and only if the
     * field is still null.
     */
    public static TeemoCore getInstance() {
        if (instance == null && EventContentProvider.instance != null) {
            InstanceHolder holder = EventContentProvider.instance.instanceHolder;
            synchronized (TeemoCore.class) {
                if (holder != null) {
                    if (instance == null) {
                        instance = holder;
                    }
                } else if (instance == null && EventContentProvider.instance != null) {
                    holder = EventContentProvider.instance.instanceHolder;
                    if (holder != null) {
                        instance = holder;
                    }
                }
            }
        }

        return instance == null ? null : instance.getContext();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public Bundle dispatchCommand(TeemoCore core, @NonNull String action, String arg, Bundle args) {
        // Unknown actions return null instead of failing.
        CommandHandler handler = this.cachedSensitiveMap.get(action);
        return handler == null ? null : handler.handle(core, action, arg, args);
    }

    public void registerCommand(String channel, CommandHandler commandHandler) {
        this.cachedSensitiveMap.put(channel, commandHandler);
    }

    public void applySwitchers(Switcher... switchers) {
        this.cloudSwitcher.applySwitchers(switchers);
    }

    public String getAppKey2() {
        return keyConfig.abAesKey;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public NodeListener<NodeEvent<ActivityState>> getListenersFirst() {
        return this.secondListener;
    }

    public ActivityCallback<Activity, ActivityState> getActivityCallback() {
        return this.activityCallback;
    }

    public NodeListener<NodeEvent<ActivityState>> getListenersSecond() {
        return this.firstListener;
    }

    public EffectConfigProvider getCloudControl() {
        return this.cloudControl;
    }

    public String getSdkVersion2() {
        return "7.0.2-beta-2";
    }

    public String getAppVersionName() {
        return (this.keyConfig.appVersionName == null || this.keyConfig.appVersionName.length() == 0)
                ? "" : this.keyConfig.appVersionName;
    }

    public String getAppPassword() {
        return keyConfig.appPassword;
    }

    @Deprecated
    public boolean isLegacyMode() {
        return false;
    }

    public boolean isFromGdprDebug() {
        return this.isDebugEnabled();
    }

    @Deprecated
    public boolean isDeprecatedFlag() {
        return false;
    }

    public boolean useNewCache() {
        return false;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    /**
     * Created lazily on first call and reused after that; there is no locking.
     */
    public Initializer getInitializer() {
        if (initializer == null) {
            initializer = new Initializer();
        }
        return initializer;
    }

    public EffectOperationHandler getDataSource() {
        return dataSource;
    }

    @Override
    public boolean isSwitchEnabled(Switcher switcher) {
        return cloudSwitcher.isSwitcherOn(switcher);
    }

    @Override
    public boolean isPrivacyAgreed() {
        // Returns the builder's teemoTest flag as stored in KeyConfig.
        return keyConfig.teemoTest;
    }

    @Override
    public boolean isDebugEnabled() {
        return fromBuilder;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void releaseAll() {
        // Keys load first, then storage, then the switcher config, whose release reads
        // PrefKey.SWITCHER from this storage.
        keyConfig.releaseAll();
        this.storage.releaseAll();
        this.cloudSwitcher.releaseAll();
    }

    @Override
    public String getDeviceId() {
        return this.keyConfig.appKey;
    }

    @Override
    public String getSdkVersion() {
        // Returns KeyConfig's appSecret, which starts as the builder's app password and may be
        // replaced from resources in releaseAll.
        return keyConfig.appSecret;
    }

    @Override
    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }

    @Override
    public GidProvider getRuntimeConfig() {
        return gidProvider;
    }

    @Override
    public boolean isInitialized() {
        return keyConfig.isInitialized() && this.storage.isInitialized() && this.cloudSwitcher.isInitialized();
    }

    public void checkGdpr() {
        try {
            // Runs only when gdprEnabled is set, disabled is false and C_GID is enabled; otherwise
            // gdprInGdpr keeps its last value.
            if (gdprEnabled && !disabled && isPrivacyControlEnabled(PrivacyControl.C_GID)) {
                // The GDPR check goes through a join point so that registered aspects can intercept it.
                MethodInfo methodInfo = new MethodInfo(new Object[]{this.context},
                        "isInGDPR", new Class[]{Context.class}, boolean.class, true, false, false);
                methodInfo.setCallerClassName("com.renvozo.library.analytics.sdk.content.TeemoContext");
                methodInfo.setCallerPackageName("com.renvozo.library.analytics.sdk.content");
                methodInfo.setMethodName("isInGDPR");
                methodInfo.setMethodDescriptor("(Landroid/content/Context;)Z");
                methodInfo.setTargetClassName("com.renvozo.library.gdprsdk.GDPRManager");
                // The result of invoke is unboxed, so a null result from the join point throws,
                // and checkGdpr rethrows it unchanged.
                gdprInGdpr = (Boolean) new GdprProxyCall(methodInfo).invoke();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void fillPrivacy(boolean agreed) {
        // Sets every privacy control to the same value, in place.
        Arrays.fill(privacyControls, agreed);
    }

    public void setPrivacyControl(PrivacyControl control, boolean enabled) {
        privacyControls[control.ordinal()] = enabled;
    }

    @Override
    public boolean isPrivacyControlEnabled(PrivacyControl control) {
        // When disabled is true, only C_GID keeps its stored value and every other control reads
        // false. Example: disabled true and stored WIFI true gives false, while stored C_GID true
        // gives true.
        if (isLocationAllowed()) {
            switch (control) {
                case C_GID:
                    return privacyControls[control.ordinal()];
                default:
                    return false;
            }
        }
        return privacyControls[control.ordinal()];
    }

    @Override
    public boolean isNetworkEnabled() {
        // True only when the GDPR flag is set and the last region check found the device in the
        // GDPR region.
        return gdprEnabled && gdprInGdpr;
    }

    @Override
    public boolean isLocationAllowed() {
        return disabled;
    }

    @Override
    public DataConfig getDataConfig() {
        return dataConfig;
    }

    @Override
    public String getChannel() {
        return "teemo";
    }

    @Override
    public SensitiveDataControl getSensitiveDataControl(SensitiveData fieldName) {
        // The stored int is used as an index into SensitiveDataControl.values(), so a value
        // outside its range throws ArrayIndexOutOfBoundsException.
        return SensitiveDataControl.values()[this.sensitiveDataControls[fieldName.ordinal()]];
    }

    @Override
    public int getAppId() {
        return BaseConfig.INSTANCE.getConfig().getAppIdValue();
    }

    @Override
    public String getAppKey() {
        return keyConfig.rsaKey;
    }

    @Override
    public short getStatus() {
        return keyConfig.etVersion;
    }

    @Override
    public void reset() {
        SdkReset.reset();
    }

    @Override
    @NonNull
    public StorageManager getEventConfig() {
        return storage;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Keys start from the builder; releaseAll fills the version fields from BaseConfig and
     * replaces missing keys from resources.
     */
    private class KeyConfig implements ConfigProvider {
        private String appKey;
        private String appSecret;
        private String rsaKey;
        private short etVersion;
        private String appPassword;
        private String appVersionName;
        private String versionSuffix;

        private String abAesKey;
        private byte abAesVersion;
        private boolean teemoTest;

        KeyConfig(Builder builder) {
            this.appKey = builder.appKey;
            this.appSecret = builder.appPassword;
            this.rsaKey = builder.rsaKey;
            this.etVersion = builder.etVersion;
            this.abAesKey = builder.abAesKey;
            this.abAesVersion = builder.abAesVersion;
            this.teemoTest = builder.teemoTest;
        }

        @Override
        public void releaseAll() {
            // teemoTest picks the test resource set and the test BaseConfig getters; the other
            // branch does the same with the normal ones.
            if (teemoTest) {
                appPassword = BaseConfig.INSTANCE.getConfig().getAppKey();
                appVersionName = BaseConfig.INSTANCE.getConfig().getStatus();
                versionSuffix = BaseConfig.INSTANCE.getConfig().getTestSuffix();
                Resources resources = context.getResources();
                // If any of the four main values is missing, all four are replaced together, so a
                // partial builder set is never mixed with resource values.
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(rsaKey) || etVersion <= 0) {
                    this.appKey = resources.getString(R.string.teemo_test_app_key);
                    this.appSecret = resources.getString(R.string.teemo_test_app_password);
                    this.rsaKey = resources.getString(R.string.teemo_test_rsa_key);
                    this.etVersion = (short) resources.getInteger(R.integer.teemo_test_et_version);
                }
                if (TextUtils.isEmpty(abAesKey) || abAesVersion <= 0) {
                    // A failed resource lookup is ignored, leaving the AES key and version as they
                    // were.
                    try {
                        this.abAesKey = resources.getString(R.string.teemo_test_ab_aes_key);
                        this.abAesVersion = (byte) resources.getInteger(R.integer.teemo_test_ab_aes_version);
                    } catch (Exception ignored) {
                    }
                }
                AbLog.info("TeemoContext", "Start with AppKey: %s%s", this.appKey, teemoTest ? " in mode t" : " in mode n");
            } else {
                appPassword = BaseConfig.INSTANCE.getConfig().getAppPassword();
                appVersionName = BaseConfig.INSTANCE.getConfig().getAppVersionName();
                versionSuffix = BaseConfig.INSTANCE.getConfig().getVersionSuffix();
                Resources resources = context.getResources();
                // Same all-or-nothing rule as the test branch: one missing value replaces all four
                // from the normal resources.
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(rsaKey) || etVersion <= 0) {
                    this.appKey = resources.getString(R.string.teemo_app_key);
                    this.appSecret = resources.getString(R.string.teemo_app_password);
                    this.rsaKey = resources.getString(R.string.teemo_rsa_key);
                    this.etVersion = (short) resources.getInteger(R.integer.teemo_et_version);
                }
                if (TextUtils.isEmpty(abAesKey) || abAesVersion <= 0) {
                    try {
                        this.abAesKey = resources.getString(R.string.teemo_ab_aes_key);
                        this.abAesVersion = (byte) resources.getInteger(R.integer.teemo_ab_aes_version);
                    } catch (Exception ignored) {
                    }
                }
                AbLog.info("TeemoContext", "Start with AppKey: %s%s", this.appKey, teemoTest ? " in mode t" : " in mode n");
            }
        }

        @Override
        public boolean isInitialized() {
            // Needs all three keys non-empty and a positive etVersion; the AES key is not checked.
            return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(rsaKey) && etVersion > 0;
        }
    }

    /**
     * Join point for GDPRManager.isInGDPR, built by checkGdpr with the call's method info.
     */
    public static class GdprProxyCall extends JoinPoint {

        public GdprProxyCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            // The first argument is the Context that checkGdpr put into MethodInfo.
            Context context = (Context) getArgs()[0];
            boolean inGdpr = GDPRManager.isInGDPR(context);
            return new Boolean(inGdpr);
        }

        @Override
        public Object redirect() throws Throwable {
            // Hands the join point to AopRedirect, whose result checkGdpr reads as the Boolean
            // answer.
            return AopRedirect.redirect(this);
        }
    }

    public interface InitListener {
        void onInit(TeemoCore core);
    }
}
