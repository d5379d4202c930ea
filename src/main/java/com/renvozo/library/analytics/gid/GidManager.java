package com.renvozo.library.analytics.gid;

import android.content.Context;
import android.text.TextUtils;

import analytics3.AnalyticsControl;
import app.device.GidJsonUtils;
import app.gid.GidStorage;
import config.GidProvider;
import gid.GidRecord;
import logging.SdkLog;
import scheduler.GidScheduler;
import storage.PrefKey;
import tracking.EventTracker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the device's GID: reads the stored one, schedules its update on the GID thread and
 * hands it to the core through its provider.
 */
public final class GidManager {
    public static final GidManager instance = new GidManager();

    /** The retry the update task may continue; another runnable stops its chain. */
    static Runnable pendingRetry;
    static boolean retryEnabled = true;
    static boolean gidPosted;
    static volatile boolean updating;
    static volatile long updateTime;
    /** The core the manager is bound to. */
    static volatile AnalyticsControl adsConfig;

    private static volatile GidInfo savedInfo;
    private static volatile String configName;
    private static volatile boolean preLink;
    private static volatile GidExtendResult extendResult;
    private static volatile CountDownLatch changed = new CountDownLatch(1);

    private volatile String cachedAdsId;

    private final GidProvider provider = new GidProvider() {
        @Override
        public GidRecord createGidInfo(AnalyticsControl control, boolean request) {
            GidInfo info = getSavedGidInfo(control);
            if (request && (info == null || TextUtils.isEmpty(info.getId()))) {
                update(control);
            }
            return info;
        }
    };

    private GidManager() {
    }

    public GidProvider getProvider() {
        return provider;
    }

    public void bindCore(AnalyticsControl core) {
        if (core != null) {
            adsConfig = core;
        }
    }

    public void setAdsId(String adsId) {
        cachedAdsId = adsId;
    }

    public String getCachedAdsId() {
        return cachedAdsId;
    }

    public void setCachedAdsId(String adsId) {
        cachedAdsId = adsId;
    }

    /**
     * The stored GID, or "" when there is none. Without a core the quick copy in the app's
     * storage is read. When allowed, an update is scheduled if there is no GID yet; only an
     * immediate request waits for it, at most timeoutMillis.
     */
    public String requestGid(Context context, AnalyticsControl core, boolean immediate, boolean allowRequest,
                             long timeoutMillis, boolean fromTrigger) {
        if (core == null) {
            return context == null ? "" : readGid(context);
        }
        bindCore(core);
        GidInfo info = getSavedGidInfo(core);
        if (info != null && !TextUtils.isEmpty(info.getId()) && !fromTrigger) {
            return info.getId();
        }
        if (allowRequest || fromTrigger) {
            CountDownLatch latch = changed;
            update(core);
            if (immediate && timeoutMillis > 0) {
                try {
                    latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        info = getSavedGidInfo(core);
        return info == null || info.getId() == null ? "" : info.getId();
    }

    public static String readGid(Context context) {
        return GidStorage.INSTANCE.readQuickGid(context);
    }

    /** Drops the cached GID; when clearStored, the stored one as well. */
    public static void invalidate(AnalyticsControl core, boolean clearStored) {
        if (core == null) {
            return;
        }
        if (clearStored) {
            core.getEventConfig().put(PrefKey.GID, null);
        }
        onGidChanged();
    }

    /** Schedules a GID update on the GID thread. */
    public static void update(AnalyticsControl core) {
        if (core == null) {
            return;
        }
        GidUpdateTask task = new GidUpdateTask(core);
        synchronized (GidManager.class) {
            pendingRetry = task;
        }
        GidScheduler.getInstance().post(task);
    }

    public static void refreshGid(AnalyticsControl core) {
        instance.bindCore(core);
        update(core);
    }

    public static void registerCallback(String moduleId, EventTracker tracker) {
        GidStatics.registerTracker(moduleId, tracker);
    }

    public static void setConfigName(String name) {
        configName = name;
    }

    /** Whether the GID request may open its connection ahead of the first update. */
    public static void setPreLink(boolean link) {
        preLink = link;
    }

    /** The GID saved by the last update, or an empty one. */
    static GidInfo getSavedGidInfo(AnalyticsControl control) {
        GidInfo info = savedInfo;
        if (info == null && control != null) {
            info = new GidInfo(control.getEventConfig().get(PrefKey.GID), control.isLocationAllowed(),
                    control.isNetworkEnabled());
            savedInfo = info;
        }
        return info;
    }

    /** A first launch has no GID stored yet. */
    static boolean isFirstLaunch(AnalyticsControl control) {
        return TextUtils.isEmpty(control.getEventConfig().get(PrefKey.GID));
    }

    static void saveExtendResult(GidExtendResult result, boolean fromUser) {
        if (result != null) {
            extendResult = result;
            SdkLog.d("GidManager", "extend result saved, user=" + fromUser + ": " + GidJsonUtils.toJson(result));
        }
    }

    /** Called after a GID was stored: the next read takes it, and waiting requests go on. */
    static void onGidChanged() {
        savedInfo = null;
        CountDownLatch latch = changed;
        changed = new CountDownLatch(1);
        latch.countDown();
    }
}
