package com.renvozo.mtimagekit.filters;

import com.renvozo.mtimagekit.MTIKManager;

/**
 * One saved step of a filter chain: what an editor changed on a filter, applied again when the
 * chain is restored (undo, redo, loading a saved chain).
 */
public abstract class ChainItem {
    protected MTIKFilter filter;
    protected MTIKFilter targetFilter;
    protected MTIKManager manager;

    public void setManager(MTIKManager manager) {
        this.manager = manager;
    }

    public void prepare() {
    }

    public void apply() {
        apply(manager);
    }

    public abstract void apply(MTIKManager manager);

    public void release() {
        filter = null;
        targetFilter = null;
    }
}
