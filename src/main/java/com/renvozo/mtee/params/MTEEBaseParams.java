/*
 * Root of the params classes, holding the native handle plus effectType and hasParams read through
 * it; setNativeInstance and sync are empty, so binding and syncing live in the subclasses.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEBaseParams {
    protected long nativeInstance;
    public int effectType;
    public boolean hasParams;

    protected MTEEBaseParams() {
        this.effectType = 0;
        this.hasParams = false;
    }

    protected void copyFrom(final MTEEBaseParams params) {
        this.nativeInstance = params.nativeInstance;
        this.effectType = params.effectType;
        this.hasParams = params.hasParams;
    }

    protected void load() {
        this.effectType = this.native_getEffectType(this.nativeInstance);
        this.hasParams = this.native_getHasParams(this.nativeInstance);
    }

    protected void setNativeInstance(final long nativeInstance) {
    }

    protected void sync() {
    }

    /**
     * copyFrom here resolves to the base overload, because the subclasses shown only add overloads
     * for their own type; their child fields are not yet assigned at this point.
     */
    protected MTEEBaseParams(@NonNull final MTEEBaseParams params) {
        this.copyFrom(params);
    }

    private native int native_getEffectType(long n);

    private native boolean native_getHasParams(long n);
}
