/*
 * Wraps one MTEEParamDegree named strong over a native instance, bound through native_getStrong;
 * setNativeInstance has to come before load, since load reads effectType and hasParams through the
 * stored handle before strong.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEBlurParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree strong;

    public MTEEBlurParams() {
        this.strong = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull final MTEEBlurParams params) {
        super.copyFrom(params);
        this.strong.copyFrom(params.strong);
    }

    @Override
    protected void load() {
        super.load();
        this.strong.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        this.nativeInstance = instance;
        this.strong.setNativeInstance(this.native_getStrong(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.strong.sync();
    }

    /**
     * The copy shares the native handle through the base constructor but gets a new strong object.
     */
    protected MTEEBlurParams(@NonNull final MTEEBlurParams params) {
        super(params);
        this.strong = new MTEEParamDegree(params.strong);
    }

    private native long native_getStrong(long n);
}
