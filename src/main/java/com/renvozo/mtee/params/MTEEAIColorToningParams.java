/*
 * Binds five MTEEParamDegree children to one native instance. setNativeInstance stores the handle
 * and gives each child the sub-handle from its native getter. load reads effectType and hasParams
 * through that handle, then each child, so binding must come first. copyFrom and sync visit the
 * base and then the children in declaration order, so a new child has to be added to every method.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEAIColorToningParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree exposure;
    @NonNull
    public final MTEEParamDegree natureSaturation;
    @NonNull
    public final MTEEParamDegree brilliance;
    @NonNull
    public final MTEEParamDegree hue;
    @NonNull
    public final MTEEParamDegree dehaze;

    public MTEEAIColorToningParams() {
        this.exposure = new MTEEParamDegree();
        this.natureSaturation = new MTEEParamDegree();
        this.brilliance = new MTEEParamDegree();
        this.hue = new MTEEParamDegree();
        this.dehaze = new MTEEParamDegree();
    }

    /**
     * Overwrites the existing final children in place rather than replacing them, so references
     * held elsewhere see the copied values; the base step also takes over the source's native
     * handle.
     */
    protected void copyFrom(@NonNull final MTEEAIColorToningParams params) {
        super.copyFrom(params);
        this.exposure.copyFrom(params.exposure);
        this.natureSaturation.copyFrom(params.natureSaturation);
        this.brilliance.copyFrom(params.brilliance);
        this.hue.copyFrom(params.hue);
        this.dehaze.copyFrom(params.dehaze);
    }

    @Override
    protected void load() {
        super.load();
        this.exposure.load();
        this.natureSaturation.load();
        this.brilliance.load();
        this.hue.load();
        this.dehaze.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        this.nativeInstance = instance;
        this.exposure.setNativeInstance(this.native_getExposure(instance));
        this.natureSaturation.setNativeInstance(this.native_getNatureSaturation(instance));
        this.brilliance.setNativeInstance(this.native_getBrilliance(instance));
        this.hue.setNativeInstance(this.native_getHue(instance));
        this.dehaze.setNativeInstance(this.native_getDehaze(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.exposure.sync();
        this.natureSaturation.sync();
        this.brilliance.sync();
        this.hue.sync();
        this.dehaze.sync();
    }

    /**
     * The base constructor copies the handle, effectType and hasParams, so original and copy name
     * the same native instance, while each child is rebuilt through its own copy constructor.
     */
    protected MTEEAIColorToningParams(@NonNull final MTEEAIColorToningParams params) {
        super(params);
        this.exposure = new MTEEParamDegree(params.exposure);
        this.natureSaturation = new MTEEParamDegree(params.natureSaturation);
        this.brilliance = new MTEEParamDegree(params.brilliance);
        this.hue = new MTEEParamDegree(params.hue);
        this.dehaze = new MTEEParamDegree(params.dehaze);
    }

    private native long native_getExposure(long n);

    private native long native_getNatureSaturation(long n);

    private native long native_getBrilliance(long n);

    private native long native_getHue(long n);

    private native long native_getDehaze(long n);
}
