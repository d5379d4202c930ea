/*
 * Wraps a single degree parameter, faceTrans, under a native parent handle. It forwards load, sync
 * and copy calls to the base and then to that child.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEFacialFaceliftParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree faceTrans;

    public MTEEFacialFaceliftParams() {
        faceTrans = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull MTEEFacialFaceliftParams other) {
        super.copyFrom(other);
        faceTrans.copyFrom(other.faceTrans);
    }

    @Override
    protected void load() {
        super.load();
        faceTrans.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        nativeInstance = instance;
        // faceTrans is given its own handle, which a native getter returns for the parent handle.
        // It does not receive the parent handle itself.
        faceTrans.setNativeInstance(native_getFaceTrans(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        faceTrans.sync();
    }

    protected MTEEFacialFaceliftParams(@NonNull MTEEFacialFaceliftParams other) {
        super(other);
        faceTrans = new MTEEParamDegree(other.faceTrans);
    }

    private native long native_getFaceTrans(long instance);
}
