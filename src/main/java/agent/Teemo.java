/*
 * Static facade over an analytics tracker. A TeemoBuilder collects settings, and init validates
 * them and then calls initialize only if no tracker exists yet; initialize creates a client for
 * the main process or for any other process and hands it to the builder's Agent. Most later public
 * calls go through isAgentReady, which logs and reports an error and turns the call into a no-op
 * or a default return when either the tracker from AbsClient.getAgent or the TeemoCore singleton
 * is missing. Gid lookups fall back to the EventContentProvider's context while the core is not
 * yet up.
 */
package agent;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.SensitiveData;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.gid.GidManager;
import com.renvozo.library.analytics.gid.GidRelatedInfo;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.bradalin.base.setup.IUDataFactory;
import com.bradalin.cloudcontrol.EventTracker;
import com.bradalin.cloudcontrol.TeemoTracker;
import com.bradalin.cloudcontrol.TrackingConfig;
import com.bradalin.setup.TeemoConfigFactory;

import analytics3.BaseConfig;
import app.device.AppInfo;
import event.AnalyticsEvent;
import logging.LogLevel;
import storage.DataStore;
import teemo.TeemoCore;
import teemo.report.AbLog;
import teemo.report.ReportGate;
import user.UserInfo;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;

public class Teemo {
    /**
     * Null until initialize reaches the client-creation step, so an exception while setting the
     * base config before it leaves it null rather than false.
     */
    private static Boolean debugFlag;

    /**
     * Both the tracker and the TeemoCore singleton must exist. Otherwise the caller name is used
     * in the log tag and in the error report, and returning false lets the caller skip its work.
     */
    private static boolean isAgentReady(String caller) {
        if (getAgent() == null || TeemoCore.getInstance() == null) {
            AbLog.warn("Teemo_" + caller, "getAgent == null");
            ReportGate.reportError(caller + " getAgent == null");
            return false;
        } else {
            return true;
        }
    }

    static TeemoTracker getAgent() {
        return AbsClient.getAgent();
    }

    /**
     * Before the core exists, this uses the context of the content provider's static instance, and
     * returns an empty string when that instance is also null.
     */
    public static String getGid() {
        TeemoCore core = TeemoCore.getInstance();
        if (core == null) {
            AbLog.info("Teemo_getGid", "getAgent == null");
            ContentProvider provider = EventContentProvider.instance;
            return provider != null ? resolveGid(provider.getContext()) : "";
        }
        return resolveGid(core.getContext());
    }

    /**
     * With a tracker present the value is its getAppKey, with null mapped to an empty string;
     * without one it is read through GidManager from the context, or is empty if the context is
     * null.
     */
    public static String resolveGid(Context context) {
        TrackingConfig config = getAgent();
        if (config == null) {
            return context != null ? GidManager.readGid(context) : "";
        } else {
            String gid = config.getAppKey();
            return gid != null ? gid : "";
        }
    }

    /**
     * Returns a fresh empty GidRelatedInfo instead of null both when the agent is not ready and
     * when the tracker has none.
     */
    public static GidRelatedInfo getGidRelatedInfo() {
        if (!isAgentReady("getGidRelatedInfo")) {
            return new GidRelatedInfo();
        } else {
            GidRelatedInfo info = getAgent().getGidInfo();
            return info == null ? new GidRelatedInfo() : info;
        }
    }

    /**
     * Gives 0 when the agent is not ready; otherwise the value comes from the tracker's
     * getLogLevel.
     */
    public static int getGidStatus() {
        return !isAgentReady("getGidStatus") ? 0 : getAgent().getLogLevel();
    }

    /**
     * Delegates with immediate set to false and a fixed 15000 ms timeout.
     */
    public static String fetchGid(boolean allowRequest) {
        return fetchGidWithOptions(false, allowRequest, 15000L);
    }

    /**
     * With the core present, the core and its context go to GidManager. Otherwise the provider's
     * context is used with a null core, and an empty string comes back if the provider instance is
     * null too. The last argument is always false from here.
     */
    public static String fetchGidWithOptions(boolean immediate, boolean allowRequest, long timeoutMillis) {
        TeemoCore core = TeemoCore.getInstance();
        return core == null ? (EventContentProvider.instance != null ? GidManager.instance.requestGid(EventContentProvider.instance.getContext(), null, immediate, allowRequest, timeoutMillis, false) : "") : GidManager.instance.requestGid(core.getContext(), core, immediate, allowRequest, timeoutMillis, false);
    }

    /**
     * The result is the tracker's getChannel, with null mapped to an empty string. Each failure
     * path logs at info level which piece was missing (core or tracker) and returns an empty
     * string.
     */
    public static String getOaid() {
        TeemoCore core = TeemoCore.getInstance();
        String message;
        if (core == null) {
            message = "teemoContext == null";
        } else {
            TrackingConfig config = getAgent();
            if (config != null) {
                String oaid = config.getChannel();
                return oaid != null ? oaid : "";
            }
            message = "getAgent == null";
        }
        AbLog.info("Teemo_getOaid", message);
        return "";
    }

    private static void initialize(TeemoBuilder builder) {
        Long startTime = null;
        // Timing is taken only when the log level is 4 or lower; otherwise startTime stays null
        // and the elapsed-time debug line at the end is skipped.
        if (AbLog.getLevel() <= 4) {
            startTime = System.currentTimeMillis();
        }

        // The main-process check receives the builder's RUNNING_APP_PROCESS privacy flag, so
        // privacy settings must be made on the builder before init.
        boolean mainProcess = AppInfo.isMainProcessWithFlag(builder.application, builder.privacyControls[PrivacyControl.C_RUNNING_APP_PROCESS.ordinal()]);
        // A missing agent is replaced by AgentBase so the new client can always be handed over at
        // the end.
        if (builder.agent == null) {
            builder.agent = new Agent.AgentBase();
        }

        AbsClient client;
        try {
            // Without a data factory the base config is not set, but setup still continues; only
            // an exception aborts it.
            if (builder.uDataFactory != null) {
                BaseConfig.INSTANCE.setConfig(builder.uDataFactory.create());
            } else {
                AbLog.warn("Teemo", "fatal error, u-data-factory null");
            }

            debugFlag = builder.debugEnabled;
            // The main process gets AnalyticsInitializer and every other process gets
            // SimpleClient, both built from the same builder.
            if (mainProcess) {
                client = new AnalyticsInitializer(builder);
            } else {
                client = new SimpleClient(builder);
            }
        } catch (Exception e) {
            AbLog.error("Teemo", "Init failure:" + e);
            return;
        }

        // The agent's one-argument getConfig stores the new client as its tracker.
        builder.agent.getConfig(client);
        if (startTime != null) {
            AbLog.debug("Teemo", "TimeElapsed(%s):%sms", new Object[]{"Teemo.setup", System.currentTimeMillis() - startTime});
        }

    }

    /**
     * Checks only the core singleton, not the tracker, so this can be true while isAgentReady
     * still fails.
     */
    public static boolean isInitialized() {
        return TeemoCore.getInstance() != null;
    }

    public static boolean isSwitchOn(Switcher switcher) {
        // False when not ready, regardless of the switch's real setting.
        return !isAgentReady("isSwitchOn") ? false : getAgent().isSwitchOn(switcher);
    }


    public static Boolean getDebugFlag() {
        return debugFlag;
    }

    public static void refreshAbTesting() {
        // Does nothing before the core exists. The steps run in order: recheck GDPR, invalidate
        // and then update the gid, reset user info, and only then broadcast a forced A/B-testing
        // code request through the in-process LocalBroadcastManager.
        TeemoCore core = TeemoCore.getInstance();
        if (core != null) {
            core.checkGdpr();
            GidManager.invalidate(core, true);
            GidManager.update(core);
            UserInfo.reset();
            Intent intent = new Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE");
            intent.putExtra("REQUEST_PARAM_FORCE", true);
            LocalBroadcastManager.getInstance(core.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Unlike most wrappers here, this checks only the tracker, not the core, before passing the
     * name and params to track, and it logs a warning without sending an error report.
     */
    public static void presetAutoEventParam(String name, AnalyticsEvent.EventParam... params) {
        EventTracker tracker = getAgent();
        if (tracker == null) {
            AbLog.warn("Teemo_presetAutoEventParam", "getAgent == null");
        } else {
            tracker.track(name, params);
        }
    }

    public static void putGlobalParams(HashMap<String, String> params) {
        // The map goes to the tracker's updateExtras; when not ready the call is dropped after the
        // error report.
        if (isAgentReady("putAppGlobalParams")) {
            getAgent().updateExtras(params);
        }
    }


    public static void setAllPrivacyControls(boolean allowed) {
        // One flag is applied to every privacy control through the tracker's setPrivacyAllowed.
        if (isAgentReady("setAllPrivacyControlls")) {
            getAgent().setPrivacyAllowed(allowed);
        }
    }


    public static void setChannel(String channel) {
        // The channel string is passed to the tracker's setUserTag.
        if (isAgentReady("setChannel")) {
            getAgent().setUserTag(channel);
        }
    }

    public static void setPrivacyControl(PrivacyControl control, boolean enabled) {
        if (isAgentReady("setPrivacyControl")) {
            getAgent().applyPrivacy(control, enabled);
        }
    }

    public static TeemoBuilder builder(Application application) {
        return new TeemoBuilder(application);
    }

    /**
     * Each track wrapper passes its own tag to isAgentReady, so error reports show which overload
     * was called without a ready agent.
     */
    public static void trackEvent(int type, int source, String name, long time, int duration, AnalyticsEvent.EventParam... params) {
        if (isAgentReady("trackEvent$6")) {
            getAgent().reportActivity(new EventRecord(type, source, name, time, duration, params));
        }
    }

    public static void trackEventWithDefaults(int type, int source, String name, AnalyticsEvent.EventParam... params) {
        if (isAgentReady("trackEvent$4")) {
            // Time and duration default to 0.
            getAgent().reportActivity(new EventRecord(type, source, name, 0L, 0, params));
        }
    }

    public static void trackEventByName(String name, AnalyticsEvent.EventParam... params) {
        if (isAgentReady("trackEvent$1")) {
            // Uses the short EventRecord constructor, so type is 1, source 0, and time and
            // duration 0.
            getAgent().reportActivity(new EventRecord(name, 0L, 0, params));
        }
    }

    public static void trackEventWithDelay(int type, int source, String name, long time, int duration, long delay, AnalyticsEvent.EventParam... params) {
        if (isAgentReady("trackEvent$S6")) {
            // Goes through reportDuration with the extra delay instead of reportActivity.
            getAgent().reportDuration(new EventRecord(type, source, name, time, duration, params), delay);
        }
    }

    public static void trackPageStart(String page, AnalyticsEvent.EventParam... params) {
        if (isAgentReady("trackPageStart")) {
            // Page start maps to the tracker's reportEvent and page stop to reportEventNow, each
            // with the page name and params.
            getAgent().reportEvent(page, params);
        }
    }

    public static void trackPageStop(String page, AnalyticsEvent.EventParam... params) {
        if (isAgentReady("trackPageStop")) {
            getAgent().reportEventNow(page, params);
        }
    }



    /**
     * Settings holder whose package-private fields are read directly by initialize; setters return
     * the builder for chaining, and init must be called last.
     */
    public static class TeemoBuilder {
        LogLevel logLevel = null;
        LogLevel consoleLogLevel;
        @Deprecated
        LogLevel fileLogLevel;
        int cacheSize;
        EventReporter reporter;
        DataStore dataStore;
        Agent agent;
        PageListener pageListener;
        HashMap<String, String> params;
        HashMap<String, String> extraParams;
        boolean autoCollect;
        boolean debugEnabled;
        String appKey;
        String appPassword;
        String publicKey;
        short keyVersion;
        String channel;
        byte mode;
        @Deprecated
        boolean enabled;
        ArrayMap<Switcher, Boolean> switchers;
        boolean testEnvironment;
        /**
         * Indexed by PrivacyControl ordinal and sized to that enum in the constructor.
         */
        boolean[] privacyControls;
        /**
         * Sized to the SensitiveData enum count in the constructor.
         */
        int[] sensitiveData;
        boolean autoStart;
        String processName;
        String userId;
        String userTag;
        String region;
        boolean silent;
        final Application application;
        /**
         * Stays null if constructing the default factory threw; initialize then skips setting the
         * base config.
         */
        com.bradalin.base.setup.IUDataFactory uDataFactory;

        TeemoBuilder(Application application) {
            // fileLogLevel starts equal to consoleLogLevel. Only the network switch is preset, to
            // true, and the privacy defaults come from PrivacyControl.
            this.consoleLogLevel = LogLevel.DEFAULT;
            this.fileLogLevel = this.consoleLogLevel;
            this.cacheSize = 273;
            this.agent = null;
            this.pageListener = null;
            this.params = null;
            this.extraParams = null;
            this.autoCollect = false;
            this.debugEnabled = false;
            this.enabled = true;
            this.switchers = new ArrayMap(8);
            this.testEnvironment = false;
            this.privacyControls = new boolean[PrivacyControl.values().length];
            this.sensitiveData = new int[SensitiveData.values().length];
            this.autoStart = true;
            this.silent = false;
            this.application = application;
            this.switchers.put(Switcher.NETWORK, true);
            PrivacyControl.setDefaultPrivacyControls(this.privacyControls);

            // Catching Throwable means a failure creating the default factory, including an Error,
            // leaves uDataFactory null instead of breaking builder creation.
            try {
                this.uDataFactory = new TeemoConfigFactory();
            } catch (Throwable e) {
                AbLog.warn("Teemo", "" + e);
            }

        }

        public TeemoBuilder disablePrivacyControl(PrivacyControl control) {
            // Uses the control's ordinal as the array index.
            this.privacyControls[control.ordinal()] = false;
            return this;
        }

        public TeemoBuilder disableAllPrivacyControls() {
            Arrays.fill(this.privacyControls, false);
            return this;
        }

        public TeemoBuilder enableAllPrivacyControls() {
            Arrays.fill(this.privacyControls, true);
            return this;
        }

        public TeemoBuilder setCacheSize(int cacheSize) {
            // Stored as given; zero or negative values are not rejected here.
            this.cacheSize = cacheSize;
            return this;
        }


        public TeemoBuilder setNetworkSwitch(boolean enabled) {
            // Overwrites the NETWORK entry that the constructor preset to true.
            this.switchers.put(Switcher.NETWORK, enabled);
            return this;
        }


        public TeemoBuilder setReporter(EventReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public TeemoBuilder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public TeemoBuilder setConsoleLogLevel(LogLevel level) {
            // A null level makes init throw.
            this.consoleLogLevel = level;
            return this;
        }

        @Deprecated
        public TeemoBuilder setFileLogLevel(LogLevel level) {
            // A null level here also makes init throw.
            this.fileLogLevel = level;
            return this;
        }

        public TeemoBuilder setDataStore(DataStore dataStore) {
            this.dataStore = dataStore;
            return this;
        }

        public TeemoBuilder setAutoCollect(boolean autoCollect) {
            this.autoCollect = autoCollect;
            return this;
        }

        public TeemoBuilder setPageListener(PageListener listener) {
            this.pageListener = listener;
            return this;
        }

        /**
         * Throws InvalidParameterException for a null application or a null console or file log
         * level. If a tracker already exists, it only logs the repeated call and keeps the earlier
         * setup.
         */
        public void init() {
            if (this.application == null) {
                throw new InvalidParameterException("mApplication isn't null.");
            } else if (this.consoleLogLevel != null && this.fileLogLevel != null) {
                if (Teemo.getAgent() != null) {
                    AbLog.info("Teemo", "repeat call Teemo init! Please check");
                } else {
                    Teemo.initialize(this);
                }
            } else {
                throw new InvalidParameterException("LogConsoleLevel and LogFileLevel isn't null.");
            }
        }
    }

}
