/*
 * Static entry point the host app calls to start push, bind user identifiers, turn channels on or
 * off and read tokens. Each call writes its setting to the PushConfig singleton, and the bind,
 * unbind and language or country calls ask the PushController singleton to act only after
 * initAsync has set the initialized flag. Most overloads that take a Context first store its
 * application context in PushEnv.appContext and then run the context-free variant, so callers can
 * supply a context before initialization. initAsync throttles repeated start-ups with a two-second
 * window. registerInnerReceiver registers an InnerReceiver for locale, connectivity and
 * app-specific actions through a MethodInvocation stub.
 */
package com.renvozo.pushkit.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.pushkit.InnerReceiver;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.pushkit.sdk.info.TokenInfo;

import app.systemprops.ConfigReader;
import app.systemprops.NotificationSwitchUtils;
import app.systemprops.PushConfig;
import app.systemprops.PushController;
import app.systemprops.PushEnv;

import app.aspect.ContextAspect;

/**
 * 推送模块初始化Sdk
 */
public class MeituPush {


    /**
     * Elapsed-realtime stamp taken when the class loads, so it is never later than initRealTime.
     */
    public static long firstRealTime = SystemClock.elapsedRealtime();
    /**
     * Set on the first initAsync call only, because of the zero check there.
     */
    public static long initRealTime;
    /**
     * Milliseconds within which a repeated initAsync skips PushController.initPush.
     */
    public static final int MIN_CALL_DELAY_TIME = 2000;
    /**
     * Wall-clock millis of the last initAsync that actually started push; it starts at zero, so
     * the first call passes the gap check.
     */
    public static long lastCallTime;
    /**
     * Notification small icon resource id; it stays 0 unless the four-argument initAsync is given
     * a non-zero id.
     */
    public static int smallIcon = 0;
    /**
     * Set by initAsync and not reset in this class; until it is true the bind and unbind methods
     * only write PushConfig and skip the PushController refresh.
     */
    private static boolean initialized = false;
    /**
     * combine模式下，其它系统弹token。默认false, 不回调
     */
    public static boolean isAllowBrandTokenOnReceiveTokenAtCombinMode = false;

    /**
     * 是否打开test环境
     */
    public static boolean isOpenTest = false;

    /**
     * Language and country changes call refreshConfig after init, while GID and uid changes call
     * refreshBinding.
     */
    public static void bindAppLang(String oldValue) {
        PushConfig.getInstance().setBindAppLang(oldValue);
        if (initialized) {
            PushController.getInstance().refreshConfig();
        }
    }

    public static void bindCountry(String oldValue) {
        PushConfig.getInstance().setBindCountry(oldValue);
        if (initialized) {
            PushController.getInstance().refreshConfig();
        }
    }

    /**
     * After init, a GID change triggers refreshBinding, the same as bindUid.
     */
    public static void bindGID(String oldValue) {
        PushConfig.getInstance().setBindGid(oldValue);
        if (initialized) {
            PushController.getInstance().refreshBinding();
        }
    }

    /**
     * Non-forced bind: an earlier force flag in PushConfig is left as it was, not cleared.
     */
    public static void bindUid(long oldValue) {
        MeituPush.bindUid(oldValue, false);
    }

    public static void clearNotification() {
        PushController.getInstance().clearNotification();
    }

    public static boolean debuggable() {
        return PushConfig.getInstance().isDebuggable();
    }

    public static String getBindAppLang() {
        return PushConfig.getInstance().getBindAppLang();
    }

    public static String getBindCountry() {
        return PushConfig.getInstance().getBindCountry();
    }

    /**
     * 获取CID
     */
    public static String getCID() {
        // Returns an empty string, not null, when there is no first channel or that channel has no
        // stored token.
        TokenInfo info = getTokenInfo();
        if (info == null) {
            return "";
        }
        return info.deviceToken;
    }

    public static Context getContext() {
        return PushEnv.appContext;
    }

    public static PushChannel getPushChannel() {
        // The first configured channel counts as the primary one; null when the list is null or
        // empty.
        PushChannel[] arrays = PushConfig.getPushChannels();
        if (arrays == null || arrays.length < 1) {
            return null;
        }
        return arrays[0];
    }

    /**
     * 得到第一个推送通道的Token。
     */
    public static TokenInfo getTokenInfo() {
        // Null when no channel is configured; otherwise whatever PushConfig holds for that
        // channel, which may itself be null.
        PushChannel channel = getPushChannel();
        if (channel == null) {
            return null;
        }
        return PushConfig.getInstance().getTokenInfo(channel);
    }

    public static long getUid() {
        return PushConfig.getInstance().getUid();
    }

    /**
     * @return boolean true表示处理了
     */
    public static boolean handleIntent(Intent startIntent) {
        // A null intent is logged and reported as not handled.
        if (startIntent == null) {
            ConfigReader.getLogger().info("MeituPush.handleIntent is null.false.");
            return false;
        }
        // 先检测该Intent是否属于Push消息

        TokenInfo tokenInfo = PushConfig.getInstance().getTokenInfo(PushChannel.HUA_WEI);
        // Only a stored HUA_WEI token with its channel set lets the intent be treated as a push
        // click; otherwise false is returned.
        if (tokenInfo != null && tokenInfo.pushChannel != null) {

            Bundle bundle = startIntent.getExtras();
            if (bundle == null) {
                return false;
            }

            //判断下Intent中是否有数据，有就加入到bundle中，没有不加
            if (!TextUtils.isEmpty(startIntent.getDataString())) {
                bundle.putString("intent_data_string", startIntent.getDataString());
            }
            if (null != startIntent.getData()) {
                bundle.putString("intent_data", startIntent.getData().toString());
            }

            String payload = bundle.getString("payload");

            // Without a payload extra the intent is not a push click, so false is returned.
            if (TextUtils.isEmpty(payload)) {
                return false;
            }
            ConfigReader.getLogger().info("Manu click handleIntent--> " + tokenInfo.pushChannel.name() + " payload=" + payload);
            // The payload is passed on with the HUA_WEI channel id, and true is returned only
            // after this call.
            ConfigReader.handleClickPayload(getContext(), payload, tokenInfo.pushChannel.getPushChannelId(), true, true);
            return true;
        }
        return false;
    }

    /**
     * 推送模块初始化
     */
    public static synchronized void initAsync(Context context,final InitOptions initOptions, boolean isLogout) {

        // The context is stored before the throttle check, so it is updated even when initPush is
        // skipped.
        PushEnv.appContext = context.getApplicationContext();
        // Marked before the throttle, so a skipped repeat call still counts as initialized.
        initialized = true;
        if (initRealTime == 0L) {
            initRealTime = SystemClock.elapsedRealtime();
        }

        // 两次调用间隔不超过MIN_CALL_DELAY_TIME时不重复初始化
        long now = System.currentTimeMillis();
        // Example: calls at t=10000 and t=11500 differ by 1500, which is not more than 2000, so
        // the second call skips initPush and lastCallTime stays 10000. A call at t=12001 then
        // starts push again. The window runs from the last call that started push, so skipped
        // calls do not extend it.
        if (now - lastCallTime > MIN_CALL_DELAY_TIME) {
            lastCallTime = now;
            PushController.getInstance().initPush(initOptions, isLogout);
        }

        // Copied on every call, including throttled ones, so the latest options decide whether
        // brand tokens are reported in combine mode. initOptions must be non-null.
        isAllowBrandTokenOnReceiveTokenAtCombinMode = initOptions.isAllowBrandTokenOnReceiveTokenAtCombinMode();
    }

    /**
     * 返回0表示单推模式, 1表示combine模式, -1表示未开启自建推
     */
    public static int isCombine() {
        return PushConfig.getInstance().getCombine();
    }

    /**
     * 是否展示新通道
     */
    public static boolean isShowNewNotification() {
        // Only the stored value 1 counts as shown; any other value reads as false.
        return PushConfig.getInstance().getShowNewNotification() == 1;
    }

    /**
     * 刷新推送通道总开关状态.<br>
     * 用于判断用户是否手动修改了通知栏的权限控制状态.<br>
     */
    public static void refreshSystemNotificationSwitch(Context context) {
        PushEnv.appContext = context.getApplicationContext();

        int currentValue = NotificationSwitchUtils.getNotificationSwitch(context);
        // Before init, the short-circuit skips the PushConfig comparison entirely. After init, a
        // changed switch clears the token through setToken(null).
        if (initialized && PushConfig.getInstance().isNotificationSwitchChanged(currentValue)) {
            PushController.getInstance().setToken(null);
        }
    }

    public static void registerInnerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            // Listens for the light-push action, system locale and connectivity changes, and three
            // actions suffixed with the PUSH_KIT_APP_ID meta-data value, so those three actions
            // are specific to this app id.
            filter.addAction("action.receive.light.push");
            filter.addAction(Intent.ACTION_LOCALE_CHANGED); // 系统语言改变了
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络连接改变了
            String appId = ConfigReader.getMetaData(context, "PUSH_KIT_APP_ID");
            filter.addAction("action.token.timeout." + appId);
            filter.addAction("action.check.wake." + appId);
            filter.addAction("action.check.is.wake." + appId);

            Context appContext = context.getApplicationContext();
            InnerReceiver mReceiver = new InnerReceiver();
            // Describes Context.registerReceiver(BroadcastReceiver, IntentFilter) with its
            // argument types, Intent return type and descriptor. The stub's proceed performs the
            // registration with these arguments.
            MethodInfo callInfo = new MethodInfo(new Object[]{mReceiver, filter}, "registerReceiver",
                    new Class[]{BroadcastReceiver.class, IntentFilter.class}, Intent.class, false, false, false);
            // The application context, not the caller's context, holds the registration, so it is
            // not tied to an activity's lifetime.
            callInfo.setThat(appContext);
            callInfo.setCallerClassName("com.renvozo.pushkit.sdk.MeituPush");
            callInfo.setCallerPackageName("com.renvozo.pushkit.sdk");
            callInfo.setMethodName("registerReceiver");
            callInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
            callInfo.setTargetClassName("android.content.Context");
            new RegisterReceiverCallStub(callInfo).invoke();
        } catch (Throwable t) {
            // Any throwable from invoke, checked or not, is rethrown unchanged instead of being
            // wrapped.
            throw rethrow(t);
        }
    }

    /**
     * Null channels are ignored.
     */
    public static void releaseLazyInit4TurnOn(PushChannel pushChannel) {
        if (pushChannel == null)
            return;
        PushController.getInstance().releaseLazyInit(pushChannel);
    }

    /**
     * 上报推送消息点击
     */
    public static void requestMsgClick(PushInfo pushInfo, PushChannel pushChannel) {

        if (pushInfo == null || pushChannel == null) {
            // Checks pushInfo first, so when both arguments are null the log names only pushInfo.
            ConfigReader.getLogger().error("reqMsgClicked return." + (pushInfo == null ? "pushInfo" : "pushChannel") + " is null.");
            return;
        }
        PushController.getInstance().reportMsgClick(pushInfo, pushChannel);
    }

    /**
     * 申请通知权限
     */
    public static boolean requestNotificationPermission(Context context) {
        // A null context returns false without touching PushEnv.
        if (context != null) {
            PushEnv.appContext = context.getApplicationContext();
            return PushController.getInstance().requestNotificationPermission();
        }
        return false;
    }

    /**
     * 是否展示新通道
     */
    public static void showNewNotification(boolean show) {
        PushController.showNewNotification(show);
    }

    /**
     * 切换推送通道
     *
     * @param pushChannels
     */
    public static void switchPushChannel(PushChannel[] pushChannels) {

        // The array is passed through as is, with no null or empty handling here, unlike
        // turnOffPush.
        PushController.getInstance().switchChannel(pushChannels);
    }

    /**
     * 关闭推送
     *
     * @param pushChannels 传null或者空就是use all push channel。
     */
    public static void turnOffPush(PushChannel[] pushChannels) {
        // Null or empty means all configured channels. If PushConfig has none either, nothing is
        // turned off.
        if (pushChannels == null || pushChannels.length == 0) {
            pushChannels = PushConfig.getPushChannels();
        }
        if (pushChannels != null) {
            PushController.getInstance().turnOffChannels(pushChannels);
        }
    }

    /**
     * 开启推送
     */
    public static void turnOnPush() {

        // Turns on every configured channel, and does nothing when the list is null.
        PushChannel[] pushChannels = PushConfig.getPushChannels();
        if (pushChannels != null) {
            PushController.getInstance().turnOnChannels(pushChannels);
        }
    }

    public static void unbindGID() {

        // Clears the stored GID. After init, clearBinding is called rather than refreshBinding.
        PushConfig.getInstance().setBindGid(null);
        if (initialized) {
            PushController.getInstance().clearBinding();
        }
    }

    public static void unbindUid() {

        // Uid 0 means unbound. The receiver also treats uid 0 in a bind result as no uid.
        PushConfig.getInstance().setUid(0L);
        if (initialized) {
            PushController.getInstance().clearBinding();
        }
    }

    /**
     * Like the other Context overloads, this needs a non-null context, because
     * getApplicationContext is called on it before the delegate runs.
     */
    public static void bindUid(Context context, long oldValue) {
        PushEnv.appContext = context.getApplicationContext();
        bindUid(oldValue);
    }

    public static void clearNotification(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        clearNotification();
    }

    public static boolean debuggable(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return debuggable();
    }

    public static String getBindAppLang(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return getBindAppLang();
    }

    public static String getBindCountry(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return getBindCountry();
    }

    public static long getUid(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return getUid();
    }

    public static int isCombine(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return isCombine();
    }

    public static boolean isShowNewNotification(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return isShowNewNotification();
    }

    public static void showNewNotification(Context context, boolean show) {
        PushEnv.appContext = context.getApplicationContext();
        showNewNotification(show);
    }

    public static void switchPushChannel(Context context, PushChannel[] pushChannels) {
        PushEnv.appContext = context.getApplicationContext();
        switchPushChannel(pushChannels);
    }

    /**
     * 获取CID
     */
    public static String getCID(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return getCID();
    }

    /**
     * 得到第一个推送通道的Token。
     */
    public static TokenInfo getTokenInfo(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return getTokenInfo();
    }

    public static void turnOnPush(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        turnOnPush();
    }

    public static void bindAppLang(Context context, String oldValue) {
        PushEnv.appContext = context.getApplicationContext();
        bindAppLang(oldValue);
    }

    public static void bindCountry(Context context, String oldValue) {
        PushEnv.appContext = context.getApplicationContext();
        bindCountry(oldValue);
    }

    public static void bindGID(Context context, String oldValue) {
        PushEnv.appContext = context.getApplicationContext();
        bindGID(oldValue);
    }

    public static void bindUid(long oldValue, boolean forceBindUid) {
        // The uid is set before refreshBinding so the refresh can see it. forceBindUid can only
        // turn the PushConfig flag on; passing false leaves an earlier true in place.
        PushConfig.getInstance().setUid(oldValue);
        if (forceBindUid) {
            PushConfig.getInstance().setForceBindUid(true);
        }
        if (initialized) {
            PushController.getInstance().refreshBinding();
        }
    }

    public static PushChannel getPushChannel(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        return getPushChannel();
    }

    public static void turnOffPush(Context context, PushChannel[] pushChannels) {
        PushEnv.appContext = context.getApplicationContext();
        turnOffPush(pushChannels);
    }

    public static void unbindGID(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        unbindGID();
    }

    public static void unbindUid(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        unbindUid();
    }

    public static synchronized void initAsync(Context context,final InitOptions initOptions, boolean isLogout, int smallIcon) {
        // A zero icon id throws before any state changes.
        if (smallIcon == 0) {
            throw new AndroidRuntimeException("drawableId=0 is invalid.");
        }
        // Written before initAsync runs, so even a call that the throttle skips still updates the
        // icon.
        MeituPush.smallIcon = smallIcon;
        initAsync(context ,initOptions, isLogout);
    }

    public static void requestMsgClick(Context context, PushInfo pushInfo, PushChannel pushChannel) {
        PushEnv.appContext = context.getApplicationContext();
        requestMsgClick(pushInfo, pushChannel);
    }

    public static boolean handleIntent(Context context, Intent startIntent) {
        PushEnv.appContext = context.getApplicationContext();
        return handleIntent(startIntent);
    }

    public static void turnOffPush() {
        // An empty array makes turnOffPush fall back to all configured channels.
        turnOffPush(new PushChannel[]{});
    }

    public static void turnOffPush(Context context) {
        PushEnv.appContext = context.getApplicationContext();
        turnOffPush();
    }

    public static void bindUid(Context context, long oldValue, boolean forceBindUid) {
        PushEnv.appContext = context.getApplicationContext();
        bindUid(oldValue, forceBindUid);
    }

    // 不经检查地重新抛出原异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }


    /**
     * Holds a described registerReceiver call. proceed registers the receiver and filter on the
     * target context and returns the first matching sticky Intent or null. redirect passes the
     * whole invocation to ContextAspect.registerReceiverCompat.
     */
    public static class RegisterReceiverCallStub extends MethodInvocation {

        public RegisterReceiverCallStub(MethodInfo callInfo) {
            super(callInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = this.getArgs();
            // The argument order matches the Object array built in registerInnerReceiver: receiver
            // first, filter second.
            BroadcastReceiver receiver = (BroadcastReceiver) args[0];
            IntentFilter filter = (IntentFilter) args[1];
            return ((Context) this.getThat()).registerReceiver(receiver, filter);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }
}
