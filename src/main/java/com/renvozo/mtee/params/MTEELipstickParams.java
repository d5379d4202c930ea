/*
 * Binds an alpha parameter and a color parameter to one native parent handle. setNativeInstance
 * derives the child handles, and load and sync then call the base step, alpha and color in turn.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEELipstickParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamAlpha alpha;
    @NonNull
    public final MTEEParamColor color;

    public MTEELipstickParams() {
        alpha = new MTEEParamAlpha();
        color = new MTEEParamColor();
    }

    /**
     * Writes into the existing final children rather than swapping them, so outside references to
     * alpha or color stay attached to this instance.
     */
    protected void copyFrom(@NonNull MTEELipstickParams other) {
        super.copyFrom(other);
        alpha.copyFrom(other.alpha);
        color.copyFrom(other.color);
    }

    @Override
    protected void load() {
        super.load();
        alpha.load();
        color.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        nativeInstance = instance;
        alpha.setNativeInstance(native_getAlpha(instance));
        color.setNativeInstance(native_getColor(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        alpha.sync();
        color.sync();
    }

    protected MTEELipstickParams(@NonNull MTEELipstickParams other) {
        super(other);
        alpha = new MTEEParamAlpha(other.alpha);
        color = new MTEEParamColor(other.color);
    }

    private native long native_getAlpha(long instance);

    private native long native_getColor(long instance);
}
