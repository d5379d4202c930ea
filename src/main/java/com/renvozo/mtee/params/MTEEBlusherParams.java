/*
 * Pairs an MTEEParamAlpha and an MTEEParamColor over one native instance, each bound in
 * setNativeInstance to the sub-handle its native getter returns. load, sync and copyFrom visit the
 * base first, then alpha, then color.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEBlusherParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamAlpha alpha;
    @NonNull
    public final MTEEParamColor color;

    public MTEEBlusherParams() {
        this.alpha = new MTEEParamAlpha();
        this.color = new MTEEParamColor();
    }

    protected void copyFrom(@NonNull final MTEEBlusherParams params) {
        super.copyFrom(params);
        this.alpha.copyFrom(params.alpha);
        this.color.copyFrom(params.color);
    }

    @Override
    protected void load() {
        super.load();
        this.alpha.load();
        this.color.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        this.nativeInstance = instance;
        this.alpha.setNativeInstance(this.native_getAlpha(instance));
        this.color.setNativeInstance(this.native_getColor(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.alpha.sync();
        this.color.sync();
    }

    /**
     * New alpha and color objects are built, while the handle, effectType and hasParams come
     * across through the base constructor.
     */
    protected MTEEBlusherParams(@NonNull final MTEEBlusherParams params) {
        super(params);
        this.alpha = new MTEEParamAlpha(params.alpha);
        this.color = new MTEEParamColor(params.color);
    }

    private native long native_getAlpha(long n);

    private native long native_getColor(long n);
}
