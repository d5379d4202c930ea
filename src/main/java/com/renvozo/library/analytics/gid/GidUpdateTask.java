/*
 * Runs one gid update pass on the scheduler thread. It checks permission and privacy, then waits
 * for the android id through up to three delayed retries. Next it loads the stored and current
 * device info and posts a request when the stored gid is missing, expired or no longer matches the
 * device. A good response is saved to storage and sent to GidManager, the session callback and two
 * local broadcasts. Failures go to GidRetryController, which decides whether the task is posted
 * again after a delay. Static fields carry state across tasks for the life of the process, while
 * each instance keeps the infos it loaded.
 */
package com.renvozo.library.analytics.gid;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvozo.library.analytics.base.content.PrivacyControl;

import analytics.permission.PermissionChecker;
import analytics3.AnalyticsControl;
import device.DeviceIdHelper;
import device.DeviceInfoHelper;
import app.device.FieldUtils;
import app.device.GidJsonUtils;
import app.gid.GidStorage;
import config.SessionConfig;
import scheduler.GidScheduler;
import features.FeatureSwitch;
import logging.SdkLog;
import http.HttpClient;
import http.HttpClientFactory;
import storage.PrefKey;
import storage.StorageManager;

final class GidUpdateTask implements Runnable {
    /**
     * Set when the class is first initialized; total_time in the success event is measured from
     * here.
     */
    private static final long processStartTime = SystemClock.elapsedRealtime();
    /**
     * Once true, checkDeviceModel does nothing for the rest of the process.
     */
    private static boolean deviceChecked = false;
    /**
     * Shared by all tasks: the number of android id retries scheduled so far, from 0 to 3. A
     * nonzero value makes run skip the update.
     */
    private static int androidIdRetryCount = 0;
    /**
     * True for the delayed task posted by handleAndroidId, which always checks the android id.
     */
    private boolean androidIdRetry = false;
    private final AnalyticsControl contextHolder;
    /**
     * currentGidInfo is rebuilt from the device on every load, while localGidInfo is parsed from
     * storage only while it is still null.
     */
    private GidInfo currentGidInfo;
    private GidInfo localGidInfo;

    GidUpdateTask(@NonNull AnalyticsControl analyticsControl) {
        contextHolder = analyticsControl;
    }

    /**
     * Sends the same JSON twice: once under the legacy action with the action string as extra key,
     * and once under the changed action with the changed-event key.
     */
    private void broadcastGidInfo(GidInfo gidInfo) {
        if (contextHolder != null) {
            Context context = contextHolder.getContext();
            if (context != null) {
                String info = GidJsonUtils.toJson(gidInfo);
                Intent intent = new Intent();
                intent.setAction(GidConstants.legacyChangedEvent);
                intent.putExtra(GidConstants.legacyChangedEvent, info);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                Intent intentNew = new Intent();
                intentNew.setAction(GidConstants.changedAction);
                intentNew.putExtra(GidConstants.changedEvent, info);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intentNew);
            }
        }
    }

    /**
     * The state is advanced first. Only the runnable equal to GidManager.pendingRetry is reposted,
     * so a task that has been replaced stops here. The delayed repost is scheduled before the
     * optional direct requestGid call. That call records last result 1 while it runs and 3 on
     * success or 2 on failure, and this value later becomes pre_stats in the success event. When
     * no retry is left, pendingRetry is cleared and the controller is reset.
     */
    private static void retryGid(AnalyticsControl context, Runnable runnable) {
        GidRetryController.getInstance().advanceState();
        if (GidRetryController.getInstance().isRetryable()) {
            SdkLog.i("UGR", "retryGid currentNum:" + GidRetryController.getInstance().getState());
            synchronized (GidManager.class) {
                if (runnable != GidManager.pendingRetry) {
                    SdkLog.i("UGR", "Gid change runnable");
                    return;
                }
            }
            GidScheduler.getInstance().postDelayed(runnable, GidRetryController.getInstance().getRetryDelay());
            if ((GidManager.retryEnabled) &&
                (GidRetryController.getInstance().isRetryNeeded())) {
                GidRetryController.getInstance().setLastResult(1);
                GidRetryController.getInstance().setLastResult(GidClient.requestGid(context) ? 3 : 2);
            }
        } else {
            synchronized (GidManager.class) {
                GidManager.pendingRetry = null;
            }
            GidRetryController.getInstance().reset();
            SdkLog.i("UGR", "all retry end!");
        }
    }

    /**
     * Both arguments must be non-null; a difference in any one of the nine fields counts as a
     * change.
     */
    static boolean isDeviceChanged(GidInfo newInfo, GidInfo oldInfo) {
        return (!FieldUtils.isEqual(newInfo.mImei, oldInfo.mImei)) || (!FieldUtils.isEqual(newInfo.mAndroidId, oldInfo.mAndroidId))
                || (!FieldUtils.isEqual(newInfo.mOaid, oldInfo.mOaid))
                || (!FieldUtils.isEqual(newInfo.mIccId, oldInfo.mIccId))
                || (!FieldUtils.isEqual(newInfo.mMac, oldInfo.mMac))
                || (!FieldUtils.isEqual(newInfo.mAdsId, oldInfo.mAdsId))
                || (!FieldUtils.isEqual(newInfo.mGuuId, oldInfo.mGuuId))
                || (!FieldUtils.isEqual(newInfo.mAaid, oldInfo.mAaid))
                || (!FieldUtils.isEqual(newInfo.mDeviceModel, oldInfo.mDeviceModel));
    }

    /**
     * A permission failure reports 1001, which GidStatics merges over five seconds. A pass reports
     * -1001 to flush those merged failures before the privacy switch is checked, and a closed
     * switch reports 1005.
     */
    private boolean canGetGid(@NonNull AnalyticsControl context) {
        if (!PermissionChecker.refreshIfMainProcess(context, "UGR")) {
            GidStatics.trackGetGidFail(1001, 2, GidRetryController.getInstance().getState(), "");
            return false;
        }

        GidStatics.trackGetGidFail(-1001, 2, GidRetryController.getInstance().getState(), "");
        if (!context.isPrivacyControlEnabled(PrivacyControl.C_GID)) {
            GidStatics.trackGetGidFail(1005, 2, GidRetryController.getInstance().getState(), "");
            return false;
        }

        return true;
    }

    /**
     * A null info stores null under the gid key and skips the quick-gid write, but it still
     * notifies GidManager, the session callback and the broadcast receivers.
     */
    private void saveGidInfo(GidInfo gidInfo) {
        String gidString = null;
        if (gidInfo != null) {
            gidString = gidInfo.getBinaryString();
        }
        contextHolder.getEventConfig().put(PrefKey.GID, gidString);

        GidManager.onGidChanged();

        final Context context = contextHolder.getContext();
        if ((gidInfo != null) && (context != null)) {
            GidStorage.INSTANCE.writeQuickGid(context, gidInfo.getId());
        }
        // The callback always runs on the scheduler thread. It runs directly when already on that
        // thread, otherwise it is posted and can run after the broadcasts below.
        if (GidScheduler.getInstance().getThread() == Thread.currentThread()) {
            final SessionConfig gidInfoCallback = contextHolder.getSessionConfig();
            if (gidInfoCallback != null) {
                gidInfoCallback.onGidChanged(gidInfo);
            }
        } else {
            GidScheduler.getInstance().post(new Runnable() {
                public void run() {
                    SessionConfig gidInfoCallback = contextHolder.getSessionConfig();
                    if (gidInfoCallback != null) {
                        gidInfoCallback.onGidChanged(gidInfo);
                    }
                }
            });
        }
        broadcastGidInfo(gidInfo);
    }

    /**
     * Returns true when run must stop, either because the control is missing or because a delayed
     * retry task was just scheduled. Example with no android id: count 0 schedules a retry in 1000
     * ms, count 1 in 2000 ms and count 2 in 3000 ms. At count 3 the count resets to 0 and the
     * update goes ahead without an id. A found id, or a closed android-id privacy switch, also
     * resets the count to 0.
     */
    private boolean handleAndroidId(@NonNull AnalyticsControl context) {
        if (contextHolder == null) {
            return true;
        }

        // While a retry is pending and the app is not visible, only the delayed task checks here.
        // For other tasks the count stays nonzero, so run skips the update and leaves it to the
        // delayed task.
        if ((androidIdRetryCount <= 0) || androidIdRetry || (FeatureSwitch.isVisible())) {
            if (context.isPrivacyControlEnabled(PrivacyControl.C_ANDROID_ID)) {
                String androidId = DeviceIdHelper.getAndroidId(contextHolder.getContext(), null, contextHolder);
                if ((androidId != null) && (!androidId.equals(""))) {
                    StorageManager eventConfig = contextHolder.getEventConfig();
                    if (!androidId.equals(eventConfig.get(PrefKey.D_ANDROID_ID))) {
                        contextHolder.getEventConfig().put(PrefKey.D_ANDROID_ID, androidId);
                    }
                    SdkLog.w("UGR", "mUpdater Android id != null updateCount = " + androidIdRetryCount);
                } else if (androidIdRetryCount < 3) {
                    androidIdRetryCount += 1;
                    // The count is also stored as text under the update-count preference.
                    contextHolder.getEventConfig().put(PrefKey.N_ANDROID_UPDATE_COUNT,
                            String.valueOf(androidIdRetryCount));
                    SdkLog.w("UGR", "mUpdater Android id == null updateCount = " + androidIdRetryCount
                            + "delayTime = " + 1000 * androidIdRetryCount);
                    // A new instance is posted rather than this one, flagged so that it passes the
                    // gate above even while the app is not visible.
                    GidUpdateTask retryTask = new GidUpdateTask(contextHolder);
                    retryTask.androidIdRetry = true;
                    GidScheduler.getInstance().postDelayed(retryTask, 1000 * androidIdRetryCount);
                    return true;
                }
                // 重置这个数量
                androidIdRetryCount = 0;
            } else {
                androidIdRetryCount = 0;
            }
        }
        return false;
    }

    /**
     * 300000 ms, five minutes, used as the gid lifetime once privacy is agreed.
     */
    private long getShortExpireMillis() {
        return 300000L;
    }

    /**
     * Returns true when the pass is finished and must not be retried, which includes an
     * unbuildable request and an unparsable response. Returns false when the caller should retry:
     * a null body, status 202, status 100 or any other status. Needs both infos set by
     * loadGidInfos.
     */
    private boolean postGid() {
        SdkLog.d("UGR", "Post: started.");
        AnalyticsControl context = contextHolder;

        GidNetRequest<GidInfo> request = new GidNetWrapper(context, currentGidInfo, localGidInfo);
        byte[] requestBytes = request.buildRequest();

        if ((requestBytes == null) || (requestBytes.length == 0)) {
            GidStatics.trackGetGidFail(1007, 2, GidRetryController.getInstance().getState(), "");
            SdkLog.w("UGR", "Post: failed build request data.");
            return true;
        }

        SdkLog.i("UGR", "Post: request data len:" + requestBytes.length);

        String url = GidClient.getGidUrl(context);
        HttpClient httpClient = HttpClientFactory.create(context.isPrivacyAgreed());
        long requestStartTime = SystemClock.elapsedRealtime();
        HttpClient.Response response = httpClient.post(url, requestBytes);
        byte[] bytes = response.getBody();
        // A missing body reports no failure event; only the retry follows.
        if (bytes == null) {
            SdkLog.w("UGR", "Post: h ttp response data is null. code:" + response.getCode());
            return false;
        }

        SdkLog.i("UGR", "Post: http response code:" + response.getCode());

        GidInfo updatedInfo = null;
        try {
            updatedInfo = request.parseResponseBytes(bytes);
        } catch (Exception e) {
            SdkLog.w("UGR", e.toString());
        }

        if (updatedInfo == null) {
            GidStatics.trackGetGidFail(1009, 1, GidRetryController.getInstance().getState(),
                    "Post: http response data parse error, length=" + bytes.length);
            SdkLog.w("UGR", "Post: http response data parse error, length=" + bytes.length);
            return true;
        }

        int statusCode = updatedInfo.getStatus();
        SdkLog.i("UGR", "Post: http response gid status:" + statusCode);

        // hasGidCache reflects the gid stored before this save, because localGidInfo is not
        // replaced by the response.
        boolean hasGidCache = false;
        switch (statusCode) {
            case 1:
            case 2:
                if ((localGidInfo != null) && (!TextUtils.isEmpty(localGidInfo.getId()))) {
                    hasGidCache = true;
                }

                saveGidInfo(updatedInfo);
                SdkLog.i("UGR", "Post: updated local info:" + updatedInfo.toString());
                // The success event is reported only while GidManager.gidPosted is false. Setting
                // it under the GidManager lock lets just the first successful pass report, and
                // later successes are saved but not reported.
                synchronized (GidManager.class) {
                    if (GidManager.gidPosted) {
                        return true;
                    }
                    GidManager.gidPosted = true;
                }
                long requestTime = SystemClock.elapsedRealtime();
                // request_time runs from just before the POST to after parsing and saving, and
                // total_time runs from class initialization, both in ms.
                GidStatics.trackGetGidSuccess(GidRetryController.getInstance().getState() ,
                        (int) (requestTime - requestStartTime),
                        (int) (requestTime - processStartTime),
                        hasGidCache, GidRetryController.getInstance().getLastResult());
                return true;
            case 202:
                // 202 clears the stored gid and notifies every listener with null before asking
                // for a retry.
                saveGidInfo(null);
                SdkLog.d("UGR", "Post: cleared local info and try again.");
                GidStatics.trackGetGidFail(202, 1, GidRetryController.getInstance().getState(), "");
                return false;
            case 100:
                GidStatics.trackGetGidFail(100, 1, GidRetryController.getInstance().getState(), "");
                return false;
            default:
                GidStatics.trackGetGidFail(1008, 1, GidRetryController.getInstance().getState(), "http code: " + response.getCode());
                SdkLog.w("UGR", "Post: other error, do self~~");
                return false;
        }
    }

    /**
     * A retried instance keeps the local info it first loaded, because storage is read only while
     * localGidInfo is null. Any exception makes updateGid give up on this pass without a retry.
     */
    private boolean loadGidInfos() {
        try {
            if (localGidInfo == null) {
                StorageManager eventConfig = contextHolder.getEventConfig();
                String encodedLocalGid = (String) eventConfig.get(PrefKey.GID);
                localGidInfo = new GidInfo(encodedLocalGid, contextHolder.isLocationAllowed(), contextHolder.isNetworkEnabled());
            }

            SdkLog.i("UGR", "mLocalGidInfo -> " + localGidInfo);

            currentGidInfo = new GidInfo(contextHolder);
            SdkLog.i("UGR", "mCurGidInfo -> " + currentGidInfo);
            return true;
        } catch (Exception e) { }
        return false;
    }

    /**
     * When the saved model differs from Build.MODEL and the saved guu id still matches the stored
     * one, device info is refreshed and a guu id and ads id are fetched again and stored. A
     * missing context or config, a missing saved info or an empty saved model all return without
     * setting deviceChecked, so those cases are checked again on later passes.
     */
    private void checkDeviceModel() {
        if (deviceChecked) {
            return;
        }
        SdkLog.i("UGR", "d checked");

        GidInfo info = GidManager.getSavedGidInfo(contextHolder);
        if (info != null && !TextUtils.isEmpty(info.mDeviceModel)) {
            if (!TextUtils.equals(info.mDeviceModel, Build.MODEL)) {
                // 机型变化
                StorageManager eventConfig = contextHolder.getEventConfig();
                Context context = contextHolder.getContext();
                if (context == null || eventConfig == null) {
                    return;
                }
                if (TextUtils.equals(info.mGuuId, (String) eventConfig.get(PrefKey.D_G_UUID))) {
                    SdkLog.i("UGR", "Guu change!");
                    DeviceInfoHelper.refresh(contextHolder);
                    eventConfig.put(PrefKey.D_G_UUID, DeviceIdHelper.getGuuId(context, null, true, contextHolder));
                    eventConfig.put(PrefKey.DEVICE_ID_ADVERTISINGID,
                            DeviceIdHelper.getAdsId(context, contextHolder));
                    deviceChecked = true;
                    return;
                }

                deviceChecked = true;
                return;
            }

            deviceChecked = true;
        }
    }

    /**
     * A needless update and a successful post both reset GidRetryController; only a failed post
     * hands this task to retryGid.
     */
    private void updateGid() {
        if (!loadGidInfos()) {
            SdkLog.w("UGR", "G p Failed.");
            return;
        }

        if (!needsUpdate()) {
            SdkLog.d("UGR", "G n u on check.");
            GidRetryController.getInstance().reset();
            return;
        }

        if (!postGid()) {
            SdkLog.w("UGR", "G u F! try r.");
            retryGid(contextHolder, this);
        } else {
            GidRetryController.getInstance().reset();
            SdkLog.d("UGR", "G u completed.");
        }
    }

    /**
     * Call loadGidInfos first, since both infos are read without null checks. The lifetime is 5
     * minutes when privacy is agreed, otherwise 0x5265c00 ms, which is one day. Example: a gid
     * updated 6 minutes ago is refreshed with privacy agreed but kept without it, unless the
     * device fields changed.
     */
    boolean needsUpdate() {
        AnalyticsControl context = getContextHolder();
        SdkLog.d("UGR", "Check: started with ads:" + GidManager.adsConfig.getEventConfig());

        String msg = "";
        GidInfo localInfo = getLocalGidInfo();
        if (TextUtils.isEmpty(localInfo.getId())) {
            msg = "Check: not find!";
        } else {
            long expireMillis = context.isPrivacyAgreed() ? getShortExpireMillis() : 0x5265c00L;
            long localTime = localInfo.getUpdateAt();
            if (System.currentTimeMillis() - localTime > expireMillis) {
                msg = "Check: timed out!";
            } else {
                GidInfo currentInfo = getCurrentGidInfo();
                if (isDeviceChanged(currentInfo, localInfo)) {
                    msg = "Check: device changed!";
                } else {
                    return false;
                }
            }
        }
        SdkLog.d("UGR", msg);
        return true;
    }

    GidInfo getCurrentGidInfo() {
        return currentGidInfo;
    }

    GidInfo getLocalGidInfo() {
        return localGidInfo;
    }

    AnalyticsControl getContextHolder() {
        return contextHolder;
    }

    /**
     * The permission and privacy gate comes first and hands failures to retryGid. The android id
     * step may then end the pass while it waits for its delayed task. The update runs only when no
     * android id retry is pending, and GidManager.updating and updateTime mark the time span
     * around it.
     */
    public void run() {
        AnalyticsControl context = contextHolder;
        if (context == null) {
            return;
        }
        if (!canGetGid(context)) {
            retryGid(context, this);
            return;
        }

        if (handleAndroidId(context)) {
            return;
        }

        if (androidIdRetryCount == 0) {
            checkDeviceModel();
            SdkLog.i("UGR", "====== updateCount == 0");
            GidManager.updating = true;
            GidManager.updateTime = System.currentTimeMillis();
            updateGid();
            GidManager.updating = false;
            GidManager.updateTime = System.currentTimeMillis();
        }
    }
}
