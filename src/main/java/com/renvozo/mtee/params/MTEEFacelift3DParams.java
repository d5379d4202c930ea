/*
 * Collects five degree parameters under one native parent handle: noseFill, foreheadFill,
 * plumpCheeks, convexMouth and stretchFace. setNativeInstance binds the parent and fetches each
 * child's handle through that child's own native getter. load and sync then run the base step,
 * followed by the five children in declaration order. Copying either refreshes the existing
 * children in place through copyFrom or builds new ones in the protected copy constructor.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEFacelift3DParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree noseFill;
    @NonNull
    public final MTEEParamDegree foreheadFill;
    @NonNull
    public final MTEEParamDegree plumpCheeks;
    @NonNull
    public final MTEEParamDegree convexMouth;
    @NonNull
    public final MTEEParamDegree stretchFace;

    public MTEEFacelift3DParams() {
        noseFill = new MTEEParamDegree();
        foreheadFill = new MTEEParamDegree();
        plumpCheeks = new MTEEParamDegree();
        convexMouth = new MTEEParamDegree();
        stretchFace = new MTEEParamDegree();
    }

    /**
     * The five fields are final, so copying writes into the existing child objects and keeps them
     * as the same instances.
     */
    protected void copyFrom(@NonNull MTEEFacelift3DParams other) {
        super.copyFrom(other);
        noseFill.copyFrom(other.noseFill);
        foreheadFill.copyFrom(other.foreheadFill);
        plumpCheeks.copyFrom(other.plumpCheeks);
        convexMouth.copyFrom(other.convexMouth);
        stretchFace.copyFrom(other.stretchFace);
    }

    @Override
    protected void load() {
        super.load();
        noseFill.load();
        foreheadFill.load();
        plumpCheeks.load();
        convexMouth.load();
        stretchFace.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        // Only the parent handle is stored here. Each child gets a distinct handle that native
        // code derives from it, with one getter per field.
        nativeInstance = instance;
        noseFill.setNativeInstance(native_getNoseFill(instance));
        foreheadFill.setNativeInstance(native_getForeheadFill(instance));
        plumpCheeks.setNativeInstance(native_getPlumpCheeks(instance));
        convexMouth.setNativeInstance(native_getConvexMouth(instance));
        stretchFace.setNativeInstance(native_getStretchFace(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        noseFill.sync();
        foreheadFill.sync();
        plumpCheeks.sync();
        convexMouth.sync();
        stretchFace.sync();
    }

    /**
     * Each degree child is constructed anew from its counterpart, so the source and the copy hold
     * separate child objects.
     */
    protected MTEEFacelift3DParams(@NonNull MTEEFacelift3DParams other) {
        super(other);
        noseFill = new MTEEParamDegree(other.noseFill);
        foreheadFill = new MTEEParamDegree(other.foreheadFill);
        plumpCheeks = new MTEEParamDegree(other.plumpCheeks);
        convexMouth = new MTEEParamDegree(other.convexMouth);
        stretchFace = new MTEEParamDegree(other.stretchFace);
    }

    private native long native_getNoseFill(long instance);

    private native long native_getForeheadFill(long instance);

    private native long native_getPlumpCheeks(long instance);

    private native long native_getConvexMouth(long instance);

    private native long native_getStretchFace(long instance);
}
