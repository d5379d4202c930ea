/*
 * Holds two degree parameters, faceForehead and fluffyHair, beneath one native parent handle.
 * setNativeInstance stores the parent and fetches a child handle for each through its own native
 * getter. load, sync and copyFrom then process the base state first and the two children
 * afterward.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEHeadFaceliftParams extends MTEEBaseParams {

    @NonNull
    public final MTEEParamDegree faceForehead;
    @NonNull
    public final MTEEParamDegree fluffyHair;

    public MTEEHeadFaceliftParams() {
        faceForehead = new MTEEParamDegree();
        fluffyHair = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull MTEEHeadFaceliftParams other) {
        super.copyFrom(other);
        faceForehead.copyFrom(other.faceForehead);
        fluffyHair.copyFrom(other.fluffyHair);
    }

    @Override
    protected void load() {
        super.load();
        faceForehead.load();
        fluffyHair.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        // The parent handle goes straight into the inherited field. Each child's handle comes from
        // a separate native call that takes this parent handle.
        nativeInstance = instance;
        faceForehead.setNativeInstance(native_getFaceForehead(instance));
        fluffyHair.setNativeInstance(native_getFluffyHair(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        faceForehead.sync();
        fluffyHair.sync();
    }

    protected MTEEHeadFaceliftParams(@NonNull MTEEHeadFaceliftParams other) {
        super(other);
        faceForehead = new MTEEParamDegree(other.faceForehead);
        fluffyHair = new MTEEParamDegree(other.fluffyHair);
    }

    private native long native_getFaceForehead(long instance);

    private native long native_getFluffyHair(long instance);
}
