/*
 * Filter chain for puzzle mode that forwards each operation to a FilterStore taken from an
 * attached MTIKManager. It also keeps a map from filter identifier to Java filter object, so
 * callers get back the same wrapper across queries. Most operations run inside
 * MTIKFunc.measureRunWithContext with the manager's context and do nothing unless the manager is
 * attached and initialized. Queries read filters from the store, swap in the cached wrapper,
 * rebind its native handle and mark it weak-held. setManager must receive an initialized manager
 * before anything takes effect, and switching managers first removes all filters. Several
 * inherited operations only log an error.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKEventType;
import android.util.Log;

import groupfilter.GroupFilter;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete.completeWithVoid;
import com.renvozo.mtimagekit.param.AlignLineInfo;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_EVENT_TYPE;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTIKContext;
import entitygroupfilter.EntityGroupFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 拼图使用的滤镜队列
 */
public class PuzzleFilterChain extends FilterChain {
    /**
     * Identifier-to-wrapper cache; getFilters rebuilds it from what the store reports, while
     * setFilters only adds identifiers it does not already hold.
     */
    private HashMap<String, MTIKFilter> filterMap;
    /**
     * Null until setManager receives an initialized manager; isInitialized and getContext depend
     * on it.
     */
    private MTIKManager attachedManager = null;
    /**
     * Set and cleared together with attachedManager, so a non-null store always belongs to the
     * attached manager.
     */
    private FilterStore filterStore = null;

    public PuzzleFilterChain() {
        super();
        // The map is created inside the lambda handed to trySyncRunNativeMethod, so filterMap is
        // assigned only when that helper runs it.
        NativeLibraryBase.trySyncRunNativeMethod(
                () -> filterMap = new HashMap<>()
        );
    }

    /**
     * Returns null while detached; every measureRunWithContext call in this class passes this
     * value.
     */
    private MTIKContext getContext() {
        if (attachedManager == null) {
            return null;
        }

        return attachedManager.getMtikContext();
    }

    public MTIKFilterSelectMode getSelectMode() {
        // A one-element list is used as a mutable holder because the anonymous runnable can only
        // capture effectively final locals; SingleSelect is the default when the chain is not
        // initialized.
        final ArrayList<MTIKFilterSelectMode> modes = new ArrayList<>(Arrays.asList(MTIKFilterSelectMode.SingleSelect));

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                modes.set(0, attachedManager.getInnerManager().getFilterSelectMode());
            }
        }, getContext());

        // The holder is read right after the call, so if the runnable did not run, SingleSelect is
        // returned.
        return modes.get(0);
    }

    @Override
    public void addFilter(final MTIKFilter target, final boolean preview) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                if (target != null) {
                    // An existing wrapper under the same identifier is kept, so if id "A" already
                    // maps to X and target Y also has id "A", the map keeps X while Y is the one
                    // added to the store.
                    MTIKFilter mtikFilter = filterMap.get(target.getIdentifier());
                    if (mtikFilter == null) {
                        filterMap.put(target.getIdentifier(), target);
                    }

                    // Each child of a group or entity group is detached from the store by UUID
                    // before the group itself is added below.
                    if (target.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                        GroupFilter groupFilter = (GroupFilter) target;
                        ArrayList<MTIKFilter> filters = groupFilter.getChildFilters();
                        for (MTIKFilter filter : filters) {
                            filterStore.detachFilter(filter.getFilterUUID(), false, false);
                        }
                    } else if (target.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        EntityGroupFilter entityGroupFilter = (EntityGroupFilter) target;
                        ArrayList<MTIKFilter> filters = entityGroupFilter.getEntityFilters();

                        for (MTIKFilter filter : filters) {
                            filterStore.detachFilter(filter.getFilterUUID(), false, false);
                        }
                    }

                    filterStore.addFilter(target, preview);
                    // The weak-hold flag is set only after the store has taken the filter.
                    target.setIsWeakHold(true);
                }
            }
        }, getContext());
    }

    @Override
    public MTIKFilter copyFilter(final MTIKFilter source, final boolean preview) {
        final MTIKFilter[] result = {null};

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // A copy is cached and given the manager only when the store returns one; a null
                // copy is returned as is.
                MTIKFilter newFilter = filterStore.copyFilter(source, preview);
                if (newFilter != null) {
                    filterMap.put(newFilter.getIdentifier(), newFilter);
                    newFilter.setManager(attachedManager);
                }
                result[0] = newFilter;
            }
        }, getContext());

        return result[0];
    }

    @Override
    public ArrayList<MTIKFilter> getFilters() {
        final ArrayList<MTIKFilter> filters = new ArrayList<>();

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // Only filters the store still reports end up here, so swapping this into
                // filterMap below drops wrappers for filters the store no longer has, e.g. map
                // {A,B} with store [A,C] gives list [cached A, C] and map {A,C}.
                HashMap<String, MTIKFilter> currentFilters = new HashMap<>();

                for (MTIKFilter filter : filterStore.getFilters()) {
                    // Null store entries are left out of both the returned list and the map.
                    if (filter == null) {
                        continue;
                    }
                    String identifier = filter.getIdentifier();
                    MTIKFilter tempFilter = filterMap.get(identifier);
                    // The cached wrapper is rebound to the store object's native handle so it
                    // points at the current native filter.
                    if (tempFilter != null) {
                        tempFilter.setNativeFilter(filter.nativeHandle());
                        tempFilter.setIsWeakHold(true);
                        filter = tempFilter;
                    }

                    // Two store entries with the same identifier both appear in the list, but the
                    // map keeps only the later one.
                    filters.add(filter);
                    currentFilters.put(identifier, filter);
                }

                // The existing map object is cleared and refilled rather than replaced.
                filterMap.clear();
                filterMap.putAll(currentFilters);
            }
        }, getContext());

        return filters;
    }

    @Override
    public MTIKFilter getFilterByUuid(final long uuid) {
        final MTIKFilter[] mtikFilter = {null};

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // Unlike getSelectedFilter, a filter the store knows but the map does not is not
                // registered here, so the result is null.
                MTIKFilter filter = filterStore.findFilter(uuid);
                if (filter != null) {
                    String identifier = filter.getIdentifier();
                    MTIKFilter tempFilter = filterMap.get(identifier);
                    if (tempFilter != null) {
                        tempFilter.setNativeFilter(filter.nativeHandle());
                        tempFilter.setIsWeakHold(true);
                        mtikFilter[0] = tempFilter;
                    }
                }
            }
        }, getContext());

        return mtikFilter[0];
    }

    @Override
    @Deprecated
    public MTIKFilter findFilterByUuidRecursive(long uuid) {
        // Not supported in puzzle mode; it only logs and returns null.
        Log.e("MTIKPuzzleFilterChain", "getFilterD: puzzle not support");
        return null;
    }

    @Override
    public MTIKFilter getCurrentFilter() {
        // Always null in this class, so the onFilterChecked and clearSelection branch in
        // dispatchEvent does not run.
        Log.e("MTIKPuzzleFilterChain", "getHoverFilter: puzzle not support");
        return null;
    }

    @Override
    public MTIKFilter getSelectedFilter() {
        final MTIKFilter[] mtikFilter = {null};

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // If the selected filter has no cached wrapper, the store's object is cached, so
                // later identifier lookups return it.
                mtikFilter[0] = filterStore.getSelectedFilter();
                if (mtikFilter[0] != null) {
                    String identifier = mtikFilter[0].getIdentifier();
                    MTIKFilter tempFilter = filterMap.get(identifier);

                    if (tempFilter != null) {
                        tempFilter.setNativeFilter(mtikFilter[0].nativeHandle());
                        tempFilter.setIsWeakHold(true);
                        mtikFilter[0] = tempFilter;
                    } else {
                        filterMap.put(mtikFilter[0].getIdentifier(), mtikFilter[0]);
                    }
                }

            }
        }, getContext());

        return mtikFilter[0];
    }

    @Override
    public ArrayList<MTIKFilter> getAllFilters() {
        final ArrayList<MTIKFilter> filters = new ArrayList<>();

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // In multiple-select mode each selected UUID is resolved through getFilterByUuid,
                // twice per UUID, and UUIDs without a cached wrapper are omitted. Otherwise the
                // list holds at most the single selected filter.
                if (getSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    for (long uuid : attachedManager.getInnerManager().getSelectedFilterUUIDs()) {
                        if (getFilterByUuid(uuid) != null) {
                            filters.add(getFilterByUuid(uuid));
                        }
                    }
                } else {
                    MTIKFilter mtikFilter = getSelectedFilter();
                    if (mtikFilter != null) {
                        filters.add(mtikFilter);
                    }
                }
            }
        }, getContext());

        return filters;
    }

    @Override
    public boolean isInitialized() {
        // Both conditions are required; a manager that is attached but not yet initialized still
        // counts as not initialized.
        if (attachedManager != null && attachedManager.isInitialized()) {
            return true;
        }

        MTIKLog.logDebug("MTIKPuzzleFilterChain", "not init.");
        return false;
    }

    @Override
    public void dispatchEvent(final MTIKEventType.MTIK_EVENT_TYPE eventType, final boolean isChanged) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }


                // Without a listener nothing is built or reported, including the multiple-select
                // list below.
                if (attachedManager.getResultListener() == null) {
                    return;
                }

                MTIKFilter selectedFilter = getSelectedFilter();
                ArrayList locateInfo = null;
                if (selectedFilter != null) {
                    // The locate infos are copied into a new list before they are handed to the
                    // listener.
                    ArrayList infos = selectedFilter.getLocateInfos();
                    locateInfo = new ArrayList<>(infos);
                }

                ArrayList<AlignLineInfo> alignInfo = attachedManager.getAlignment().getAlignLines();

                // getFilters also rebuilds filterMap as a side effect, so the cache matches the
                // store before the listener sees the list.
                final ArrayList<MTIKFilter> filters = new ArrayList<>(getFilters());
                // Listener exceptions are caught and logged, so the multiple-select notification
                // below still runs after a failing callback.
                try {
                    attachedManager.getResultListener().onEventDispatched(eventType, filters, selectedFilter, locateInfo, alignInfo, isChanged);
                    MTIKFilter currentFilter = getCurrentFilter();
                    if (currentFilter != null) {
                        attachedManager.getResultListener().onFilterChecked(currentFilter, isChanged);
                        if (!isChanged) {
                            clearSelection(-1);
                        }
                    }
                } catch (Throwable err) {
                    MTIKLog.logDebug("MTIKPuzzleFilterChain", err.getMessage());
                }

                // The mode is read straight from the inner manager rather than through
                // getSelectMode.
                if (attachedManager.getInnerManager().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    final ArrayList<MTIKFilter> multiFilters = getAllFilters();

                    try {
                        attachedManager.getResultListener().onFilterListChanged(multiFilters);
                    } catch (Throwable err) {
                        MTIKLog.logDebug("MTIKPuzzleFilterChain", err.getMessage());
                    }
                }
            }
        }, getContext());
    }

    @Override
    public void applyPuzzleTouch(MTIKOutTouchType touchType) {
        // Unlike the other operations, this skips measureRunWithContext and isInitialized and only
        // requires an attached manager whose store has extend info.
        if (attachedManager == null || attachedManager.getCapabilityManager().getExtendInfo() == null) {
            return;
        }

        MTIKFilter selectedFilter = getSelectedFilter();
        ArrayList<MTIKFilter> filters = getFilters();

        // Any Throwable thrown while building the locate infos or dispatching the event is logged.
        try {
            ArrayList locateInfo = null;
            if (selectedFilter != null) {
                ArrayList infos = selectedFilter.getLocateInfos();
                locateInfo = new ArrayList<>(infos);
            }

            ArrayList<AlignLineInfo> alignInfo = attachedManager.getAlignment().getAlignLines();

            // Every touch type except Up counts as preview, e.g. a move passes true and a release
            // passes false, in the isChanged position of onEventDispatched.
            boolean preview = touchType != MTIKOutTouchType.MTIKOutTouchTypeUp;
            attachedManager.getResultListener().onEventDispatched(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_EXTEND_FILTER,
                    filters,
                    selectedFilter,
                    locateInfo,
                    alignInfo,
                    preview
            );

        } catch (Throwable err) {
            MTIKLog.logDebug("MTIKPuzzleFilterChain", err.getMessage());
        }
    }

    @Override
    public void removeFilter(long uuid, final boolean preview) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // Removals are applied to a copy, which then replaces the map contents in one
                // step.
                HashMap<String, MTIKFilter> currentFilters = (HashMap<String, MTIKFilter>) filterMap.clone();
                // The REMOVE_ALL_FILTERS sentinel disposes every filter in the store's full list
                // (filterStore.getAllFilters, not this class's selection-based getAllFilters) and
                // drops each identifier from the cache.
                if (uuid == MTIKFilter.REMOVE_ALL_FILTERS) {
                    for (MTIKFilter filter : filterStore.getAllFilters()) {
                        if (filter == null) {
                            continue;
                        }
                        currentFilters.remove(filter.getIdentifier());
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                } else {
                    MTIKFilter filter = filterStore.findFilter(uuid);
                    if (filter != null) {
                        currentFilters.remove(filter.getIdentifier());
                        filter.setIsWeakHold(true);
                        // Filters are marked weak-held and disposed before the store is told to
                        // remove them.
                        filter.dispose();
                    }
                }

                filterMap.clear();
                filterMap.putAll(currentFilters);
                // The original UUID, including the sentinel, is passed to the store even when no
                // filter was found for it.
                filterStore.removeFilter(uuid, preview);
            }
        }, getContext());
    }

    @Override
    public void removeFilterObject(final MTIKFilter target, final boolean preview) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                if (target != null) {
                    String identifier = target.getIdentifier();
                    // The identifier is dropped from the cache whether or not the store still
                    // holds the target.
                    filterMap.remove(identifier);
                    long uuid = target.getFilterUUID();

                    target.setIsWeakHold(true);
                    // The target is disposed before the store removal, using the UUID read before
                    // disposal.
                    target.dispose();
                    filterStore.removeFilter(uuid, preview);
                }
            }
        }, getContext());
    }

    @Override
    public void setManager(MTIKManager manager) {
        // Passing the already attached manager, or null while detached, returns without change.
        if (manager == attachedManager) {
            return;
        }

        // All filters are removed while the old manager is still attached, so removeFilter's
        // isInitialized check can pass.
        if (attachedManager != null) {
            removeFilter(MTIKFilter.REMOVE_ALL_FILTERS, false);
        }

        // Both fields are cleared before the new manager is checked, so a null or uninitialized
        // manager leaves the chain detached.
        attachedManager = null;
        filterStore = null;

        if (manager == null || !manager.isInitialized()) {
            return;
        }
        attachedManager = manager;
        filterStore = manager.getCapabilityManager();
    }

    @Override
    public void removeFilters(ArrayList<MTIKFilter> filters, boolean preview) {
        // Not supported in puzzle mode; it only logs.
        Log.e("MTIKPuzzleFilterChain", "removeFiltersWithFilters: puzzle not support");
    }

    @Override
    public void selectFilter(final long uuid) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                filterStore.selectFilter(uuid);
            }
        }, getContext());
    }

    @Override
    public void refreshFilters() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                final ArrayList<MTIKFilter> filters = getAllFilters();

                try {
                    attachedManager.getResultListener().onFilterListChanged(filters);
                } catch (Throwable err) {
                    MTIKLog.logDebug("MTIKPuzzleFilterChain", err.getMessage());
                }
            }
        }, getContext());
    }

    @Override
    public void setFilters(final ArrayList<MTIKFilter> filters,
                           final ArrayList<ChainItem> chain,
                           final Boolean isMainThread,
                           final MTIKComplete.completeWithVoid completion) {
        // This work is posted asynchronously, so the cache is updated after setFilters returns.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    // While not initialized the completion runs directly; otherwise it goes to the
                    // store, which decides when it runs.
                    if (completion != null) {
                        completion.complete();
                    }
                    return;
                }

                filterStore.setFilters(filters, chain, isMainThread, completion);

                // Cached wrappers are kept and only new identifiers are added, while entries
                // missing from the new list stay cached, e.g. map {A} with filters [A', B] gives
                // {A, B}.
                HashMap<String, MTIKFilter> currentFilters = (HashMap<String, MTIKFilter>) filterMap.clone();

                for (MTIKFilter filter : filters) {
                    if (filter == null) {
                        continue;
                    }
                    String identifier = filter.getIdentifier();
                    MTIKFilter tempFilter = filterMap.get(identifier);
                    if (tempFilter == null) {
                        currentFilters.put(identifier, filter);
                    }
                }

                filterMap.clear();
                filterMap.putAll(currentFilters);
            }
        }, getContext());
    }

    @Override
    public void clearSelection(final long uuid) {
        // Not supported in puzzle mode; it only logs, so dispatchEvent's clearSelection(-1) has no
        // effect here.
        Log.e("MTIKPuzzleFilterChain", "setHoverFilter: puzzle not support");
    }

    @Override
    public void focusFilter(final long uuid) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                // 先记录选中的滤镜再focus
                MTIKFilter mtikFilter = filterStore.getSelectedFilter();

                // The new UUID is stored as selected after the previous selection has been read,
                // so the check below compares against the old selection.
                attachedManager.getInnerManager().setSelectedFilterUUID(uuid);

                // -1 is always forwarded to focusFilter. Any other UUID is focused only if it was
                // already selected, e.g. with 7 selected, focusFilter(7) focuses it while
                // focusFilter(9) only records 9 as selected.
                if (uuid == -1) {
                    filterStore.focusFilter(uuid);
                } else {
                    if (mtikFilter != null && mtikFilter.getFilterUUID() == uuid) {
                        filterStore.focusFilter(uuid);
                    }
                }
            }
        }, getContext());
    }
}
