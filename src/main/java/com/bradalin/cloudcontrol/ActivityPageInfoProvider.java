/*
 * Builds the ActivityState for an activity, reusing a cached one and resolving a page name from
 * the flags passed in. provide looks up the state by the activity's hashCode and refreshes its
 * intent on a hit. On a miss it asks resolvePageName, which tries the Identifiable identifier, the
 * cached name, the PageName annotation and the class name in that order, each gated by a flag bit.
 */
package com.bradalin.cloudcontrol;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import agent.Identifiable;
import annotation.PageIgnore;
import annotation.PageName;
import provider.ActivityCallback;
import state.ActivityState;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches one ActivityState per activity hashCode and one page name per class. Both caches hold
 * soft references, so entries can vanish under memory pressure and are then rebuilt.
 */
public class ActivityPageInfoProvider implements ActivityCallback<Activity, ActivityState> {

    private Map<Class<Activity>, SoftReference<CachedPageName>> pageNameCache
            = new HashMap<>();

    private SparseArray<SoftReference<ActivityState>> pageInfoCache
            = new SparseArray<>();

    /**
     * Bit 1 enables Identifiable ids, bit 0x10 the PageName annotation and bit 0x100 the class
     * name; flags of 0x101 skip annotations and fall back to the class name.
     */
    private final int flags;

    public ActivityPageInfoProvider(int flags) {
        this.flags = flags;
    }

    private CachedPageName getCachedName(Class<Activity> clazz) {
        SoftReference<CachedPageName> value = pageNameCache.get(clazz);
        return value != null ? value.get() : null;
    }

    private ActivityState getCachedInfo(int code) {
        SoftReference<ActivityState> value = pageInfoCache.get(code);
        return value != null ? value.get() : null;
    }

    private void putCachedInfo(int code, ActivityState name) {
        SoftReference<ActivityState> value = new SoftReference<>(name);
        pageInfoCache.put(code, value);
    }

    private void putCachedName(Class<Activity> clazz, CachedPageName name) {
        SoftReference<CachedPageName> value = new SoftReference<>(name);
        pageNameCache.put(clazz, value);
    }

    private String resolvePageName(Activity activity) {
        Class clazz = activity.getClass();
        // Classes marked PageIgnore get a null name, though provide still builds and caches a
        // state for them.
        if (clazz.getAnnotation(PageIgnore.class) != null) {
            return null;
        }
        String pageName = null;
        // Identifiable ids are checked before the name cache and never stored, so they can differ
        // per instance.
        if ((flags & 1) == 1
                && activity instanceof Identifiable) {
            pageName = ((Identifiable) activity).getIdentifier();
        }
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        CachedPageName value = getCachedName(clazz);
        if (value != null) {
            return value.name;
        }
        // With only bit 0x10 set and no annotation, pageName stays null and nothing is cached, so
        // the annotation lookup repeats on the next miss.
        if ((flags & 0x10) == 16) {
            PageName annotation = (PageName) clazz.getAnnotation(PageName.class);
            if (annotation != null) {
                pageName = annotation.value();
                putCachedName(clazz, new CachedPageName(pageName));
            }
        }
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        if ((flags & 0x100) == 256) {
            pageName = clazz.getName();
            putCachedName(clazz, new CachedPageName(pageName));
        }
        return pageName;
    }

    @NonNull
    @Override
    public ActivityState provide(Activity activity) {
        // hashCode is the key, so two live activities with equal hash codes share one state.
        int code = activity.hashCode();
        ActivityState info = getCachedInfo(code);
        if (info != null) {
            info.updateIntent(activity.getIntent());
            return info;
        }
        String name = resolvePageName(activity);
        info = new ActivityState(code, name, activity.getIntent());
        putCachedInfo(code, info);
        return info;
    }

    private static class CachedPageName {
        CachedPageName(String name) {
            this.name = name;
        }

        String name;
    }
}
