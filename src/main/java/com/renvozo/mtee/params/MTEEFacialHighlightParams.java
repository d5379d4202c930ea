/*
 * Holds one alpha parameter bound to a native parent handle. Loading, syncing and copying handle
 * the base state before the alpha child.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEFacialHighlightParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamAlpha alpha;

    public MTEEFacialHighlightParams() {
        alpha = new MTEEParamAlpha();
    }

    protected void copyFrom(@NonNull MTEEFacialHighlightParams other) {
        super.copyFrom(other);
        alpha.copyFrom(other.alpha);
    }

    @Override
    protected void load() {
        super.load();
        alpha.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        nativeInstance = instance;
        alpha.setNativeInstance(native_getAlpha(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        alpha.sync();
    }

    /**
     * The copy gets a new alpha object built from the source's alpha, so the two instances do not
     * share it.
     */
    protected MTEEFacialHighlightParams(@NonNull MTEEFacialHighlightParams other) {
        super(other);
        alpha = new MTEEParamAlpha(other.alpha);
    }

    private native long native_getAlpha(long instance);
}
