/*
 * Fetches a gid extension result on the scheduler thread by re-posting this same instance. If the
 * feature is not visible it allows one retry after 1500 ms, and if the fetch fails it allows one
 * immediate retry. A success is tracked and saved through GidManager, while a second failure is
 * only tracked. The invisible, failed and successful endings count down the shared static latch,
 * but a null control returns without it.
 */
package com.renvozo.library.analytics.gid;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;

import app.device.GidJsonUtils;

import scheduler.GidScheduler;

import features.FeatureSwitch;

import logging.SdkLog;

import java.util.concurrent.CountDownLatch;

final class GidExtendTask
  implements Runnable
{
  private static final CountDownLatch doneLatch = new CountDownLatch(1);
  private final AnalyticsControl context;
  private final long startTime;
  /**
   * Both flags belong to the instance and survive because run re-posts this same object; each
   * flips only once, which limits each kind of retry to one.
   */
  private boolean firstAttempt = true;
  private boolean visibleRetryPending = true;

  GidExtendTask(@NonNull AnalyticsControl analyticsControl) {
    context = analyticsControl;
    startTime = SystemClock.elapsedRealtime();
  }

  /**
   * A null result is reported as a failure with empty status and data. Duration counts from
   * construction, so it includes any retry delay, and the retry flag is true once the immediate
   * retry has run.
   */
  private void trackExtendResult(GidExtendResult gidExtendResult) {
    String statusMessage = "";
    String jsonData = "";
    boolean success = false;
    if (gidExtendResult != null) {
      success = gidExtendResult.isSuccess();
      statusMessage="httpcode:" + gidExtendResult.getHttpCode() + ",state=" + gidExtendResult.getState();
      jsonData = GidJsonUtils.toJson(gidExtendResult);
    }
    long time = SystemClock.elapsedRealtime() - startTime;
    GidStatics.trackAutoGidExtendResult(!firstAttempt, statusMessage, success, jsonData, time);
  }

  public void run() {
    if (context == null) {
      SdkLog.w("UGE", "ctx is null!");
      return;
    }

    if (!FeatureSwitch.isVisible())
    {
      if (visibleRetryPending) {
        SdkLog.i("UGE", "not visible, retry 1");
        visibleRetryPending = false;
        GidScheduler.getInstance().postDelayed(this, 1500L);
      } else {
        doneLatch.countDown();
      }
      return;
    }

    GidExtendResult extendResult = GidClient.fetchExtendResult(context);
    if ((extendResult == null) || (!extendResult.isSuccess())) {
      if (firstAttempt) {
        SdkLog.i("UGE", "not succ, retry 1");
        firstAttempt = false;
        GidScheduler.getInstance().post(this);
      } else {
        trackExtendResult(extendResult);
        doneLatch.countDown();
      }
      return;
    }

    SdkLog.i("UGE", "succ, get data");
    trackExtendResult(extendResult);
    GidManager.saveExtendResult(extendResult, false);
    doneLatch.countDown();
  }
}
