/*
 * Base tracking client that builds one TeemoCore from a builder when constructed, attaches itself
 * to the static agent, and then forwards tracking calls to that core. The constructor runs a fixed
 * sequence: logging setup, core build with the subclass's configureBuilder hook, onCoreReady,
 * feature-switch init, onConfigured and a crash handler. Only after all of these succeed does it
 * link itself to the agent. Setters persist values through AnalyticsDatabase, and events go to the
 * core's tracker or data source. app_start/app_end parameters are inserted into a content provider
 * from a task on TaskExecutor, and getAgent is the static lookup for the configured client.
 */
package agent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.core.provider.ProviderUris;
import com.renvozo.library.analytics.gid.GidClient;
import com.renvozo.library.analytics.gid.GidManager;
import com.renvozo.library.analytics.gid.GidRelatedInfo;
import com.renvozo.library.analytics.sdk.db.AnalyticsDatabase;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.bradalin.cloudcontrol.ActivityEventWriter;
import com.bradalin.cloudcontrol.ActivityPageInfoProvider;
import com.bradalin.cloudcontrol.CrashReporter;
import com.bradalin.cloudcontrol.PageDurationTracker;
import com.bradalin.cloudcontrol.TeemoTracker;
import analytics.collector.PageCollector;
import analytics.collector.Tracker;
import effects.api.EffectOperationHandler;
import event.AnalyticsEvent;
import features.FeatureSwitch;
import logcontrol.LogManager;
import teemo.report.AbLog;
import storage.PrefKey;
import executor.TaskExecutor;
import teemo.TeemoCore;
import gid.GidChangeObserver;
import tracking.EventTracker;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsClient implements TeemoTracker, TeemoCore.InitListener {

    /**
     * Assigned once in the constructor; every instance method below reads it, and subclasses
     * receive it through onCoreReady.
     */
    final TeemoCore core;

    AbsClient(Teemo.TeemoBuilder builder) {
        // Refuses to run when the static agent already reports a config, so a second client cannot
        // be built after one has finished initializing.
        if (sInstance != null && sInstance.getConfig() != null) {
            throw new UnsupportedOperationException("Teemo should be initialized for once only.");
        }

        // The agent is published before the core is built, so the static lookup can already see it
        // while the rest of initialization runs.
        sInstance = builder.agent;

        boolean completed = false;
        try {
            // Console logging is set up first so the later steps can log; file logging is
            // configured only when a file level was given.
            AbLog.init(builder.consoleLogLevel.getPriority());
            if (builder.fileLogLevel != null) {
                LogManager.setConfig(builder.fileLogLevel.getPriority());
            }

            // The core must exist before onCoreReady and FeatureSwitch.init, since both read it.
            core = buildCore(builder);

            onCoreReady(core);

            FeatureSwitch.init(builder.application, core.getChannel(), core.getLifecycleCallbacks());

            onConfigured(builder.pageListener);

            // Installed as the last step, just before the flag is set, so a failure in any earlier
            // step leaves the previous default handler in place.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
            completed = true;
        } finally {
            // The agent gets this instance as its config only when every step above completed.
            if (completed) {
                sInstance.getConfig(this);
            }
        }
    }

    public void setUid(String str) {
        AnalyticsDatabase.saveValue(this.core.getContext(), "uid", str);
    }

    public void putParams(Map<String, String> map) {
        writeParams(map, false);
    }

    /**
     * Copies every builder setting into TeemoCore.Builder, registers this client as the init
     * listener and uses createEventHandler's result as storage, which is null unless a subclass
     * overrides it. configureBuilder runs after all of these, so a subclass can change any of them
     * before build.
     */
    private TeemoCore buildCore(Teemo.TeemoBuilder builder) {
        TeemoCore.Builder builder2 = new TeemoCore.Builder(builder.application, builder.agent)
                .setKeys(builder.appKey, builder.appPassword, builder.publicKey, builder.keyVersion, builder.region, builder.mode)
                .setExtra(builder.debugEnabled)
                .setSwitchers(builder.switchers)
                .setInitListener(this)
                .setStorage(createEventHandler(builder.reporter))
                .setDataSource(builder.dataStore)
                .setEventTracker(new Tracker())
                .setCloudControl(new PageCollector())
                .setActivityCallback(new ActivityPageInfoProvider(builder.cacheSize))
                .setSecondCallback(new ActivityEventWriter())
                .setCallback(new PageDurationTracker())
                .setMode(builder.silent)
                .setPrivacyArray(builder.privacyControls)
                .setSensitiveArray(builder.sensitiveData)
                .setTestFlag(builder.testEnvironment);

        configureBuilder(builder2);

        return builder2.build();
    }

    /**
     * Subclass hook called with the filled core builder just before it is built.
     */
    abstract void configureBuilder(TeemoCore.Builder builder);

    /**
     * Subclass hook called once the core is built, before feature switches are initialized.
     */
    abstract void onCoreReady(TeemoCore core);

    /**
     * Called with the builder's page listener after feature switches are set up; does nothing
     * unless overridden.
     */
    void onConfigured(final PageListener listener) {
        // no-op
    }

    @Override
    public void onInit(TeemoCore con) {
        // no-op
    }

    /**
     * Default returns null, which buildCore passes to setStorage.
     */
    GidChangeObserver createEventHandler(EventReporter reportListener) {
        return null;
    }


    /**
     * 是否允许获取GID
     *
     * @return true 允许，false 不允许
     */
    protected abstract boolean isGidEnabled();

    public void setPackageDigits(String str) {
        AnalyticsDatabase.saveValue(this.core.getContext(), "package_digits", str);
    }

    @Override
    public GidRelatedInfo getGidInfo() {
        return GidClient.fetchRelatedInfo(this.core);
    }

    @Override
    public void reportActivity(EventRecord eventRecord) {
        // Returns silently when there is no core or no event tracker; otherwise the record goes to
        // the tracker's track.
        TeemoCore con = this.core;
        if (con == null) {
            return;
        }
        EventTracker tracker = con.getEventTracker();
        if (tracker == null) {
            return;
        }
        tracker.track(eventRecord);
    }

    @Override
    public String getAppKey() {
        // Creates a fresh gid info from the runtime config on every call, passing isGidEnabled,
        // and returns its id; getLogLevel below does the same and returns its status instead.
        return this.core.getRuntimeConfig().createGidInfo(this.core, isGidEnabled()).getId();
    }

    @Override
    public int getLogLevel() {
        return this.core.getRuntimeConfig().createGidInfo(this.core, isGidEnabled()).getStatus();
    }

    @Override
    public String getChannel() {
        // Read from the core's event config under the DEVICE_ID_OAID key.
        return this.core.getEventConfig().get(PrefKey.DEVICE_ID_OAID);
    }

    @Override
    public void updateExtras(HashMap<String, String> hashMap) {
        // Same path as putParams, except the database is told this is an update.
        writeParams(hashMap, true);
    }

    @Override
    public void setUserTag(String str) {
        AnalyticsDatabase.saveValue(this.core.getContext(), "channel", str);
    }

    @Override
    public void applyPrivacy(PrivacyControl privacyControl, boolean z) {
        this.core.setPrivacyControl(privacyControl, z);
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        return this.core.isSwitchEnabled(switcher);
    }

    @Override
    public void reportEvent(String str, AnalyticsEvent.EventParam... eventParamArr) {
        // Hands the event to the data source's applyOperations; reportEventNow below calls
        // revertOperations instead, and both do nothing when the core has no data source.
        EffectOperationHandler applyOperations = this.core.getDataSource();
        if (applyOperations == null) {
            return;
        }
        applyOperations.applyOperations(str, eventParamArr);
    }

    @Override
    public void reportEventNow(String str, AnalyticsEvent.EventParam... eventParamArr) {
        EffectOperationHandler applyOperations = this.core.getDataSource();
        if (applyOperations == null) {
            return;
        }
        applyOperations.revertOperations(str, eventParamArr);
    }

    public void setAdsId(String str) {
        // Persisted under "ads" and also pushed into the shared GidManager instance.
        AnalyticsDatabase.saveValue(this.core.getContext(), "ads", str);
        GidManager.instance.setAdsId(str);
    }

    @Override
    public void setPrivacyAllowed(boolean z) {
        this.core.fillPrivacy(z);
    }

    @Override
    public void reportDuration(EventRecord eventRecord, long j) {
        // Same null guards as reportActivity, but the record is passed to trackSyncIfSameThread
        // instead of track.
        TeemoCore con = this.core;
        if (con == null) {
            return;
        }
        EventTracker tracker = con.getEventTracker();
        if (tracker == null) {
            return;
        }
        tracker.trackSyncIfSameThread(eventRecord);
    }

    @Override
    public void track(String event, AnalyticsEvent.EventParam... eventParams) {
        // Only app_start and app_end calls with at least one parameter go further; the provider
        // insert is then handed to TaskExecutor.
        if (eventParams == null || eventParams.length == 0) {
            return;
        }

        if (!"app_start".equals(event) && !"app_end".equals(event)) {
            return;
        }

        TaskExecutor.getInstance().execute(() -> presetAutoEventParams(event, eventParams));
    }

    /**
     * Null values become empty strings and entries with a null or empty key are dropped, so {"a":
     * null, "": "x"} is saved as {"a": ""}. putParams passes false and updateExtras passes true.
     */
    private void writeParams(Map<String, String> map, boolean isUpdate) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }

            if (!TextUtils.isEmpty(key)) {
                values.put(key, value);
            }
        }

        AnalyticsDatabase.saveParams(this.core.getContext(), isUpdate, values);
    }

    private static void presetAutoEventParams(String str, AnalyticsEvent.EventParam... eventParamArr) {
        String presetAe;
        ContentResolver resolver;
        Context context;
        Uri uri;
        Uri insertedUri;
        ContentValues contentValues;
        // Uses the static core instance rather than a client field; a missing core or context only
        // yields an info log at the end.
        TeemoCore presetCore = TeemoCore.getInstance();
        if (presetCore == null) {
            presetAe = "presetA tcon is null";
        } else {
            context = presetCore.getContext();
            if (context == null) {
                presetAe = "presetA con is null";
            } else {
                // The key parameter is the current process id followed by ":0", so pid 4321 gives
                // key=4321:0, and the event name travels as the event parameter.
                uri = Uri.parse(ProviderUris.buildUri(context, "setAutoEventParams")).buildUpon()
                        .appendQueryParameter("key", "" + Process.myPid() + ":0")
                        .appendQueryParameter("event", str).build();
                contentValues = new ContentValues();
                // Null parameters and those with an empty key or value are skipped, so the insert
                // may carry no values at all.
                for (AnalyticsEvent.EventParam ep : eventParamArr) {
                    if (ep != null) {
                        if (!TextUtils.isEmpty(ep.key) && !TextUtils.isEmpty(ep.value)) {
                            contentValues.put(ep.key, ep.value);
                        }
                    }
                }
                resolver = context.getContentResolver();
                insertedUri = null;
                // Any throwable from the provider is logged rather than propagated; a null result
                // from insert is also logged as a failure for that event.
                try {
                    insertedUri = resolver.insert(uri, contentValues);
                } catch (Throwable throwable) {
                    AbLog.error("AbsClient", ""+throwable);
                }
                if (insertedUri == null) {
                    presetAe = "presetAutoEventParams failed:" + str;
                    AbLog.error("AbsClient", presetAe);
                }
                // Returning here keeps the info log below for the missing-core and missing-context
                // cases only.
                return;
            }
        }

        AbLog.info("AbsClient", presetAe);
    }

    /**
     * Volatile because it is written by the constructor and getAgent and read from any thread
     * calling the static lookup.
     */
    private static volatile Agent sInstance;

    /**
     * When no agent has been stored yet, falls back to the one held in
     * EventContentProvider.setupInfo. It returns the agent's config only when one is attached;
     * otherwise it logs a setup hint and returns null.
     */
    static TeemoTracker getAgent() {
        if (sInstance == null && EventContentProvider.setupInfo != null) {
            sInstance = (Agent) EventContentProvider.setupInfo.agent;
        }
        if (sInstance != null && sInstance.getConfig() != null) {
            return sInstance.getConfig();
        }
        AbLog.error("AbsClient_getAgent", "Please, initialize Teemo by calling 'Teemo.setup(Application).start()' " +
                "before this invocation!");
        return null;
    }

}
