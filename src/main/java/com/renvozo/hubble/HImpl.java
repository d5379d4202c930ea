/*
 * Collects network events reported by OkHttp instrumentation, decides from a remote switch
 * configuration whether to keep them, buffers them and uploads batched JSON reports through an APM
 * client. The notify methods post coded messages to one background HandlerThread, and
 * handleMessage dispatches on the code, so event processing, host monitoring, uploads and
 * processor registration all run on that thread. A state field moves from NONE to HTTP while the
 * switch config is requested, to GO when the response enables reporting, back to NONE if the
 * request fails, and to STOP through stop(); uploads run only in GO. start(config) installs the
 * config, requests the switch config and registers a connectivity observer that retries the
 * request and any pending upload when the network returns.
 */
package com.renvozo.hubble;

import com.talralor.genme.net.BackendHost;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.renvozo.hubble.plugin.HArrayDeque;
import com.renvozo.library.gdprsdk.GDPRManager;
import com.renvozo.library.mtajx.runtime.MethodCall;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.optimus.apm.File.Attachment;

import apm.strategy.ApmBase;
import apm.strategy.ApmResponse;
import app.aspect.ContextAspect;
import app.aspect.ReturnFalseAspect;
import connection.OkHttpEvent;
import event.NetworkEvent;
import event.ProcessedEvent;
import app.log.LogManager;
import model.DnsResult;
import model.ErrorDetail;
import model.NetInfo;
import monitor.BuildConnectionTask;
import monitor.ConnectionCallback;
import monitor.EventCache;
import monitor.EventRecord;
import monitor.HostFilter;
import monitor.HostMonitor;
import monitor.UrlBlocklist;
import upload.ResultListener;
import upload.UploadProcessor;
import app.netinfo.LogHolder;
import app.netinfo.NetUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.ConnectionPool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the worker thread's message callback and as the APM upload listener; the listener
 * callbacks only log.
 */
public class HImpl implements Handler.Callback, ApmBase.UploadListener {

    /**
     * Default config until start() replaces it; read for the app name, user id, channel, upload
     * interval and the local host list.
     */
    private HubbleConfig config = new HubbleConfig();
    /**
     * Shared event buffer: processEvent adds to it, while uploadPendingEvents and stop() drain it.
     */
    private EventCache eventCache = new EventCache(2097152L);
    /**
     * Receives per-event data from processEvent, origins from message 4, a flush from message 5
     * and a tracked URL from message 6.
     */
    private HostMonitor hostMonitor = new HostMonitor();
    private KitReceiver networkReceiver;
    private NetworkObserver networkCallbackRegister;
    /**
     * observerRegistered makes registerNetworkObserver run once per instance; callbackRegistered
     * records whether the NetworkObserver path or the broadcast receiver path was used.
     */
    private boolean callbackRegistered = false;
    private boolean observerRegistered = false;
    /**
     * Bound to the "hubble.work" thread's looper, so every handleMessage case runs there and not
     * on the caller's thread.
     */
    private Handler handler;
    private ApmBase apmClient;
    /**
     * Static, so it is shared across instances; set only after the APM builder succeeds, and it
     * gates isReportReady and notifyPluginInfo.
     */
    private static boolean apmInitialized = false;

    /**
     * Holds one of the STATE_* codes below; requestMaatConfig, its response callback, stop() and
     * start() change it, and the upload paths check for STATE_GO.
     */
    private int state = STATE_NONE;
    private static final int STATE_NONE = 0;
    private static final int STATE_HTTP = 1;
    private static final int STATE_GO = 2;
    private static final int STATE_STOP = 3;
    /**
     * Per-host filters keyed by host name; a host with no entry always passes passesHostFilter.
     */
    static HashMap<String, HostFilter> hostFilters = new HashMap<String, HostFilter>();
    /**
     * Created on the first message 8 and read during uploads; all access happens on the handler
     * thread.
     */
    private List<UploadProcessor> uploadProcessors = null;
    /**
     * Set when an upload is requested with no network; message 1 consumes it once connectivity is
     * back.
     */
    private boolean forceUpload = false;

    /**
     * Receives the ProcessedEvent of every message 3, whether or not the event was cached.
     */
    public static ResultListener resultListener = null;

    /**
     * Three-valued: null means the switch config has not been received yet, true means reporting
     * is on, false means it is off. maatSwitch is the raw "switch" field of the same response.
     */
    private static Boolean maatEnabled;
    private static Boolean maatSwitch;

    /**
     * True when the GDPR check forbids reporting; start, notifyUploadNow and setLogEnabled then
     * return early.
     */
    private boolean gdprForbidden = false;

    /**
     * Shared client; when it is null, requestMaatConfig builds its own client with the BackendHost
     * interceptor.
     */
    static OkHttpClient okHttpClient = null;

    /**
     * Filled by setNetInfo or lazily by getNetInfo.
     */
    private NetInfo netInfo=null;

    /**
     * 初始化
     */
    public HImpl() {
        // Starts the worker thread and attempts one-time APM setup; start(config) must still be
        // called to begin reporting.
        init();
    }

    /**
     * Runs again from start() and from every static notify method, so both steps must be
     * idempotent: initHandler checks for an existing handler and initApm checks the static
     * initialized flag.
     */
    private void init() {
        initHandler();
        initApm();
    }

    private static boolean initialized = false;

    /**
     * 初始化HuBBLE SDK
     */
    private void initApm() {
        // The flag is static, so after one successful setup every later call returns here at once.
        if (initialized) {
            return;
        }
        Context context = Hubble.getAppContext();
        // Returns without setting initialized, so a later init() call tries again once the
        // application context exists.
        if (context == null) {
            return;
        }

        try {
            // Describes a call to GDPRManager.isInGDPR(Context) for the MethodCall runtime;
            // GdprCheckCall.invoke() then yields the Boolean result.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context}, "isInGDPR", new Class[]{Context.class}, Boolean.TYPE, true, false, false);
            methodInfo.setClassName("com.renvozo.hubble.HImpl");
            methodInfo.setPackageName("com.renvozo.hubble");
            methodInfo.setMethodName("isInGDPR");
            methodInfo.setDescriptor("(Landroid/content/Context;)Z");
            methodInfo.setTargetClass("com.renvozo.library.gdprsdk.GDPRManager");
            gdprForbidden = (Boolean) new GdprCheckCall(methodInfo).invoke();

            // When reporting is forbidden, no APM client is built, so apmClient stays null and the
            // upload paths skip.
            if (gdprForbidden) {
                Log.e("HLog", "forbidded by GDPR(General Data Protection Regulation), stop apm report.");
            } else {
                try {
                    ApmBase.Builder buid = new ApmBase.Builder((Application) context.getApplicationContext());
                    apmClient = buid.build();
                    apmInitialized = true;
                } catch (Throwable e) {
                    // When Hubble.reportingEnabled is set, builder failures are rethrown to the
                    // caller; otherwise they are logged and initialized stays false, so a later
                    // init() retries.
                    if (Hubble.reportingEnabled) {
                        throw e;
                    }
                    Log.e("HLog", "apm init errors.", e);
                    return;
                }
            }
            // Reached both after a successful build and when GDPR forbids reporting, so neither
            // case runs the check again.
            initialized = true;
        } catch (Throwable throwable) {
            // Rethrows whatever the invocation threw, checked exceptions included, without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Creates one worker thread per instance on the first call; later calls keep the existing
     * handler.
     */
    private void initHandler() {
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread("hubble.work");
            thread.start();
            this.handler = new Handler(thread.getLooper(), this);
        }
    }

    public boolean isDebugEnabled() {
        return HubbleConfig.strictMode;
    }

    /**
     * Requires both a positive switch-config result and a built APM client; a null result (not yet
     * received) counts as not ready.
     */
    public static boolean isReportReady() {
        if (maatEnabled == null || !maatEnabled.booleanValue() || !apmInitialized) {
            return false;
        }
        return true;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Converts the raw event first and returns that result on every path, so the listener in
     * message 3 always gets it, even when the event is not cached. After the gates below,
     * hostMonitor sees the event, and it enters the cache only when reporting is pending or ready,
     * the host filter passes and the state is not STOP.
     */
    private ProcessedEvent processEvent(NetworkEvent event) {
        ProcessedEvent processedEvent = event.process(this.config.isCrashEnabled());
        // An event whose netInfo says the network was unavailable is dropped here unless
        // isConfigEnabled() is true.
        if (!isConfigEnabled() && event.netInfo != null && !event.netInfo.available) {
            return processedEvent;
        }
        // Only an explicit false switch restricts collection to whitelisted hosts; a null switch
        // (config pending) lets every host through.
        if (maatSwitch != null && !maatSwitch.booleanValue() && !isInWhiteList(event.host)) {
            LogHolder.getLogger().info("whitelist check fail, host = " + event.host);
            return processedEvent;
        }
        // Host monitoring runs before the readiness check, so it also sees events that will not be
        // cached.
        this.hostMonitor.collect(event, processedEvent);
        // While the switch config is still pending (maatEnabled null), events are buffered so the
        // first upload after the config enables reporting can include them.
        if (maatEnabled == null || isReportReady()) {
            if (!passesHostFilter(event)) {
                return processedEvent;
            }
            // 3 is STATE_STOP: after stop(), events are no longer buffered.
            if (this.state == 3) {
                LogHolder.getLogger().info("finishOkAllEvent return. state = STOP, " + event.eventName);
                return processedEvent;
            }
            if (isDebugEnabled()) {
                LogHolder.getLogger().info(processedEvent.toString());
            }
            this.eventCache.add(new EventRecord(processedEvent));
            return processedEvent;
        }
        // Reached when reporting is known to be off or APM did not initialize; the buffer is
        // emptied so events do not pile up.
        LogHolder.getLogger().warn("finishOkAllEvent return, isMaatEnable=false");
        this.eventCache.drain();
        this.eventCache.totalSize();
        return processedEvent;
    }

    /**
     * Returns false only when a filter exists for the event's host and its check returns 0.
     */
    private static boolean passesHostFilter(NetworkEvent event) {
        HostFilter filter = hostFilters.get(event.host);
        if (filter == null) {
            return true;
        }
        if (filter.check(event) == 0) {
            return false;
        }
        return true;
    }

    private void applyBlackUrls(JSONObject json) {
        if (json == null || !json.has("extra")) {
            return;
        }
        JSONObject extra = (JSONObject) json.opt("extra");
        if (extra.has(BLACKURL_KEY)) {
            String value = extra.optString(BLACKURL_KEY, "");
            if (!TextUtils.isEmpty(value)) {
                // Empty pieces, such as one left by a trailing ";", are skipped by the isEmpty
                // check below.
                String[] array = value.split(";");
                if (array != null && array.length != 0) {
                    for (String url : array) {
                        if (!TextUtils.isEmpty(url)) {
                            if (URLUtil.isNetworkUrl(url)) {
                                UrlBlocklist.add(url);
                            } else {
                                UrlBlocklist.add(new String[]{"http://" + url, "https://" + url});
                            }
                        }
                    }
                }
            }
        }
    }

    private static final String BLACKURL_KEY = "blackUrl";
    private static final String RATE_KEY = "rate";
    private static final String USER_STACKTRACE_KEY = "uploadStacktrace";

    /**
     * Reads extra.rate as "host:rate" pairs separated by ";", for example "a.com:0.25;b.com:0.5",
     * which sets upload rates of 0.25 for a.com and 0.5 for b.com.
     */
    private void applyRateConfig(JSONObject json) {
        if (json == null || !json.has("extra")) {
            return;
        }
        JSONObject extra = (JSONObject) json.opt("extra");
        if (extra.has(RATE_KEY)) {
            String value = extra.optString(RATE_KEY, "");
            if (!TextUtils.isEmpty(value)) {
                String[] array = value.split(";");
                if (array != null && array.length != 0) {
                    for (String rateString : array) {
                        String[] rate = rateString.split(":");
                        // An entry must split into exactly two parts, so "a.com:8080:0.3" (three
                        // parts) or "a.com" (one part) is ignored.
                        if (rate != null && rate.length == 2) {
                            String host = rate[0];
                            String value2 = rate[1];
                            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(value2)) {
                                // Defaults to 1 so that an unparsable number falls outside the
                                // accepted range below and is ignored.
                                double r = 1;
                                try {
                                    r = Double.parseDouble(value2);
                                } catch (Throwable e) {
                                }
                                // Only rates in [0, 1) are applied; 1, values above 1 and negative
                                // values leave the host's rate untouched.
                                if (r >= 0 && r < 1) {
                                    Hubble.setUploadRate(host, r);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the static HubbleConfig.crashEnabled from extra.uploadStacktrace and logs only when the
     * value changes.
     */
    private void applyStacktraceSwitch(JSONObject json) {
        if (json == null || !json.has("extra")) {
            return;
        }
        JSONObject extra = (JSONObject) json.opt("extra");
        // A missing key yields false, so a config that has extra but no uploadStacktrace turns
        // stacktrace upload off.
        boolean enable = false;
        try {
            enable = extra.optBoolean(USER_STACKTRACE_KEY, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (HubbleConfig.crashEnabled != enable) {
            HubbleConfig.crashEnabled = enable;
            LogHolder.getLogger().info("set uploadStacktrace=" + enable);
        }
    }

    /**
     * Returns the config's optOut flag, or false without a config; processEvent uses it to decide
     * whether to keep events recorded without network.
     */
    public boolean isConfigEnabled() {
        return this.config == null ? false : this.config.optOut;
    }

    /**
     * Requests the remote switch config asynchronously, and only from NONE: it moves to HTTP at
     * once, so calls made while a request is in flight return early. The callback moves the state
     * to GO, to NONE for a retry, or to STOP.
     */
    private void requestMaatConfig() {
        // Also blocks requests in GO and STOP, so a received config is not requested again unless
        // a failure resets the state to NONE.
        if (this.state != 0) {
            LogHolder.getLogger().info("state != NONE, return." + this.state);
            return;
        }
        Context context = Hubble.getAppContext();
        String packageName = context != null ? context.getPackageName() : "unknown";
        this.state = 1;
        String userId = this.config.userId;
        if (TextUtils.isEmpty(userId)) {
            // Without a configured user id, each request sends a fresh random UUID.
            userId = UUID.randomUUID().toString();
        }

        String url;
        url = "switcher/tingyun?app=%1$s&info=%2$s&pkg=%3$s";

        String url2 = String.format(url, new Object[]{this.config.appName, userId, packageName});
        // strictMode selects the pre-release strategy host over plain HTTP; otherwise the
        // production host over HTTPS is used.
        String url3 = (HubbleConfig.strictMode ? "http://prestrategy.sdkvendor.example/" : "https://strategy.sdkvendor.example/") + url2;
        LogHolder.getLogger().info("requestMaat: " + url2);

        Request build = new Request.Builder().url(url3).build();
        OkHttpClient okHttpClient = getOkHttpClient();
        // Falls back to a fresh client when no shared client has been set.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(BackendHost.INSTANCE).build();
        }

        Call call = okHttpClient.newCall(build);
        Callback respMaat = new Callback() {
            // Resets to NONE so the next network-change message (1) can request again, because
            // that message calls requestMaatConfig while maatEnabled is still null.
            @Override
            public void onFailure(Call call, IOException e) {
                LogHolder.getLogger().error("respMaat2 set state = NONE", e);
                HImpl.this.state = 0;
            }

            // Runs on OkHttp's callback thread, not the handler thread, and writes state and the
            // static switch flags. Example: a response with switch false and whitelist
            // "a.com;b.com" makes maatEnabled true, but processEvent then keeps only events for
            // a.com and b.com.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String string = response.body().string();
                    LogHolder.getLogger().info("respMaat nowState=" + HImpl.this.state + " onResponse=" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    HImpl.maatSwitch = Boolean.valueOf(jsonObject.optBoolean("switch", false));
                    // The response can only turn the connection-building flag off; once it is
                    // false, later responses do not turn it back on.
                    if (HubbleConfig.uploadEnabled) {
                        HubbleConfig.uploadEnabled = jsonObject.optBoolean("buildConnection", true);
                    }
                    HashSet<String> whiteList = HImpl.this.parseWhiteList(jsonObject);
                    // The whitelist set starts from the config's own host list, so a non-empty
                    // local list alone also enables reporting.
                    HImpl.maatEnabled = Boolean.valueOf(HImpl.maatSwitch.booleanValue() || whiteList.size() > 0);
                    // Also stops when stop() was called while the request was in flight, so a late
                    // response cannot move a stopped instance to GO.
                    if (!HImpl.maatEnabled.booleanValue() || HImpl.this.state == STATE_STOP) {
                        HImpl.this.stop();
                        return;
                    }
                    // GO must be set before scheduleUploadTiming, which returns without posting in
                    // any other state.
                    HImpl.this.state = STATE_GO;
                    HImpl.this.applyRateConfig(jsonObject);
                    HImpl.this.applyBlackUrls(jsonObject);
                    HImpl.this.applyStacktraceSwitch(jsonObject);
                    HImpl.this.scheduleUploadTiming();
                } catch (Exception e) {
                    LogHolder.getLogger().error("respMaat set state=NONE", e);
                    HImpl.this.state = 0;
                }
            }
        };
        call.enqueue(respMaat);
    }

    /**
     * Posts message 2 after uploadInterval milliseconds; because message 2 calls this again,
     * uploads repeat periodically as long as the state stays GO.
     */
    private void scheduleUploadTiming() {
        if (this.state != 2) {
            LogHolder.getLogger().warn("registerTiming return. state != GO, " + this.state);
            return;
        }
        // 2 is the upload message code handled in handleMessage.
        this.handler.sendEmptyMessageDelayed(2, this.config.uploadInterval);
    }

    private static final String USER_NETWORK = "network";
    private static final String APM_VERSION = "3.0.43";

    // 上报bug
    private void reportPluginInfo(ErrorDetail errorDetail) {
        // Runs on the handler thread through message 7; only non-zero error codes with an existing
        // APM client are sent, as a one-off report holding type, version and the error detail.
        if (errorDetail != null && 0 != errorDetail.errorCode && this.apmClient != null) {
            LogHolder.getLogger().info("reportPluginInfo errorCode=" + errorDetail.errorCode);
            applyApmSettings();
            JSONObject jSONObject = new JSONObject();
            NetUtils.putAndMeasure(jSONObject, "type", USER_NETWORK);
            NetUtils.putAndMeasure(jSONObject, "version", APM_VERSION);
            NetUtils.putAndMeasure(jSONObject, "plugin", errorDetail);
            this.apmClient.uploadAsyncJson("network_metric", jSONObject, null, this);
        }
    }

    /**
     * Merges the semicolon-separated extra.whitelist into the set returned by
     * config.getBlockedUrls() and returns that set; with no config JSON, no extra or an empty
     * whitelist it returns that set as it is.
     */
    private HashSet<String> parseWhiteList(JSONObject configJson) {
        HashSet<String> whiteSet = this.config.getBlockedUrls();
        if (configJson == null) {
            return whiteSet;
        }
        if (!configJson.has("extra")) {
            return whiteSet;
        }
        JSONObject extra = (JSONObject) configJson.opt("extra");
        String value = extra.optString("whitelist");
        LogHolder.getLogger().info("checkWhiteList() , whitelist =  " + value);
        if (TextUtils.isEmpty(value)) {
            return whiteSet;
        }
        // For example, "a.com;b.com" adds the two hosts a.com and b.com.
        String[] whiteArray = value.split(";");
        if (whiteArray.length > 0) {
            whiteSet.addAll(Arrays.asList(whiteArray));
        }
        LogHolder.getLogger().info("checkWhiteList() , allWhiteList.size =  " + whiteSet.size());
        return whiteSet;

    }

    /**
     * Posts message 1 to refresh network state; does nothing before the handler exists.
     */
    public void notifyNetworkChanged() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Creates the handler if needed, because message 6 may be sent before any other
     * initialization; the URL is checked later on the handler thread.
     */
    public void notifyUrlChanged(String url) {
        initHandler();
        this.handler.obtainMessage(6, url).sendToTarget();
    }

    /**
     * Zero means not yet computed; message 1 resets it to zero so the next call recomputes it for
     * the new network.
     */
    private static int cachedTimeout = 0;


    /**
     * Chooses 20000 ms on Wi-Fi and 30000 ms otherwise or without a context, and caches the result
     * until the next network change.
     */
    public static int getNetworkTimeout() {
        if (cachedTimeout > 0) {
            return cachedTimeout;
        }
        Context appContext = NetUtils.getApplicationContext();
        if (appContext == null) {
            cachedTimeout = 30000;
        } else if (NetUtils.isWifi(appContext)) {
            cachedTimeout = 20000;
        } else {
            cachedTimeout = 30000;
        }
        return cachedTimeout;
    }

    /**
     * Caps only types 1 to 3. On Wi-Fi, limitTimeout(2, 60000) returns 20000 and limitTimeout(1,
     * 5000) returns 5000, while limitTimeout(0, 60000) returns 60000 unchanged.
     */
    public static int limitTimeout(int type, int millis) {
        if (type < 1 || type > 3) {
            return millis;
        }
        return Math.min(millis, getNetworkTimeout());
    }


    /**
     * Runs on the handler thread from message 2. It drains the cache into one report with
     * "actions", "errors", DNS data and the sections from the registered processors, then sends it
     * through the APM client.
     */
    private void uploadPendingEvents() {
        if (this.state != 2) {
            LogHolder.getLogger().warn("uploadOkHttpNow return. state != GO, " + this.state);
            return;
        } else if (this.eventCache.count() == 0) {
            return;
        } else {
            // A single cached record is not uploaded; it stays in the cache until more records
            // arrive.
            if (this.eventCache.count() == 1) {
                return;
            }
            if (this.apmClient == null) {
                return;
            }
            applyApmSettings();
            // Draining empties the cache before the report is built; the records are not returned
            // to the cache on any later path.
            List<EventRecord> records = this.eventCache.drain();
            if (records == null || records.size() == 0) {
                LogHolder.getLogger().info("upload return. size=0");
                return;
            }
            boolean ok = true;
            JSONObject report = null;
            try {

                JSONArray actionsArray = new JSONArray();
                JSONArray errorsArray = new JSONArray();
                for (EventRecord record : records) {
                    // Error records go into "errors" and all others into "actions"; each array is
                    // added only when it is non-empty.
                    if (record.isError) {
                        errorsArray.put(record.json);
                    } else {
                        actionsArray.put(record.json);
                    }
                }
                report = new JSONObject();
                NetUtils.putAndMeasure(report, "type", USER_NETWORK);
                NetUtils.putAndMeasure(report, "version", APM_VERSION);
                // The interval is sent in seconds, so an uploadInterval of 60000 ms is sent as 60.
                NetUtils.putAndMeasure(report, "interval", this.config.uploadInterval / 1000);
                // Read after draining; outSize is included only when the cache reports a positive
                // total.
                long outSize = this.eventCache.totalSize();
                if (outSize > 0) {
                    NetUtils.putAndMeasure(report, "outSize", outSize);
                }
                NetUtils.putAndMeasure(report, "dns", DnsResult.resolve(Hubble.getAppContext()));
                if (actionsArray.length() > 0) {
                    report.put("actions", actionsArray);
                }
                if (errorsArray.length() > 0) {
                    report.put("errors", errorsArray);
                }
                // Each processor adds one top-level section under its name. A name already in the
                // report, such as "type" or "actions", is skipped, and one processor's exception
                // is swallowed so the other sections still go out.
                if (this.uploadProcessors != null) {
                    for (UploadProcessor processor : this.uploadProcessors) {
                        try {
                            String name = processor.getName();
                            if (!report.has(name)) {
                                JSONObject json = processor.buildJson();
                                if (json != null) {
                                    report.put(name, json);
                                }
                            } else {
                                LogHolder.getLogger().info("IUploadProcessor skip, getName() conflict. name=" + name + " processor=" + processor.toString());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                LogHolder.getLogger().error("new json", e);
                ok = false;
            }
            if (!ok) {
                LogHolder.getLogger().warn("new json error. return.");
                return;
            }
            if (HubbleConfig.strictMode) {
                String string = report.toString();
                LogHolder.getLogger().info("upload json length: " + string.length() + " json: " + string);
            }
            // An OutOfMemoryError while serializing or queuing the report is swallowed, and this
            // batch is not sent.
            try {
                this.apmClient.uploadAsyncJson("network_metric", report, null, this);
            } catch (OutOfMemoryError e2) {
                System.gc();
            }
        }
    }

    /**
     * Opens connections ahead of use for up to 20 URLs, each reduced to its origin and run as a
     * BuildConnectionTask on the client's dispatcher executor. Each URL that is rejected gets its
     * own failure callback when a callback is given. Nothing happens for a null client or an empty
     * URL list.
     */
    public static void buildConnections(OkHttpClient client, ConnectionCallback callback, String... array) {
        int i;
        if (client != null && array != null && array.length != 0) {
            if (!HubbleConfig.isUploadEnabled()) {
                LogHolder.logger.info("enableBuildConnection false, return.");
                if (callback != null) {
                    callback.onResult(false, "enableBuildConnection false, return.", new Exception("enableBuildConnection false, return."));
                }
                return;
            }
            Runtime runtime = Runtime.getRuntime();
            // Free heap is the maximum heap minus the heap in use; below 52428800 bytes, the 50M
            // named in the message, the whole call is refused.
            long availMem = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
            if (availMem < 52428800) {
                String message = "java avaiable memory is less than 50M. return. remain=" + availMem;
                LogHolder.logger.info(message);
                if (callback != null) {
                    callback.onResult(false, message, new Exception(message));
                }
                return;
            }
            try {
                // i starts at -1 and is incremented first, so it equals the URL's position in the
                // array. With 25 URLs, positions 0 to 19 are processed and 20 to 24 each get a
                // "skip" failure.
                i = -1;
                for (String url : array) {
                    i++;
                    if (i >= BUFFER_SIZE) {
                        String skip = "buildConnection skip. count=" + i + " " + url;
                        LogHolder.logger.info(skip);
                        if (callback != null) {
                            callback.onResult(false, url, new Exception(skip));
                        }
                    } else {
                        String url2 = url.trim();
                        if (!URLUtil.isNetworkUrl(url2)) {
                            String message2 = "skip build connection. illegal url: " + url2;
                            LogHolder.logger.warn(message2);
                            if (callback != null) {
                                callback.onResult(false, url2, new Exception(message2));
                            }
                        } else {
                            // URLs that pass the scheme check but yield no origin are reported as
                            // illegal, the same way scheme failures are.
                            String origin = NetUtils.toOrigin(url2);
                            if (origin == null) {
                                String message3 = "skip build connection. illegal url: " + url2;
                                LogHolder.logger.warn(message3);
                                if (callback != null) {
                                    callback.onResult(false, url2, new Exception(message3));
                                }
                            } else {
                                // Runs the task on the client's own executor, so connection setup
                                // shares the client's pool and thread limits.
                                client.dispatcher().executorService().execute(new BuildConnectionTask(client, callback, origin));
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static void buildConnectionsDefault(OkHttpClient client, String... urls) {
        buildConnections(client, null, urls);
    }

    /**
     * Largest number of URLs buildConnections processes in one call.
     */
    private static final int BUFFER_SIZE = 20;

    /**
     * Can be called from any thread: it ensures the shared manager is initialized and posts
     * message 3, and failures are logged, not thrown.
     */
    public static void notifyOkAllEvent(NetworkEvent netEvent) {
        if (netEvent == null) {
            return;
        }
        try {
            HImpl impl = Hubble.getManager();
            impl.init();
            Handler handler2 = impl.handler;
            if (handler2 != null) {
                Message.obtain(handler2, 3, netEvent).sendToTarget();
            }
        } catch (Throwable throwable) {
            LogHolder.getLogger().error("notifyOkAllEvent errors.", throwable);
        }
    }

    /**
     * Posts message 7 only after APM has initialized and only for non-zero error codes, which the
     * handler checks again.
     */
    public static void notifyPluginInfo(ErrorDetail errorDetail) {
        if (errorDetail != null && 0 != errorDetail.errorCode && apmInitialized) {
            try {
                HImpl impl = Hubble.getManager();
                impl.init();
                Handler handler2 = impl.handler;
                if (handler2 != null) {
                    Message.obtain(handler2, 7, errorDetail).sendToTarget();
                }
            } catch (Throwable throwable) {
                LogHolder.getLogger().error("notifyPluginInfo errors.", throwable);
            }
        }
    }


    /**
     * Posts message 4; the handler turns the event's route into an origin and passes it to the
     * host monitor.
     */
    public static void notifyOkHttpResponse(OkHttpEvent event) {
        HImpl impl = Hubble.getManager();
        impl.init();
        Handler handler2 = impl.handler;
        if (handler2 != null) {
            Message.obtain(handler2, 4, event).sendToTarget();
        }
    }

    // 上报网络信息
    public boolean notifyUploadNow() {
        // Returns whether the network is available now, not whether data was sent. Because
        // STATE_GO equals upload message code 2, the send below starts an upload at once. Without
        // network it sets forceUpload and registers the observer, so message 1 starts the upload
        // when connectivity returns.
        if (this.gdprForbidden) {
            return false;
        }
        if (this.state != STATE_GO) {
            LogHolder.getLogger().info("notifyUploadNow return. state != GO, " + this.state);
            return false;
        }
        Context context = Hubble.getAppContext();

        boolean networkOk = NetUtils.isNetworkOk(context);
        if (!networkOk) {
            LogHolder.getLogger().info("notifyUploadNow return. no network. forceUpload=true");
            this.forceUpload = true;
            registerNetworkObserver();
        } else if (this.handler != null) {
            this.handler.sendEmptyMessage(STATE_GO);
        }

        return networkOk;
    }

    /**
     * Prefers the NetworkObserver callback when the CHANGE_NETWORK_STATE permission is granted. If
     * registration throws or the permission is missing, it falls back to the CONNECTIVITY_CHANGE
     * broadcast receiver.
     */
    public void registerNetworkObserver() {
        int api = Build.VERSION.SDK_INT;
        LogHolder.getLogger().info("hImpl registerNetworkObserver on " + api + ", registered=" + this.observerRegistered);
        if (this.observerRegistered) {
            return;
        }
        // The flag is set before the attempt, so later calls return early even if registration
        // failed.
        this.observerRegistered = true;
        // isNetworkObserverEnabled always returns true, so in practice only the permission decides
        // the path.
        if (isNetworkObserverEnabled() && hasNetworkStatePermission(Hubble.getAppContext())) {
            try {
                registerLollipopNetwork(Hubble.getAppContext());
                this.callbackRegistered = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                registerConnectivityReceiver();
            }
        } else {
            registerConnectivityReceiver();
        }
    }

    public boolean isNetworkObserverEnabled() {
        return true;
    }

    /**
     * Reuses one NetworkObserver instance across calls.
     */
    private void registerLollipopNetwork(Context context) {
        int api = Build.VERSION.SDK_INT;
        LogHolder.getLogger().info("hImpl registerLollipop on " + api);
        if (this.networkCallbackRegister == null) {
            this.networkCallbackRegister = new NetworkObserver();
        }
        this.networkCallbackRegister.register(context);
    }

    /**
     * Returns false without a context.
     */
    private boolean hasNetworkStatePermission(Context context) {
        if (context == null) {
            return false;
        }

        // 0 is PackageManager.PERMISSION_GRANTED.
        if (context.getPackageManager().checkPermission("android.permission.CHANGE_NETWORK_STATE", context.getPackageName()) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Registers one broadcast receiver for connectivity changes through the MethodCall runtime;
     * errors are rethrown unchecked.
     */
    private void registerConnectivityReceiver() {
        try {


            this.callbackRegistered = false;
            int api = Build.VERSION.SDK_INT;
            // A receiver already created in an earlier call is not registered again.
            if (this.networkReceiver == null) {
                this.networkReceiver = new KitReceiver();
                Context appContext = Hubble.getAppContext();
                KitReceiver kitReceiver = this.networkReceiver;

                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

                // Describes Context.registerReceiver(receiver, filter) on the application context;
                // RegisterReceiverCall.invoke() performs it or routes it through ContextAspect.
                MethodInfo methodInfo = new MethodInfo(new Object[]{kitReceiver, intentFilter}, "registerReceiver", new Class[]{BroadcastReceiver.class, IntentFilter.class}, Intent.class, false, false, false);
                methodInfo.setThat(appContext);
                methodInfo.setClassName("com.renvozo.hubble.HImpl");
                methodInfo.setPackageName("com.renvozo.hubble");
                methodInfo.setMethodName("registerReceiver");
                methodInfo.setDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
                methodInfo.setTargetClass("android.content.Context");
                Intent intent = (Intent) new RegisterReceiverCall(methodInfo).invoke();
                LogHolder.getLogger().info("hImpl register CONNECTIVITY_ACTION on " + api);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Replaces the value that getNetInfo returns.
     */
    public void setNetInfo(NetInfo netInfo) {
        this.netInfo=netInfo;
        LogHolder.getLogger().info("setNetInfo , netInfo = "+netInfo.toString());
    }

    /**
     * Ignored when GDPR forbids reporting; otherwise sets the static debug flag and attaches or
     * detaches the shared logger.
     */
    public void setLogEnabled(boolean debugEnable) {
        if (this.gdprForbidden) {
            return;
        }
        if (this.config != null) {
            HubbleConfig.debugLog = debugEnable;
        }
        if (debugEnable) {
            LogManager.attach(LogHolder.getLogger());
        } else {
            LogManager.detach(LogHolder.getLogger());
        }
    }

    /**
     * After this, processEvent no longer caches, uploads and the upload timer stop because the
     * state is not GO, and a pending config response calls stop() again. Only start() moves the
     * state back to GO, and only when maatEnabled is already true.
     */
    public void stop() {
        this.eventCache.drain();
        this.state = STATE_STOP;
        LogHolder.getLogger().info("stop");
    }

    /**
     * Not called anywhere in this class; it only logs.
     */
    public void onStart() {
        LogHolder.getLogger().info("APM#start");

    }

    /**
     * Upload progress callback from the APM client; it only logs.
     */
    @Override  // ApmBase.UploadListener
    public void onProgress(int curFile, int progress) {
        LogHolder.getLogger().info("APM#onUploadFileComplete");
    }

    /**
     * Logs the result of each APM upload; success is not checked and no retry is made.
     */
    @Override
    public void onComplete(boolean success, ApmResponse response) {
        StringBuilder sb = new StringBuilder();
        sb.append("APM#onComplete: success=");
        sb.append(success);
        sb.append(" respCode=");
        sb.append(response.getCode());
        sb.append(" response=");
        sb.append(response.getBody());
        sb.append(" errorInfo=");
        sb.append(response.getErrorInfo());
        LogHolder.getLogger().info(sb.toString());

    }

    @Override
    public void onBatchDone(List<Attachment> fileList) {
        LogHolder.getLogger().info("APM#onPreUploadFile");

    }

    /**
     * Returns true for an empty host or when there is no config or host set, and only then treats
     * the host as listed; otherwise it checks membership.
     */
    private boolean isInWhiteList(String host) {
        if (!TextUtils.isEmpty(host)) {
            HubbleConfig hubbleConfig = this.config;
            if (hubbleConfig != null && hubbleConfig.getBlockedUrls() != null) {
                return this.config.getBlockedUrls().contains(host);
            }
        }
        return true;
    }

    /**
     * Copies the current channel and user id to the APM client before each upload, so config
     * changes take effect on the next report.
     */
    private void applyApmSettings() {
        ApmBase apmBase = this.apmClient;
        if (apmBase == null) {
            return;
        }
        apmBase.getConfig().setChannel(this.config.channel);
        this.apmClient.getConfig().setUserId(this.config.userId);
    }

    /**
     * Dispatches on message codes 1 to 9; codes outside that range are ignored. Any throwable is
     * rethrown when Hubble.reportingEnabled is set; otherwise it is reported through ErrorDetail
     * and logged, and the looper keeps running. The return value is false only when message 4
     * lacks route, address, URL or origin.
     */
    public boolean handleMessage(Message msg) {
        try {
            String mockUrl;
            switch (msg.what) {
                case 1:
                    // Clears the cached timeout so getNetworkTimeout recomputes it for the new
                    // network type.
                    cachedTimeout = 0;
                    LogHolder.getLogger().info("------- \u7f51\u7edc\u72b6\u6001\u53d1\u751f\u6539\u53d8\uff0c\u91cd\u65b0\u83b7\u53d6\u7f51\u7edc\u4fe1\u606f -------");
                    Hubble.setStatListener(NetUtils.getNetworkState(Hubble.getAppContext()));
                    // Without network, processing stops here and forceUpload stays pending for a
                    // later change.
                    if (!NetUtils.isNetworkOk(Hubble.getAppContext())) {
                        return true;
                    }
                    // No result yet (including after a failed request) means request again; a
                    // known false ends processing; true continues to the forced-upload check.
                    if (maatEnabled == null) {
                        requestMaatConfig();
                    } else if (!maatEnabled.booleanValue()) {
                        return true;
                    }
                    // Sends the upload that notifyUploadNow could not start while offline.
                    if (this.forceUpload) {
                        LogHolder.getLogger().info("network ok. force upload now.");
                        if (this.handler != null) {
                            this.handler.sendEmptyMessage(2);
                        }
                        this.forceUpload = false;
                    }
                    break;
                case 2:
                    // Uploads only do anything in GO; the timer is then re-armed.
                    uploadPendingEvents();
                    // Clears queued upload messages, for example an extra one from
                    // notifyUploadNow, so exactly one delayed tick is posted by
                    // scheduleUploadTiming.
                    this.handler.removeMessages(2);
                    scheduleUploadTiming();
                    break;
                case 3:

                    NetworkEvent netEvent = (NetworkEvent) msg.obj;

                    // processEvent always returns the converted event, so the listener sees events
                    // that were filtered out of the cache too.
                    ProcessedEvent reportEvent = processEvent(netEvent);
                    if (!(reportEvent == null || resultListener == null)) {
                        resultListener.onResult(reportEvent);
                    }
                    break;
                case 4:
                    Object o = msg.obj;

                    // Events of other types are ignored and the message still counts as handled.
                    if (o instanceof OkHttpEvent) {
                        OkHttpEvent event = (OkHttpEvent) o;
                        Route realResponse = event.getResponse();
                        if (realResponse == null) {
                            return false;
                        }
                        Address request = realResponse.address();
                        if (request == null) {
                            return false;
                        }
                        HttpUrl httpUrl = request.url();
                        if (httpUrl == null) {
                            return false;
                        }

                        String url = NetUtils.buildOrigin(httpUrl);

                        if (url == null) {
                            return false;
                        }
                        this.hostMonitor.addHost(url);

                        // Debounces flushes: each response restarts a 3-second timer, so responses
                        // at 0, 1 and 2 seconds lead to one flush at about 5 seconds.
                        if (this.handler.hasMessages(5)) this.handler.removeMessages(5);
                        this.handler.sendEmptyMessageDelayed(5, 3*1000);

                    }
                    break;
                case 5:

                    // Runs only when no host was added during the preceding 3 seconds.
                    this.hostMonitor.flush();
                    break;
                case 6:

                    Object msgObj = msg.obj;

                    // A non-string object or a URL without a network scheme clears the tracked URL
                    // by passing null.
                    if (msgObj instanceof String) {
                        mockUrl = (String) msgObj;
                        if (!URLUtil.isNetworkUrl(mockUrl)) {
                            mockUrl = null;
                        }
                    } else {
                        mockUrl = null;
                    }

                    this.hostMonitor.setTrackedUrl(mockUrl);
                    break;
                case 7:
                    Object obj = msg.obj;
                    if (obj instanceof ErrorDetail) {
                        reportPluginInfo((ErrorDetail) obj);
                        break;
                    }
                    break;
                case 8:

                    Object msgObj2 = msg.obj;
                    if (msgObj2 instanceof UploadProcessor) {
                        // Created lazily; a processor already present (by equals) is not added
                        // twice.
                        if (this.uploadProcessors == null) {
                            this.uploadProcessors = new LinkedList();
                        }
                        UploadProcessor uploadProcessor = (UploadProcessor) msgObj2;
                        if (!this.uploadProcessors.contains(uploadProcessor)) {
                            this.uploadProcessors.add(uploadProcessor);
                            break;
                        }
                    }
                    break;
                case 9:
                    // Removal without a list or with a non-processor object does nothing.
                    if (this.uploadProcessors != null && msg.obj instanceof UploadProcessor) {
                        this.uploadProcessors.remove((UploadProcessor) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            return true;
        } catch (Throwable throwable) {
            if (Hubble.reportingEnabled) {
                throw throwable;
            }
            ErrorDetail.report(throwable);
            LogHolder.getLogger().error("HImpl exception", throwable);
            return true;
        }
    }

    /**
     * Returns a new HArrayDeque of OkHttpEvent built around the given connection pool.
     */
    public static HArrayDeque<OkHttpEvent> createEventDeque(ConnectionPool client) {
        return new HArrayDeque<OkHttpEvent>(client);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable leaves unchanged while callers
        // need no throws clause; the RuntimeException return type lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }

    /**
     * Call wrapper for the GDPR check: proceed() runs the real GDPRManager check, and redirect()
     * hands the call to ReturnFalseAspect.
     */
    public static class GdprCheckCall extends MethodCall {
        public GdprCheckCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        public Object proceed() {
            return new Boolean(GDPRManager.isInGDPR((Context) getArgs()[0]));
        }

        public Object redirect() throws Throwable {
            return ReturnFalseAspect.returnFalse(this);
        }
    }

    /**
     * Call wrapper for receiver registration: proceed() registers on the context stored as "that"
     * in MethodInfo, and redirect() hands the call to ContextAspect.registerReceiverCompat.
     */
    public static class RegisterReceiverCall extends MethodCall {
        public RegisterReceiverCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        public Object proceed() {
            Object[] args = getArgs();

            return ((Context) getThat()).registerReceiver((BroadcastReceiver) args[0], (IntentFilter) args[1]);
        }

        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }

    public HubbleConfig getConfig() {
        return this.config;
    }

    /**
     * Fetches network state on the first call and caches it; later calls return the cached value
     * until setNetInfo replaces it.
     */
    public NetInfo getNetInfo() {

        if(this.netInfo ==null){
            this.netInfo =  NetUtils.getNetworkState(Hubble.getAppContext());
        }
        return this.netInfo ;
    }

    /**
     * Runs init() first so the handler exists, then replaces the config before logging and APM
     * settings read it. It returns early when GDPR forbids reporting, reporting is known to be
     * off, or APM failed; otherwise it configures the APM client, gets or requests the switch
     * config and registers the network observer.
     */
    public void start(HubbleConfig config2) {
        init();
        this.config = config2;
        setLogEnabled(HubbleConfig.debugLog);

        NetUtils.checkPluginOk();
        // This return comes before registerNetworkObserver, so no connectivity observer is set up
        // when GDPR forbids reporting.
        if (this.gdprForbidden) {
            return;
        }
        // A false switch result from an earlier response ends start() here, before any request or
        // observer registration.
        if (maatEnabled != null && !maatEnabled.booleanValue()) {
            LogHolder.getLogger().warn("maatEnable=false, go() return");
            return;
        }

        if (this.apmClient == null) {
            LogHolder.getLogger().warn("apm init failed. go() return.");
            return;
        }
        this.apmClient.getConfig().setDebug(HubbleConfig.strictMode);
        this.apmClient.getConfig().setChannel(config2.channel);
        this.apmClient.getConfig().setEnvironment(config2.environment);
        // A result already known from an earlier response moves straight to GO without a new
        // request; otherwise the request's response decides the state.
        if (maatEnabled == null) {
            requestMaatConfig();
        } else {
            this.state = STATE_GO;
        }
        // Registered after the state is set, so a later network-change message finds either a
        // pending request or GO.
        registerNetworkObserver();

    }
}
