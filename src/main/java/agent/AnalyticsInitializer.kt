/*
 * Sets up the main analytics client. The constructor copies builder settings into fields. onInit
 * seeds device identifiers, registers collectors, lifecycle sources, cloud-control and upload
 * parts with the core's initializer, then applies the stored channel, key, password and user id.
 * Identifier setup runs again on a TaskExecutor thread after each privacy change. Gid changes pass
 * through GidChangeListener, which drops repeats, broadcasts a forced AB-testing code request and
 * reports to an EventReporter. Session broadcasts reach a PageListener through
 * SessionReceiverInvoker, whose onReceive goes through an aspect before handleSessionIntent runs.
 */
package agent

import analytics.collector.EventCleaner
import analytics.collector.EventInterceptor
import analytics.collector.UploadScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import device.DeviceIdHelper
import app.device.FieldUtils
import app.params.AppLifecycleTracker
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.core.provider.ActivityTaskProvider
import com.renvozo.library.analytics.core.provider.ProviderUris
import com.renvozo.library.analytics.gid.GidManager
import com.renvozo.library.analytics.sdk.db.EventContentProvider
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.mtajx.runtime.MethodInvocation
import com.talralor.genme.aspect.BroadcastReceiverAspect
import com.bradalin.cloudcontrol.AppLifecycleMonitor
import com.bradalin.cloudcontrol.ClientBridge
import com.bradalin.cloudcontrol.CloudControlRequester
import com.bradalin.cloudcontrol.GidTriggerController
import com.bradalin.cloudcontrol.InitJob
import event.AnalyticsEvent
import executor.TaskExecutor
import gid.GidChangeObserver
import gid.GidRecord
import http.HttpClient
import http.HttpResponseListener
import storage.PrefKey
import teemo.TeemoCore
import teemo.report.AbLog
import teemo.report.ReportCollector

/**
 * As an HttpResponseListener it forwards responses to eventListener. Nothing happens when no
 * listener is set.
 */
class AnalyticsInitializer(config: Teemo.TeemoBuilder) : AbsClient(config), HttpResponseListener {
    /**
     * Fixed at construction. It is pushed to ActivityTaskProvider and also passed to InitJob in
     * onInit.
     */
    private val activityTaskEnabled: Boolean
    /**
     * Copied from autoStart. It is both the result of isGidEnabled and the first InitJob argument.
     */
    private val enableTracking: Boolean
    private var eventListener: HttpResultListener?
    private val extraParam: String?
    private val primaryKey: String?
    private var sessionReceiver: SessionReceiverInvoker?
    private val secondaryKey: String?
    private val tertiaryKey: String?

    init {
        eventListener = null
        sessionReceiver = null
        val extraParams = config.extraParams
        if (extraParams != null) {
            // Extras and params are applied only when the builder supplies them. A null for either
            // one skips that call.
            updateExtras(extraParams)
        }
        val localParams = config.params
        if (localParams != null) {
            putParams(localParams)
        }
        // This needs both API level 30 or higher and autoCollect. On older devices it stays false
        // whatever the config says.
        activityTaskEnabled = if (Build.VERSION.SDK_INT >= 30 && config.autoCollect) {
            true
        } else {
            false
        }
        enableTracking = config.autoStart
        primaryKey = config.channel
        secondaryKey = config.appKey
        tertiaryKey = config.appPassword
        extraParam = config.userId
        // Set in the constructor, so the static flag already holds this client's value before
        // onInit runs.
        ActivityTaskProvider.setActivityTaskEnabled(activityTaskEnabled)
    }

    /**
     * Runs once synchronously from onInit and later on a background thread after privacy changes.
     * The empty checks make repeated runs keep values that are already stored.
     */
    private fun initStorageAndGid(core: TeemoCore) {
        val storageManager = core.eventConfig
        val context = core.context
        if (TextUtils.isEmpty(storageManager.get(PrefKey.D_G_UUID) as String?)) {
            storageManager.put(PrefKey.D_G_UUID, DeviceIdHelper.getGuuId(context, null, false, core))
        }
        val info = core.getSessionConfig()
        // Seeds the listener with the current gid and status. Without this, the first onGidChanged
        // carrying the same record would look like a change and send a broadcast. A null result
        // from createGidInfo leaves the listener at null gid and status 0.
        if (info is GidChangeListener) {
            val provider = core.getRuntimeConfig()
            val state = provider?.createGidInfo(core, false)
            if (state != null) {
                val result = core.getSessionConfig() as GidChangeListener
                result.setGid(state.id)
                val callback = core.getSessionConfig() as GidChangeListener
                callback.setStatus(state.status)
            }
        }
        // When isNetworkEnabled is true the method returns here, so the Android ID is neither
        // fetched nor stored. Otherwise it is written only when the stored value is empty.
        if (core.isNetworkEnabled()) {
            return
        }
        if (TextUtils.isEmpty(storageManager.get(PrefKey.D_ANDROID_ID) as String?)) {
            storageManager.put(PrefKey.D_ANDROID_ID, DeviceIdHelper.getAndroidId(context, null, core))
        }
    }

    /**
     * Posts the identifier setup to the shared executor, so privacy callbacks return without
     * waiting for the identifier lookups.
     */
    private fun scheduleStorageSetup() {
        TaskExecutor.getInstance().execute { initStorageAndGid(core) }
    }

    /**
     * Repeats identifier setup after the base class applies the change, so identifiers skipped
     * earlier can be filled in.
     */
    override fun applyPrivacy(pc: PrivacyControl, enabled: Boolean) {
        super.applyPrivacy(pc, enabled)
        scheduleStorageSetup()
    }

    override fun configureBuilder(builder: TeemoCore.Builder) {
        // Turns GDPR mode on and uses the GidManager provider as the core's task runner.
        builder.setGdprEnabled(true).setTaskRunner(GidManager.instance.getProvider())
    }

    /**
     * Each call builds a new listener with no gid and status 0 until initStorageAndGid seeds it.
     */
    override fun createEventHandler(listener: EventReporter?): GidChangeObserver {
        return GidChangeListener(listener)
    }

    override fun onCoreReady(teemoContext: TeemoCore) {
    }

    override fun setPrivacyAllowed(allowed: Boolean) {
        super.setPrivacyAllowed(allowed)
        scheduleStorageSetup()
    }

    /**
     * The receiver is created and registered at most once, when the first non-null listener
     * arrives. Later calls only swap its listener, and passing null keeps the receiver registered
     * but silences it. If no receiver exists yet and the listener is null, nothing is done.
     */
    override fun onConfigured(listener: PageListener?) {
        var sessionReceiver = sessionReceiver
        if (sessionReceiver == null && listener != null) {
            sessionReceiver = SessionReceiverInvoker(listener)
            this.sessionReceiver = sessionReceiver
            val filter = IntentFilter()
            filter.addAction("com.renvozo.library.analytics.ACTION_SESSION_START")
            filter.addAction("com.renvozo.library.analytics.ACTION_SESSION_END")
            LocalBroadcastManager.getInstance(core.context).registerReceiver(sessionReceiver, filter)
        } else if (sessionReceiver != null) {
            sessionReceiver.setPageListener(listener)
        }
    }

    override fun onInit(teemoContext: TeemoCore) {
        // Identifiers are prepared before super.onInit, so the base initialization already sees
        // the stored GUUID and gid state.
        initStorageAndGid(teemoContext)
        super.onInit(teemoContext)
        val context = teemoContext.context
        val initializer = teemoContext.getInitializer()
        val uploadScheduler = UploadScheduler()
        initializer.addComponent(ReportCollector())
        val gidTriggerController = GidTriggerController()
        // The same controller is added both as a component and as an observer.
        // CloudControlRequester and the upload scheduler are registered the same two ways.
        initializer.addComponent(gidTriggerController)
        initializer.addObserver(gidTriggerController)
        initializer.addComponent(EventCleaner())
        initializer.setClientComponent(ClientBridge(this))
        val eventInterceptor = EventInterceptor()
        initializer.addObserver(eventInterceptor)
        initializer.addEventInterceptor(eventInterceptor)
        val instance = AppLifecycleMonitor.getInstance()
        // AppLifecycleMonitor watches the provider's "switch" URI with descendant notification
        // off, and also serves as a lifecycle source and injector.
        context.contentResolver.registerContentObserver(Uri.parse(ProviderUris.buildUri(context, "switch")), false, instance)
        initializer.addLifecycleSource(instance)
        initializer.setLifecycleInjector(instance.getLifecycleInjector())
        initializer.addObserver(AppLifecycleTracker)
        initializer.addLifecycleSource(EventContentProvider.getInstance())
        val cloudControlRequester = CloudControlRequester()
        initializer.addComponent(cloudControlRequester)
        initializer.addObserver(cloudControlRequester)
        initializer.setUploadScheduler(uploadScheduler)
        initializer.addObserver(uploadScheduler)
        // Receives the autoStart and activity-task flags.
        initializer.addComponent(InitJob(enableTracking, activityTaskEnabled))
        // Each setter runs only for a non-empty value. Note the mapping: channel goes to
        // setUserTag, appKey to setPackageDigits, appPassword to setAdsId, userId to setUid.
        if (!TextUtils.isEmpty(primaryKey)) {
            setUserTag(primaryKey)
        }
        if (!TextUtils.isEmpty(secondaryKey)) {
            setPackageDigits(secondaryKey)
        }
        if (!TextUtils.isEmpty(tertiaryKey)) {
            setAdsId(tertiaryKey)
        }
        if (!TextUtils.isEmpty(extraParam)) {
            setUid(extraParam)
        }
        AbLog.info("SetupMainClient", "On initialized done!")
    }

    override fun isGidEnabled(): Boolean {
        // Reflects autoStart, not whether a gid is present.
        return enableTracking
    }

    fun isMainClient(): Boolean {
        return true
    }

    override fun onResponse(time: Long, response: HttpClient.Response) {
        // Responses are dropped when no listener is set. A null body becomes a null string, and
        // otherwise the bytes are decoded as UTF-8.
        val listener = eventListener ?: return
        val code = response.code
        val body = response.body?.let { String(it, Charsets.UTF_8) }
        listener.onResult(code, body, time, response.message, response.headers)
    }

    /**
     * Tracks the last known gid and status so that only real changes are acted on.
     */
    private class GidChangeListener(private val listener: EventReporter?) : GidChangeObserver {
        private var gid: String? = null
        private var status: Int = 0

        override fun onGidChanged(info: GidRecord?) {
            val id = info?.id
            // A null record counts as gid null with status 0. If the stored state is also null and
            // 0, the call returns early.
            var status = if (info == null) 0 else info.status
            if (FieldUtils.isEqual(gid, id) && this.status == status) {
                return
            }
            val core = TeemoCore.getInstance()
            // Without a core instance, neither the broadcast nor the event is sent, but the state
            // is still stored and reported.
            if (core != null) {
                val intent = Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE")
                intent.putExtra("REQUEST_PARAM_FORCE", true)
                LocalBroadcastManager.getInstance(core.context).sendBroadcast(intent)
                // The event fires only when the gid itself differs. For example, going from gid
                // "a" status 1 to gid "a" status 2 sends the broadcast but no gid_change event.
                // Null gids are logged as empty strings.
                if (!TextUtils.equals(gid, id)) {
                    Teemo.trackEventWithDefaults(3, 1, "gid_change", AnalyticsEvent.EventParam("old_gid", gid ?: ""), AnalyticsEvent.EventParam("new_gid", id ?: ""))
                }
            }
            gid = id
            this.status = status
            // The new state is saved before reporting, so a repeat of the same record is ignored.
            listener?.report(id, status)
        }

        /**
         * Used only for seeding. These setters neither broadcast nor report.
         */
        fun setStatus(status: Int) {
            this.status = status
        }

        fun setGid(gid: String?) {
            this.gid = gid
        }
    }

    /**
     * Turns session start and end broadcasts into onPageStart and onPageStop calls on a listener
     * that can be replaced.
     */
    private class SessionReceiverInvoker(listener: PageListener?) : BroadcastReceiver() {
        private var sessionListener: PageListener?

        init {
            sessionListener = listener
        }

        fun setPageListener(listener: PageListener?) {
            sessionListener = listener
        }

        // Routed through the receiver aspect, which calls back into handleSessionIntent.
        override fun onReceive(context: Context, intent: Intent) {
            // The argument array, the parameter types and the descriptor all list Context first
            // and Intent second. proceed reads the arguments in that same order.
            val methodInfo = MethodInfo(arrayOf<Any>(context, intent), "onReceive", arrayOf<Class<*>>(Context::class.java, Intent::class.java), Void.TYPE, false, false, false)
            methodInfo.setThat(this)
            methodInfo.setClassName("com.renvozo.library.analytics.b\$c")
            methodInfo.setPackageName("com.renvozo.library.analytics")
            methodInfo.setMethodName("onReceive")
            methodInfo.setDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V")
            methodInfo.setDeclaringClass("com.renvozo.library.analytics.b\$c")
            methodInfo.setTarget(this)
            OnReceiveInvocation(methodInfo).invoke()
        }

        /**
         * Intents without a session id, or with an empty one, are ignored. Actions other than the
         * two session actions are ignored too.
         */
        fun handleSessionIntent(context: Context, intent: Intent) {
            val action = intent.action
            val extra = intent.getStringExtra("EXTRA_SESSION_ID")
            if (TextUtils.isEmpty(extra)) {
                return
            }
            if ("com.renvozo.library.analytics.ACTION_SESSION_START" == action) {
                sessionListener?.onPageStart(extra)
            } else if ("com.renvozo.library.analytics.ACTION_SESSION_END" == action) {
                sessionListener?.onPageStop(extra)
            }
        }

        class OnReceiveInvocation(methodInfo: MethodInfo) : MethodInvocation(methodInfo) {
            /**
             * Called when the aspect lets the call go ahead. It casts the target back to the
             * receiver and runs the real handler. Returning null matches the void method.
             */
            override fun proceed(): Any? {
                val args = getArgs()
                val context = args[0] as Context
                val intent = args[1] as Intent
                (getThat() as SessionReceiverInvoker).handleSessionIntent(context, intent)
                return null
            }

            @Throws(Throwable::class)
            override fun redirect(): Any? {
                // Hands this invocation to the receiver aspect. The aspect decides when, or
                // whether, proceed runs.
                return BroadcastReceiverAspect.aroundOnReceive(this)
            }
        }
    }
}
