/*
 * Binds three MTEEParamDegree children, stereo, light and thick, to one native instance through
 * their native getters. setNativeInstance must come before load, because load reads effectType and
 * hasParams through the stored handle before each child. copyFrom and sync walk the base and then
 * the children in that order.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEDuDuLipParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree stereo;
    @NonNull
    public final MTEEParamDegree light;
    @NonNull
    public final MTEEParamDegree thick;

    public MTEEDuDuLipParams() {
        this.stereo = new MTEEParamDegree();
        this.light = new MTEEParamDegree();
        this.thick = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull final MTEEDuDuLipParams params) {
        super.copyFrom(params);
        this.stereo.copyFrom(params.stereo);
        this.light.copyFrom(params.light);
        this.thick.copyFrom(params.thick);
    }

    @Override
    protected void load() {
        super.load();
        this.stereo.load();
        this.light.load();
        this.thick.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        // Set directly, since the base version is empty; a handle that was never set stays 0.
        this.nativeInstance = instance;
        this.stereo.setNativeInstance(this.native_getStereo(instance));
        this.light.setNativeInstance(this.native_getLight(instance));
        this.thick.setNativeInstance(this.native_getThick(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.stereo.sync();
        this.light.sync();
        this.thick.sync();
    }

    /**
     * The base constructor carries over the native handle, so the copy names the same native
     * instance, while each child is a new object built from the source's child.
     */
    protected MTEEDuDuLipParams(@NonNull final MTEEDuDuLipParams params) {
        super(params);
        this.stereo = new MTEEParamDegree(params.stereo);
        this.light = new MTEEParamDegree(params.light);
        this.thick = new MTEEParamDegree(params.thick);
    }

    private native long native_getStereo(long n);

    private native long native_getLight(long n);

    private native long native_getThick(long n);
}
