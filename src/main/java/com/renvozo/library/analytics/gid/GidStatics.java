/*
 * Builds analytics events for gid fetch failures, fetch successes and automatic extension results,
 * and hands each one to the registered non-null trackers. Switches set by setDisabledEvents can
 * stop each public call before any event is built. Failure reports keep process-wide counters so
 * that bursts are merged. Repeated 1001 failures within a five-second window, and repeated 1003
 * failures with the same retry number, each collapse into one event that carries a count.
 */
package com.renvozo.library.analytics.gid;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import tracking.EventTracker;
import event.AnalyticsEvent;
import event.AnalyticsEvent.EventParam;
import logging.SdkLog;

public class GidStatics {
    /**
     * Keyed by module id, so registering again under the same id replaces the earlier tracker, and
     * insertion order sets dispatch order; both registerTracker and dispatchEvent guard it with
     * the class lock.
     */
    private static LinkedHashMap<String, EventTracker> trackers = new LinkedHashMap(4);

    /**
     * Start of the current 1001 merge window in elapsedRealtime ms, where 0 means no window is
     * open; failCount counts the failures swallowed inside it.
     */
    private static long lastFailTime = 0L;
    private static int failCount = 0;
    /**
     * Retry number of the last reported 1003 event; it starts at -1 so the first 1003 always
     * reports, and retryCount counts the repeats swallowed since then.
     */
    private static int lastRetryNum = -1;
    private static int retryCount = 0;

    /**
     * Nothing is reported for swallowed repeats or for -1001 with nothing merged. Example: a 1001
     * at 0s reports and opens the window, and 1001s at 2s and 4s only raise failCount to 2. A
     * -1001 then reports one 1001 event with count=2 and closes the window, whereas a 1001 at 6s
     * would instead report count=2 and open a new window at 6s.
     */
    public static void trackGetGidFail(int e, int type, int retryNum, String errorInfo) {
        int err = e;
        if (SdkLog.getLevel() <= 3) {
            SdkLog.i("GidStatics", "getGidFailTrack e=" + e + ",t=" + type + ",r=" + retryNum + ",eI=" + errorInfo + ", closeGetGidFail=" + closeGetGidFail);
        }

        if (closeGetGidFail) {
            return;
        }
        EventParam failCountParam = null;
        if(err == -1001){
            // 检查通过: 把之前合并的 1001 事件上报
            if(failCount > 0){
                // The flushed event is reported under code 1001, and clearing lastFailTime lets
                // the next 1001 report at once.
                err = 1001;
                lastFailTime = 0L;
                failCountParam = new EventParam("count", failCount+"");
                failCount = 0;
            }else{
                return;
            }
        }else if (err == 1001) {
            // 失败了, 记录第一个, 并有 5s 的合并
            if (lastFailTime > 0) {
                long cur = SystemClock.elapsedRealtime();
                // The window is measured from its first failure, not the latest one, so a steady
                // stream of failures still produces one event about every five seconds.
                if (cur < lastFailTime + 5000) {
                    // 5s内失败的
                    failCount++;
                    return;
                } else {
                    // 是下一次的第一个, 把上 5s 合并的事件上报
                    lastFailTime = cur;
                    failCountParam = new EventParam("count", failCount+"");
                    failCount = 0;
                }
            } else {
                // 第一个
                lastFailTime =  SystemClock.elapsedRealtime();
            }
        } else if (err == 1003){
            // 同一重试次数的合并计数
            if (lastRetryNum == retryNum) {
                retryCount++;
                return;
            } else {
                lastRetryNum = retryNum;
                failCountParam = new EventParam("count", retryCount+"");
                retryCount = 0;
            }
        }


        EventParam errorCode = new EventParam("error_code", String.valueOf(err));
        EventParam typeParam = new EventParam("type", String.valueOf(type));
        EventParam retry = new EventParam("retry_num", String.valueOf(retryNum));
        EventParam errorInfoParam = new EventParam("error_info", errorInfo);

        EventParam[] prams;

        if (failCountParam != null) {
            // count is appended last, and only when a merge produced it.
            prams = new EventParam[] { errorCode, typeParam, retry, errorInfoParam, failCountParam};
        } else {
            prams = new EventParam[] { errorCode, typeParam, retry, errorInfoParam};
        }

        AnalyticsEvent event = new AnalyticsEvent(2, 1, "gid_get_fail", 0L, 0, prams);

        dispatchEvent(event);
    }

    public static void trackGetGidSuccess(int retryNum, int requestTime, int totalTime, boolean hasGid, int preErrorNum) {
        if (SdkLog.getLevel() <= 3) {
            SdkLog.i("GidStatics", "getGidSuccess r=" + retryNum + ",requestTime=" + requestTime + ",totalTime=" + totalTime + ",hasGidCache=" + hasGid + ",preStats=" + preErrorNum + ", closeGetGidSuccess=" + closeGetGidSuccess);
        }

        if (closeGetGidSuccess) {
            return;
        }

        // type is 1 when the caller had a gid cached before this fetch, otherwise 2.
        EventParam type = new EventParam("type", "" + (hasGid ? 1 : 2));
        EventParam requestTimeParam = new EventParam("request_time", "" + requestTime);
        EventParam totalTimeParam = new EventParam("total_time", "" + totalTime);
        EventParam retry = new EventParam("retry_num", "" + retryNum);
        EventParam pre = new EventParam("pre_stats", "" + preErrorNum);

        AnalyticsEvent event = new AnalyticsEvent(2, 1, "gid_get_success", 0L, 0, new EventParam[] { type, requestTimeParam, totalTimeParam, retry, pre });


        dispatchEvent(event);
    }

    private static boolean closeGetGidFail = false;
    private static boolean closeGetGidSuccess = false;

    private static boolean closeGidExtendSuccess = false;
    private static boolean closeGidExtendFail = false;

    private static boolean closeGidExtendResult = false;
    private static boolean closeExtendSetFail = false;

    /**
     * An event stays enabled only when its name in double quotes appears somewhere in the string,
     * by a plain substring test, so a null or empty string closes all six switches. Until this is
     * first called every switch is false, and all events are sent.
     */
    static void setDisabledEvents(String disabledEvents) {
        if (SdkLog.getLevel() <= 3) {
            SdkLog.i("GidStatics", "set de " + disabledEvents);
        }

        if (TextUtils.isEmpty(disabledEvents)) {
            closeGetGidFail = true;
            closeGetGidSuccess = true;

            closeGidExtendSuccess = true;
            closeGidExtendFail = true;

            closeGidExtendResult = true;
            closeExtendSetFail = true;
        } else {
            closeGetGidFail = !disabledEvents.contains(String.format("\"%s\"", new Object[]{"gid_get_fail"}));
            closeGetGidSuccess = !disabledEvents.contains(String.format("\"%s\"", new Object[]{"gid_get_success"}));

            closeGidExtendSuccess = !disabledEvents.contains(String.format("\"%s\"", new Object[]{"gid_extend_result_success"}));
            closeGidExtendFail = !disabledEvents.contains(String.format("\"%s\"", new Object[]{"gid_extend_result_fail"}));

            closeGidExtendResult = !disabledEvents.contains(String.format("\"%s\"", new Object[]{"gid_extend_result"}));
            closeExtendSetFail = !disabledEvents.contains(String.format("\"%s\"", new Object[]{"gid_extend_set_fail"}));
        }
    }

    static void registerTracker(String moduleId, EventTracker tracker) {
        synchronized (GidStatics.class) {
            trackers.put(moduleId, tracker);
        }
    }

    /**
     * Trackers run while the class lock is held, so a tracker that blocks also blocks registration
     * and other dispatches.
     */
    private static void dispatchEvent(AnalyticsEvent event) {
        if (event == null) {
            return;
        }
        synchronized (GidStatics.class) {
            for (EventTracker tracker : trackers.values()) {
                if (tracker != null) {
                    tracker.track(event);
                }
            }
        }
    }

    /**
     * Through string concatenation, a null errorInfo or data becomes the text "null". num is 1 for
     * the retried attempt.
     */
    protected static void trackAutoGidExtendResult(boolean isRetry, String errorInfo, boolean isSuccess, String data, long timeCost) {
        if (SdkLog.getLevel() <= 3) {
            SdkLog.i("GidStatics", "auto ger r=" + isRetry + ",reason=" + errorInfo + ",isSuccess=" + isSuccess + ",extraInfo=" + data + ",closeGidExtendResult=" + closeGidExtendResult);
        }

        if (closeGidExtendResult) {
            return;
        }
        EventParam retryParam = new EventParam("num", isRetry ? "1" : "0");
        EventParam errorParam = new EventParam("reason", "" + errorInfo);
        EventParam statusParam = new EventParam("status", isSuccess ? "1" : "0");
        EventParam dataParam = new EventParam("extend_info", "" + data);
        EventParam costParam = new EventParam("duration", "" + timeCost);

        AnalyticsEvent event = new AnalyticsEvent(2, 1, "gid_extend_result", 0L, 0, new EventParam[] { retryParam, errorParam, statusParam, dataParam, costParam });

        dispatchEvent(event);
    }
}
