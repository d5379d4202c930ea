/*
 * Wraps one degree parameter, headScale, under a native parent handle. Load, sync and copy calls
 * go to the base first and then to that child.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEHeadParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree headScale;

    public MTEEHeadParams() {
        headScale = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull MTEEHeadParams other) {
        super.copyFrom(other);
        headScale.copyFrom(other.headScale);
    }

    @Override
    protected void load() {
        super.load();
        headScale.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        nativeInstance = instance;
        // headScale receives the handle its native getter returns for the parent handle, not the
        // parent handle itself.
        headScale.setNativeInstance(native_getHeadScale(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        headScale.sync();
    }

    protected MTEEHeadParams(@NonNull MTEEHeadParams other) {
        super(other);
        headScale = new MTEEParamDegree(other.headScale);
    }

    private native long native_getHeadScale(long instance);
}
