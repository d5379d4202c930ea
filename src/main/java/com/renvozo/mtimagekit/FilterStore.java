/*
 * Java-side filter queue that PuzzleFilterChain reaches through MTIKManager.getCapabilityManager()
 * and drives by UUID for add, copy, find, select, focus, detach and remove. As written here, every
 * query returns null or false and every mutator returns without doing anything. The isChanged flag
 * is passed through unchanged from the chain's preview argument. The class is not final, so a
 * subclass can override these methods.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete.completeWithVoid;
import extend.ExtendInfo;

import java.util.ArrayList;

/**
 * 滤镜队列
 */
public class FilterStore extends NativeLibraryBase {

    /**
     * PuzzleFilterChain marks the filter weak-held right after this call returns.
     */
    public void addFilter(MTIKFilter filter, boolean isChanged) {

    }

    public MTIKFilter copyFilter(MTIKFilter filter, boolean isChanged) {
        return null;
    }

    public ArrayList<MTIKFilter> getAllFilters() {
        return null;
    }

    public ArrayList<MTIKFilter> getFilters() {
        return null;
    }

    /**
     * A null result makes PuzzleFilterChain lookups and single removals treat the UUID as unknown.
     */
    public MTIKFilter findFilter(long uuid) {
        return null;
    }

    public ExtendInfo getExtendInfo() {
        return null;
    }

    public MTIKFilter getSelectedFilter() {
        return null;
    }

    public void removeFilter(long uuid, boolean isChanged) {

    }

    /**
     * PuzzleFilterChain calls this with isGroup and isChanged both false, once per child, before
     * adding a group.
     */
    public void detachFilter(long uuid, boolean isGroup, boolean isChanged) {

    }

    public void selectFilter(long uuid) {

    }

    public void setFilters(ArrayList<MTIKFilter> filters, ArrayList<ChainItem> chain, Boolean isMainThread, MTIKComplete.completeWithVoid completion) {

    }

    public void focusFilter(long uuid) {
    }

    protected void onManagerSet(final MTIKManager manager) {

    }

    public boolean isEnabled(){
        return false;
    }

    public boolean isSingleFilterMode(){
        return false;
    }
}
