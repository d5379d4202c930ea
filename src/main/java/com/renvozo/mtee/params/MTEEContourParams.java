/*
 * Holds one MTEEParamAlpha over a native instance: setNativeInstance binds it to the sub-handle
 * from native_getAlpha, load reads effectType and hasParams before the child, and copyFrom, sync
 * and the copy constructor handle the base first and then alpha.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEContourParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamAlpha alpha;

    public MTEEContourParams() {
        this.alpha = new MTEEParamAlpha();
    }

    protected void copyFrom(@NonNull final MTEEContourParams params) {
        super.copyFrom(params);
        this.alpha.copyFrom(params.alpha);
    }

    @Override
    protected void load() {
        super.load();
        this.alpha.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        this.nativeInstance = instance;
        this.alpha.setNativeInstance(this.native_getAlpha(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.alpha.sync();
    }

    protected MTEEContourParams(@NonNull final MTEEContourParams params) {
        super(params);
        this.alpha = new MTEEParamAlpha(params.alpha);
    }

    private native long native_getAlpha(long n);
}
