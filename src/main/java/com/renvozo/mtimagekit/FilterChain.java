/*
 * Keeps a Java-side registry of filter wrappers in step with a native filter chain owned by an
 * MTIKManager, and forwards edits, selection and events to that manager. Most operations run their
 * body through MTIKFunc with the manager's context and first check isInitialized, so they do
 * nothing until setManager has stored an initialized manager. filtersByIdentifier maps each native
 * filter's identifier to its Java wrapper. getFilters rebuilds that map from the native pointer
 * list, while addFilter, copyFilter, the remove methods and setFilters edit it alongside their
 * native calls. Selection and focus changes go to the inner manager and then ask the display view,
 * if one exists, to refresh; in dispatchEvent and refreshFilters, listener exceptions are caught
 * and only logged.
 */
package com.renvozo.mtimagekit;

import groupfilter.GroupChainItem;
import groupfilter.GroupFilter;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.AlignLineInfo;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.pug.core.PugLog;
import app.filter.EditableFilter;
import entitygroupfilter.EntityGroupChainItem;
import entitygroupfilter.EntityGroupFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends NativeLibraryBase and holds two pieces of state shared by every method: the
 * identifier-to-wrapper map and the manager, which decides whether the chain counts as
 * initialized.
 */
public class FilterChain extends NativeLibraryBase {
    /**
     * Wrapper cache keyed by filter identifier, not by uuid. getFilters replaces its whole
     * contents with the filters the native chain holds now, so an entry whose filter left the
     * native chain is dropped on the next getFilters call.
     */
    private HashMap<String, MTIKFilter> filtersByIdentifier;
    /**
     * Stays null until setManager receives a manager that is already initialized; isInitialized
     * and getContext both depend on it.
     */
    private MTIKManager manager = null;

    public FilterChain() {
        super();
        // The map is created through trySyncRunNativeMethod. Code below reads it only after
        // isInitialized has passed.
        NativeLibraryBase.trySyncRunNativeMethod(() -> {
            filtersByIdentifier = new HashMap<>();
        });
    }

    /**
     * Scans the current getFilters order for a filter whose layer type equals filterLayerType and
     * returns the first match from the front when fromStart is true, or the first match from the
     * back otherwise. For layer types [A, B, A] and type A with fromStart false, the loop starts
     * at index 2 and returns that filter. Returns null when the chain is not initialized or no
     * filter has that layer type.
     */
    private MTIKFilter findLastUseOrLayerFilter(final MTIKFilterLayerType filterLayerType, final boolean fromStart) {
        // A one-element array lets the anonymous runnable hand its result back, since captured
        // locals must be final; it stays null if run returns early.
        final MTIKFilter[] result = new MTIKFilter[1];
        result[0] = null;
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                // This call also rebuilds filtersByIdentifier as a side effect.
                ArrayList<MTIKFilter> filters = FilterChain.this.getFilters();
                if (fromStart) {
                    for (MTIKFilter filter : filters) {
                        if ((filter.getFilterLayerType()) == filterLayerType) {
                            result[0] = filter;
                            break;
                        }
                    }
                } else {
                    int size = filters.size();
                    for (int i = size - 1; i >= 0; i--) {
                        MTIKFilter filter = filters.get(i);
                        if (filter.getFilterLayerType() == filterLayerType) {
                            result[0] = filter;
                            break;
                        }
                    }
                }
            }
        }, getContext());
        return result[0];
    }

    /**
     * Yields the context passed to every MTIKFunc call; it is evaluated when the method is called,
     * so it is null whenever no manager is set.
     */
    private MTIKContext getContext() {
        if (manager == null) {
            return null;
        } else {
            return manager.getMtikContext();
        }
    }

    /**
     * Registers filter, appends it to the end of the native chain, picks the selection by filter
     * type and renders only when afterRender is true. A null filter or an uninitialized chain
     * leaves everything unchanged.
     */
    public void addFilter(final MTIKFilter filter, final boolean afterRender) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                if (filter == null) {
                    return;
                }
                // Each child of a group or entity group is detached from the inner manager before
                // the group itself is added, so the children are handled before the group enters
                // the chain.
                if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                    ArrayList<MTIKFilter> groupFilters = ((GroupFilter)filter).getChildFilters();
                    for (MTIKFilter f : groupFilters) {
                        FilterChain.this.manager.getInnerManager().detachFilter(f.getFilterUUID(), false);
                    }
                } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                    ArrayList<MTIKFilter> groupFilters = ((EntityGroupFilter)filter).getChildFilters();
                    for (MTIKFilter f : groupFilters) {
                        FilterChain.this.manager.getInnerManager().detachFilter(f.getFilterUUID(), false);
                    }
                }
                String identifier = filter.getIdentifier();
                MTIKFilter existingFilter = FilterChain.this.filtersByIdentifier.get(identifier);
                // A duplicate identifier is only logged; the put below replaces the earlier
                // wrapper under that key.
                if (existingFilter != null) {
                    MTIKLog.logDebug("MTIKFilterChain", "此处不应该存在Filter");
                }
                FilterChain.this.filtersByIdentifier.put(identifier, filter);
                filter.setIsWeakHold(true);
                filter.setManager(FilterChain.this.manager);
                // LAST_FILTER is the position argument, so a newly added filter always goes after
                // the existing ones.
                FilterChain.this.manager.getInnerManager().addFilter(filter, MTIKFilter.LAST_FILTER, false);


                // Only the listed overlay-like types become selected after being added; any other
                // type clears the selection by passing -1.
                if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeText ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeWatermark ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSlimFace ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeBgBeautify ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSVG ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeAiFill ||
                        filter.getFilterType() == MTIKFilterType.MTIKFilterTypeQRCode) {
                    FilterChain.this.selectFilter(filter.getFilterUUID());
                } else {
                    FilterChain.this.selectFilter(-1);
                }
                if (afterRender) {
                    FilterChain.this.manager.render();
                }
            }
        }, getContext());
    }

    /**
     * Builds a new filter of the source's type, copies the source into it, inserts it next to the
     * last filter of the same layer type and returns it. Returns null when the chain is not
     * initialized, the source is null or newFilterByType gives no filter for that type.
     */
    public MTIKFilter copyFilter(final MTIKFilter sourceFilter, final boolean afterRender) {
        final MTIKFilter[] result = new MTIKFilter[1];
        result[0] = null;
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                if (sourceFilter == null) {
                    return;
                }
                MTIKFilter new_filter = MTIKFilter.newFilterByType(sourceFilter.getFilterType());
                if (new_filter == null) {
                    return;
                }
                new_filter.copyFromFilter(sourceFilter);
                new_filter.setIsWeakHold(true);
                // The layer lookup runs before the copy is added, so it finds an existing filter
                // and never the copy itself.
                MTIKFilterLayerType layer_type = new_filter.getFilterLayerType();
                // With fromStart false this is the last filter of that layer. Its uuid becomes the
                // position argument for addFilter; when no filter of that layer exists,
                // LAST_FILTER is used instead.
                MTIKFilter used_filter = FilterChain.this.findLastUseOrLayerFilter(layer_type, false);
                if (used_filter != null) {
                    FilterChain.this.manager.getInnerManager().addFilter(new_filter, used_filter.getFilterUUID(), false);
                } else {
                    FilterChain.this.manager.getInnerManager().addFilter(new_filter, MTIKFilter.LAST_FILTER, false);
                }
                String identifier = new_filter.getIdentifier();
                MTIKFilter existingFilter = FilterChain.this.filtersByIdentifier.get(identifier);
                if (existingFilter != null) {
                    MTIKLog.logDebug("MTIKFilterChain", "此处不应该存在Filter");
                }
                FilterChain.this.filtersByIdentifier.put(identifier, new_filter);
                // The copy is selected first and the source is focused afterwards, so both calls
                // reach the inner manager in this order.
                FilterChain.this.selectFilter(new_filter.getFilterUUID());
                FilterChain.this.focusFilter(sourceFilter.getFilterUUID());
                if (afterRender) {
                    FilterChain.this.manager.render();
                }
                result[0] = new_filter;
            }
        }, getContext());
        return result[0];
    }

    /**
     * Returns wrappers for every native filter pointer in chain order and makes
     * filtersByIdentifier hold exactly those wrappers. Each pointer's identifier is looked up in
     * the old map. A cached wrapper is reused and pointed at the current native pointer, unless
     * its Java class disagrees with the native type, in which case a fresh weakly-holding wrapper
     * is built. Example: with native pointers for id1 and id2 and a map holding id1 and id3, the
     * map ends as {id1, id2} and the wrapper for id3 is dropped without being disposed. An
     * uninitialized chain returns an empty list.
     */
    public ArrayList<MTIKFilter> getFilters() {
        final ArrayList<MTIKFilter> result = new ArrayList<MTIKFilter>();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                long[] filters = FilterChain.this.manager.getInnerManager().getAllFiltersPtr();
                ArrayList<MTIKFilter> tmp_results = new ArrayList<>();
                HashMap<String, MTIKFilter> new_filters_by_uuid = new HashMap<>();
                for (long filter_ptr : filters) {
                    String identifier = MTIKFilter.getIdentifier(filter_ptr);
                    MTIKFilter filter = FilterChain.this.filtersByIdentifier.get(identifier);
                    if (filter != null) {
                        // A text wrapper whose native filter now reports the sticker type, or a
                        // sticker wrapper whose native filter reports the text type, is replaced
                        // with a new wrapper instead of being reused.
                        if (filter instanceof MTIKTextFilter && MTIKFilter.getFilterType(filter_ptr) == MTIKFilterType.MTIKFilterTypeSticker) {
                            filter = MTIKFilter.newSpecialFilterWithWeakNative(filter_ptr, FilterChain.this.manager);
                        } else if (filter instanceof MTIKStickerFilter && MTIKFilter.getFilterType(filter_ptr) == MTIKFilterType.MTIKFilterTypeText) {
                            filter = MTIKFilter.newSpecialFilterWithWeakNative(filter_ptr, FilterChain.this.manager);
                        } else {
                            filter.setNativeFilter(filter_ptr);
                            filter.setIsWeakHold(true);
                        }
                    } else {
                        // An identifier that is not in the map gets a new wrapper created from the
                        // pointer.
                        filter = MTIKFilter.newSpecialFilterWithWeakNative(filter_ptr,FilterChain.this.manager);
                    }
                    new_filters_by_uuid.put(identifier, filter);
                    tmp_results.add(filter);
                }
                // The new map is built separately and swapped in only after the loop, so lookups
                // during the loop still see the old entries.
                FilterChain.this.filtersByIdentifier.clear();
                FilterChain.this.filtersByIdentifier.putAll(new_filters_by_uuid);
                result.addAll(tmp_results);
            }
        }, getContext());
        return result;
    }

    /**
     * Runs the recursive search inside the manager's context; the initialization check happens in
     * findFilterByUuidRecursive.
     */
    public MTIKFilter getFilterByUuid(final long uuid) {
        final MTIKFilter[] result = new MTIKFilter[1];
        result[0] = null;
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = FilterChain.this.findFilterByUuidRecursive(uuid);
            }
        }, getContext());
        return result[0];
    }

    @Deprecated
    @SuppressWarnings("ConstantConditions")
    public MTIKFilter findFilterByUuidRecursive(long uuid) {
        if (!isInitialized()) {
            return null;
        }
        MTIKFilter result = null;
        final ArrayList<MTIKFilter> filter_list = getFilters();
        for (MTIKFilter filter : filter_list) {
            if (filter.getFilterUUID() == uuid) {
                result = filter;
                break;
            } else {
                if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                    // a group containing the uuid is returned itself
                    GroupFilter group = (GroupFilter) filter;
                    if (group.findFilter(uuid) != null) {
                        result = group;
                        break;
                    }
                } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                    // A null result here does not end the search; result stays null and the loop
                    // moves on to the next top-level filter.
                    result = ((EntityGroupFilter)filter).findFilter(uuid);
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resolves the inner manager's current uuid through getFilterByUuid, so a uuid inside a plain
     * group yields the group. Returns null if the chain is not initialized or the uuid is not
     * found.
     */
    public MTIKFilter getCurrentFilter() {
        final MTIKFilter[] result = new MTIKFilter[1];
        result[0] = null;
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                long uuid = FilterChain.this.manager.getInnerManager().getCurrentFilterUUID();
                result[0] = FilterChain.this.getFilterByUuid(uuid);
            }
        }, getContext());
        return result[0];
    }

    /**
     * Resolves the inner manager's selected uuid in the same way getCurrentFilter resolves the
     * current one.
     */
    public MTIKFilter getSelectedFilter() {
        final MTIKFilter[] result = new MTIKFilter[1];
        result[0] = null;
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                long uuid = FilterChain.this.manager.getInnerManager().getSelectedFilterUUID();
                result[0] = FilterChain.this.getFilterByUuid(uuid);
            }
        }, getContext());
        return result[0];
    }

    /**
     * Collects wrappers for every uuid that getAllFilterUUIDs reports, in that order. Each uuid is
     * resolved through getFilterByUuid, and uuids that resolve to null are skipped. Each
     * resolution also calls getFilters, so the identifier map is rebuilt along the way.
     */
    public ArrayList<MTIKFilter> getAllFilters() {
        final ArrayList<MTIKFilter> filters = new ArrayList<MTIKFilter>();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                long[] all_filters = FilterChain.this.manager.getInnerManager().getAllFilterUUIDs();
                for (long uuid : all_filters) {
                    if (FilterChain.this.getFilterByUuid(uuid) != null) {
                        filters.add(FilterChain.this.getFilterByUuid(uuid));
                    }
                }
            }
        }, getContext());
        return filters;
    }

    /**
     * True only when a manager is set and that manager reports it is initialized; a false result
     * is also logged.
     */
    public boolean isInitialized() {
        if (manager == null || !manager.isInitialized()) {
            MTIKLog.logDebug("MTIKFilterChain", "not init.");
            return false;
        }
        return true;
    }

    /**
     * Reports an event to the manager's result listener, then reports the current filter. The
     * listener receives the selected filter, a copy of its locate infos, the align lines and a
     * copy of the filter list. Nothing happens without an initialized chain or a listener.
     */
    public void dispatchEvent(final MTIKEventType.MTIK_EVENT_TYPE event_type, final boolean afterRender) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                if (FilterChain.this.manager.getResultListener() == null) {
                    return;
                }
                MTIKFilter cur_filter = FilterChain.this.getSelectedFilter();
                ArrayList locate_infos = null;
                if (cur_filter != null) {
                    ArrayList tmp = cur_filter.getLocateInfos();
                    // The locate infos are copied, so the list handed to the listener is separate
                    // from the filter's own list.
                    locate_infos = new ArrayList(tmp);
                }
                ArrayList<AlignLineInfo> align_lines = FilterChain.this.manager.getAlignment().getAlignLines();
                ArrayList<MTIKFilter> filters = new ArrayList<MTIKFilter>(FilterChain.this.getFilters());

                try {
                    FilterChain.this.manager.getResultListener().onEventDispatched(event_type, filters, cur_filter, locate_infos, align_lines, afterRender);

                    MTIKFilter currentFilter = FilterChain.this.getCurrentFilter();
                    if (currentFilter != null) {
                        FilterChain.this.manager.getResultListener().onFilterChecked(currentFilter, afterRender);
                        // The -1 passed below matches the value used elsewhere in this class when
                        // no filter is meant.
                        if (!afterRender) {
                            //如果不是主动调用渲染就清除一下选中效果
                            FilterChain.this.clearSelection(-1);
                        }
                    }
                } catch (Throwable throwable) {
                    MTIKLog.logDebug("MTIKFilterChain", throwable.getMessage());
                }
                // Only in MultipleSelect mode does the listener also get the full filter list
                // after the event.
                if (FilterChain.this.manager.getInnerManager().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    ArrayList<MTIKFilter> allFilters = FilterChain.this.getAllFilters();
                    try {
                        FilterChain.this.manager.getResultListener().onFilterListChanged(allFilters);
                    } catch (Throwable throwable) {
                        MTIKLog.logDebug("MTIKFilterChain", throwable.getMessage());
                    }
                }
            }
        }, getContext());
    }

    @SuppressWarnings("unused")
    public void applyPuzzleTouch(MTIKOutTouchType eMotionType) {
        MTIKFilter currentFilter = getSelectedFilter();
        if (currentFilter != null && currentFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
            EditableFilter editableFilter = (EditableFilter) currentFilter;
            ArrayList<MTIKFilter> childFilters = editableFilter.getChildFilters();
            MTIKFilter targetFilter = editableFilter.getTargetFilter();
            MTIKFilter sourceFilter = editableFilter.getSourceFilter();

            manager.getResultListener().onOutTouch(childFilters, targetFilter, sourceFilter, eMotionType);
        } else {
            MTIKLog.logDebug("MTIKFilterChain", "not puzzle filter.");
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void removeFilter(final long uuid, final boolean afterRender) {
        MTIKLog.logInfoFormatted("MTIKFilterChain", "remove filter uuid %d.", uuid);
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                // Removals go to a clone because the loop iterates the live map's values; after
                // the loop, the live map's contents are replaced with the clone.
                HashMap<String, MTIKFilter> clone_filters_by_uuid = (HashMap<String, MTIKFilter>) FilterChain.this.filtersByIdentifier.clone();
                for (MTIKFilter filter : FilterChain.this.filtersByIdentifier.values()) {
                    String filter_identifier = filter.getIdentifier();
                    if (MTIKFilter.REMOVE_ALL_FILTERS == uuid) {
                        clone_filters_by_uuid.remove(filter_identifier);
                        // The wrapper is set to weak hold before dispose, as in
                        // removeFilterObject; setFilters sets it to false before disposing
                        // instead.
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    } else {
                        if (filter.getFilterUUID() == uuid) {
                            clone_filters_by_uuid.remove(filter_identifier);
                            filter.setIsWeakHold(true);
                            filter.dispose();
                            // For a single uuid, the loop stops at the first wrapper that matches.
                            break;
                        }
                    }
                }
                FilterChain.this.filtersByIdentifier.clear();
                FilterChain.this.filtersByIdentifier.putAll(clone_filters_by_uuid);
                FilterChain.this.manager.getInnerManager().removeFilter(uuid);
                if (FilterChain.this.manager.getDisplayView() != null) {
                    FilterChain.this.manager.getDisplayView().refreshSelectFilter();
                }
                if (afterRender) {
                    FilterChain.this.manager.render();
                }
            }
        }, getContext());
    }

    /**
     * Removes one known wrapper: it drops the wrapper from the map, disposes it and removes its
     * uuid from the inner manager. A null filter or one whose native handle is already 0 is only
     * logged, with a stack trace, before returning.
     */
    public void removeFilterObject(final MTIKFilter filter, final boolean afterRender) {
        if (filter == null || filter.nativeHandle() == 0) {
            MTIKLog.logDebug("MTIKFilterChain", "filter(@" + (filter != null ? filter.hashCode() : 0) + ") is already be remove.");
            PugLog.warnStackTrace("MTIKFilterChain", "removeFilter");
            return;
        }

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                // The uuid and identifier are read before dispose; the uuid is then used
                // afterwards for the inner manager call.
                long uuid = filter.getFilterUUID();
                String filterIdentifier = filter.getIdentifier();
                MTIKLog.logDebug("MTIKFilterChain", "remove2 filter nativeHandle: " + filter.nativeHandle() + ", isWeakHold:" + filter.isWeakHold() + ", uuid:" + filterIdentifier);
                FilterChain.this.filtersByIdentifier.remove(filterIdentifier);
                filter.setIsWeakHold(true);
                filter.dispose();
                MTIKLog.logDebugFormatted("MTIKFilterChain", "remove2 filter uuid %d.", uuid);
                FilterChain.this.manager.getInnerManager().removeFilter(uuid);
                if (FilterChain.this.manager.getDisplayView() != null) {
                    FilterChain.this.manager.getDisplayView().refreshSelectFilter();
                }
                if (afterRender) {
                    FilterChain.this.manager.render();
                }
            }
        }, getContext());
    }

    /**
     * Switching managers first removes and disposes every filter through the old manager, because
     * this.manager still points to the old one while removeFilter runs. The new manager is kept
     * only if it is initialized. Example: passing a manager whose isInitialized is false leaves
     * manager null, so every later call returns early. Passing the same manager again does
     * nothing.
     */
    public void setManager(final MTIKManager manager) {
        if (manager == this.manager) {
            return;
        }

        if (this.manager != null) {
            removeFilter(MTIKFilter.REMOVE_ALL_FILTERS, false);
        }

        this.manager = null;
        if (manager != null && manager.isInitialized()) {
            this.manager = manager;
        }
    }

    /**
     * Removes each filter through removeFilterObject without rendering, then refreshes the inner
     * manager's view once if afterRender is true; it does not call manager.render.
     */
    public void removeFilters(final ArrayList<MTIKFilter> filters, final boolean afterRender) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                for (MTIKFilter filter : filters) {
                    removeFilterObject(filter, false);
                }
                if (afterRender) {
                    FilterChain.this.manager.getInnerManager().refreshView();
                }
            }
        }, getContext());
    }

    /**
     * Forwards uuid to the inner manager unchanged; -1 is the value passed elsewhere in this class
     * to clear the selection. The display view, when present, is then refreshed.
     */
    public void selectFilter(final long uuid) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                FilterChain.this.manager.getInnerManager().selectFilter(uuid);
                if (FilterChain.this.manager.getDisplayView() != null) {
                    FilterChain.this.manager.getDisplayView().refreshSelectFilter();
                }
            }
        }, getContext());
    }

    /**
     * Sends the result of getAllFilters to the listener's onFilterListChanged; any Throwable from
     * that call is logged.
     */
    public void refreshFilters() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                final ArrayList<MTIKFilter> filters = FilterChain.this.getAllFilters();
                try {
                    FilterChain.this.manager.getResultListener().onFilterListChanged(filters);
                } catch (Throwable throwable) {
                    MTIKLog.logDebug("MTIKFilterChain", throwable.getMessage());
                }
            }
        }, getContext());
    }

    /**
     * Replaces the whole chain with filters and then applies chain_items, using
     * postAsyncWithContext, so callers learn it has finished through completeWithVoid. The
     * callback runs both on the uninitialized early return and at the normal end. Old filters are
     * disposed only if nothing still uses them; the selection is captured first and restored
     * afterwards.
     */
    public void setFilters(final ArrayList<MTIKFilter> filters, final ArrayList<ChainItem> chain_items, final Boolean afterRender,
                           final MTIKComplete.completeWithVoid completeWithVoid) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    if (completeWithVoid != null) {
                        completeWithVoid.complete();
                    }
                    return;
                }
                long begin_time = System.currentTimeMillis();
                ArrayList<MTIKFilter> old_filters = FilterChain.this.getFilters();
                ArrayList<MTIKFilter> need_remove_filters = new ArrayList<>(old_filters);
                //新传入的滤镜如果在旧列表中也存在，则不移除
                int need_remove_filters_size = need_remove_filters.size();
                // The loop walks backwards, so remove(i) only shifts entries that were already
                // checked. Example: old uuids [1, 2, 3] and new uuids [2, 4] leave [1, 3] to
                // remove.
                for (int i = need_remove_filters_size - 1; i >= 0; i--) {
                    for (MTIKFilter new_filter : filters) {
                        if (need_remove_filters.get(i).getFilterUUID() == new_filter.getFilterUUID()) {
                            need_remove_filters.remove(i);
                            break;
                        }
                    }
                }
                //去除滤镜管理器中持有的滤镜
                if (FilterChain.this.manager.getFilterManager() != null) {
                    // A filter that the manager's filter manager still lists is kept out of
                    // removal.
                    ArrayList<MTIKFilter> filterArrayList = FilterChain.this.manager.getFilterManager().getFilters();
                    for (int i = need_remove_filters.size() - 1; i >= 0; i--) {
                        for (int j = 0; j < filterArrayList.size(); j++) {
                            if (need_remove_filters.get(i).getFilterUUID() == filterArrayList.get(j).getFilterUUID()) {
                                need_remove_filters.remove(i);
                                break;
                            }
                        }
                    }
                }

                //如果新设置的Filter列表中有组的，需要移除组中的滤镜
                for (MTIKFilter filter : filters) {
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                        ArrayList<MTIKFilter> group_children = ((GroupFilter)filter).getChildFilters();
                        for (int i = need_remove_filters.size() - 1; i >= 0; i--) {
                            for (int j = 0; j < group_children.size(); j++) {
                                if (need_remove_filters.get(i).getFilterUUID() == group_children.get(j).getFilterUUID()) {
                                    need_remove_filters.remove(i);
                                    break;
                                }
                            }
                        }
                    } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        ArrayList<MTIKFilter> entity_group_children = ((EntityGroupFilter)filter).getChildFilters();
                        for (int i = need_remove_filters.size() - 1; i >= 0; i--) {
                            for (int j = 0; j < entity_group_children.size(); j++) {
                                if (need_remove_filters.get(i).getFilterUUID() == entity_group_children.get(j).getFilterUUID()) {
                                    need_remove_filters.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                //如果chain_items里面有组，需要移除掉组里面的滤镜
                if (chain_items != null) {
                    for (ChainItem chain_item : chain_items) {
                        if (chain_item instanceof EntityGroupChainItem) {
                            EntityGroupChainItem item = (EntityGroupChainItem) chain_item;
                            if (item.childFilters != null) {
                                for (int i = need_remove_filters.size() - 1; i >= 0; i--) {
                                    for (int j = 0; j < item.childFilters.size(); j++) {
                                        if (need_remove_filters.get(i).getFilterUUID() == item.childFilters.get(j).getFilterUUID()) {
                                            need_remove_filters.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (chain_item instanceof GroupChainItem) {
                            GroupChainItem item = (GroupChainItem) chain_item;
                            if (item.childFilters != null) {
                                for (int i = need_remove_filters.size() - 1; i >= 0; i--) {
                                    for (int j = 0; j < item.childFilters.size(); j++) {
                                        if (need_remove_filters.get(i).getFilterUUID() == item.childFilters.get(j).getFilterUUID()) {
                                            need_remove_filters.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //如果是组，需要判断是否有孩子
                for (MTIKFilter filter : need_remove_filters) {
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        EntityGroupFilter group = (EntityGroupFilter)filter;
                        boolean had_child = true;
                        for (MTIKFilter group_filter : group.getChildFilters()) {
                            boolean has_group_filter = false;
                            for (MTIKFilter new_filter : filters) {
                                if (new_filter.getIdentifier().equals(group_filter.getIdentifier())) {
                                    had_child = false;
                                    has_group_filter = true;
                                    break;
                                }
                            }
                            if (has_group_filter) {
                                break;
                            }
                        }
                        group.setChildrenUnused(had_child);
                    }
                }

                //释放需要移除的Filters
                for (MTIKFilter need_remove_filter : need_remove_filters) {
                    FilterChain.this.filtersByIdentifier.remove(need_remove_filter.getIdentifier());
                    // Here weak hold is set to false before dispose, unlike in removeFilter and
                    // removeFilterObject.
                    need_remove_filter.setIsWeakHold(false);
                    need_remove_filter.dispose();
                }
                // The filter list is read after the disposals above, so it reflects only the
                // filters that remain.
                ArrayList<MTIKFilter> old_all_filters = FilterChain.this.getAllFilters();
                // This list takes the uuid of the filter that is selected now. For an entity group
                // that has a selected child, the child's uuid is taken in place of the group's.
                ArrayList<Long> selected_uuids = new ArrayList<>();
                long current_selected_uuid = FilterChain.this.manager.getInnerManager().getSelectedFilterUUID();
                if (old_all_filters != null && old_all_filters.size() > 0) {
                    for (MTIKFilter filter : old_all_filters) {
                        boolean had_select = false;
                        if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                            EntityGroupFilter group = (EntityGroupFilter)filter;
                            if (group.getSelectedFilter() != null && (group.getFilterUUID() == current_selected_uuid
                                    || group.getSelectedFilter().getFilterUUID() == current_selected_uuid)) {
                                selected_uuids.add(group.getSelectedFilter().getFilterUUID());
                                had_select = true;
                            }
                        }
                        if (!had_select && filter.getFilterUUID() == current_selected_uuid) {
                            selected_uuids.add(filter.getFilterUUID());
                        }
                    }
                } else {
                    // An empty old list also falls back to -1.
                    selected_uuids.add((long) -1);
                }
                if (selected_uuids.isEmpty()) {
                    selected_uuids.add((long) -1);
                }
                need_remove_filters.clear();
                // Every filter is detached from the inner manager before the new list is added, so
                // the chain ends with the new filters in list order.
                FilterChain.this.manager.getInnerManager().detachFilter(MTIKFilter.REMOVE_ALL_FILTERS, false);
                //设置新的滤镜链
                for (MTIKFilter new_filter : filters) {
                    new_filter.setManager(FilterChain.this.manager);
                    FilterChain.this.manager.getInnerManager().addFilter(new_filter, MTIKFilter.LAST_FILTER, false);
                    String identifier = new_filter.getIdentifier();
                    FilterChain.this.filtersByIdentifier.put(identifier, new_filter);
                }

                if (chain_items != null) {
                    // Chain items run only after all new filters are in the chain. Each item gets
                    // the manager and then runs prepare and apply, in list order.
                    for (ChainItem chain_item : chain_items) {
                        chain_item.setManager(FilterChain.this.manager);
                        chain_item.prepare();
                        chain_item.apply();
                    }
                }
                // Each collected uuid is passed to selectFilter in list order. With no selected
                // filter before, the list holds -1.
                if (selected_uuids.size() > 0) {
                    for (long uuid : selected_uuids) {
                        FilterChain.this.selectFilter(uuid);
                    }
                }
                // The elapsed time is logged whether or not a render was requested.
                if (afterRender) {
                    FilterChain.this.manager.render();
                }
                long end_time = System.currentTimeMillis();
                MTIKLog.logWarnFormatted("MTIKFilterChain", "setFilters cost %d ms.", end_time - begin_time);
                if (completeWithVoid != null) {
                    completeWithVoid.complete();
                }
            }

        }, getContext());
    }

    /**
     * Passes id straight to the inner manager; dispatchEvent calls this with -1.
     */
    public void clearSelection(final long id) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                FilterChain.this.manager.getInnerManager().clearSelection(id);
            }
        }, getContext());
    }

    /**
     * Mirrors selectFilter, but calls the inner manager's focusFilter. copyFilter uses it to focus
     * the source after the copy has been selected.
     */
    public void focusFilter(final long id) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!FilterChain.this.isInitialized()) {
                    return;
                }
                FilterChain.this.manager.getInnerManager().focusFilter(id);
                if (FilterChain.this.manager.getDisplayView() != null) {
                    FilterChain.this.manager.getDisplayView().refreshSelectFilter();
                }
            }
        }, getContext());
    }
}
