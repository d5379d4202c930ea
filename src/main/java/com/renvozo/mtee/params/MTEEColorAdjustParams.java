/*
 * Keeps thirteen MTEEParamDegree children in step with one native instance. setNativeInstance
 * stores the handle and binds each child to the sub-handle its native getter returns. load reads
 * effectType and hasParams through the stored handle and then loads each child, so binding must
 * happen first. copyFrom, sync and both constructors list the children in the same order, so a new
 * setting must appear in each of them and get its own native getter.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEColorAdjustParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree sharpen;
    @NonNull
    public final MTEEParamDegree highLight;
    @NonNull
    public final MTEEParamDegree shadows;
    @NonNull
    public final MTEEParamDegree comparison;
    @NonNull
    public final MTEEParamDegree saturation;
    @NonNull
    public final MTEEParamDegree temperature;
    @NonNull
    public final MTEEParamDegree tone;
    @NonNull
    public final MTEEParamDegree exposure;
    @NonNull
    public final MTEEParamDegree light;
    @NonNull
    public final MTEEParamDegree darkSpot;
    @NonNull
    public final MTEEParamDegree complexion;
    @NonNull
    public final MTEEParamDegree vibrance;
    @NonNull
    public final MTEEParamDegree contrast;

    /**
     * Every child is created before any handle exists; nativeInstance keeps its default of 0 until
     * setNativeInstance is called.
     */
    public MTEEColorAdjustParams() {
        this.sharpen = new MTEEParamDegree();
        this.highLight = new MTEEParamDegree();
        this.shadows = new MTEEParamDegree();
        this.comparison = new MTEEParamDegree();
        this.saturation = new MTEEParamDegree();
        this.temperature = new MTEEParamDegree();
        this.tone = new MTEEParamDegree();
        this.exposure = new MTEEParamDegree();
        this.light = new MTEEParamDegree();
        this.darkSpot = new MTEEParamDegree();
        this.complexion = new MTEEParamDegree();
        this.vibrance = new MTEEParamDegree();
        this.contrast = new MTEEParamDegree();
    }

    /**
     * Copies into the existing final children, so code holding, for example, the contrast object
     * sees the new state; the base copy also overwrites nativeInstance with the source's handle.
     */
    protected void copyFrom(@NonNull final MTEEColorAdjustParams params) {
        super.copyFrom(params);
        this.sharpen.copyFrom(params.sharpen);
        this.highLight.copyFrom(params.highLight);
        this.shadows.copyFrom(params.shadows);
        this.comparison.copyFrom(params.comparison);
        this.saturation.copyFrom(params.saturation);
        this.temperature.copyFrom(params.temperature);
        this.tone.copyFrom(params.tone);
        this.exposure.copyFrom(params.exposure);
        this.light.copyFrom(params.light);
        this.darkSpot.copyFrom(params.darkSpot);
        this.complexion.copyFrom(params.complexion);
        this.vibrance.copyFrom(params.vibrance);
        this.contrast.copyFrom(params.contrast);
    }

    @Override
    protected void load() {
        // Base fields are read through nativeInstance before the thirteen child loads, so calling
        // this before setNativeInstance passes 0 to native_getEffectType and native_getHasParams.
        super.load();
        this.sharpen.load();
        this.highLight.load();
        this.shadows.load();
        this.comparison.load();
        this.saturation.load();
        this.temperature.load();
        this.tone.load();
        this.exposure.load();
        this.light.load();
        this.darkSpot.load();
        this.complexion.load();
        this.vibrance.load();
        this.contrast.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        // Assigned directly because the base setNativeInstance does nothing; each child then
        // receives the value of its own getter for this handle, for example sharpen gets
        // native_getSharpen(instance) and contrast gets native_getContrast(instance).
        this.nativeInstance = instance;
        this.sharpen.setNativeInstance(this.native_getSharpen(instance));
        this.highLight.setNativeInstance(this.native_getHighLight(instance));
        this.shadows.setNativeInstance(this.native_getShadows(instance));
        this.comparison.setNativeInstance(this.native_getComparison(instance));
        this.saturation.setNativeInstance(this.native_getSaturation(instance));
        this.temperature.setNativeInstance(this.native_getTemperature(instance));
        this.tone.setNativeInstance(this.native_getTone(instance));
        this.exposure.setNativeInstance(this.native_getExposure(instance));
        this.light.setNativeInstance(this.native_getLight(instance));
        this.darkSpot.setNativeInstance(this.native_getDarkSpot(instance));
        this.complexion.setNativeInstance(this.native_getComplexion(instance));
        this.vibrance.setNativeInstance(this.native_getVibrance(instance));
        this.contrast.setNativeInstance(this.native_getContrast(instance));
    }

    @Override
    protected void sync() {
        // The base sync is empty, so the work is the thirteen child sync calls, made in
        // declaration order.
        super.sync();
        this.sharpen.sync();
        this.highLight.sync();
        this.shadows.sync();
        this.comparison.sync();
        this.saturation.sync();
        this.temperature.sync();
        this.tone.sync();
        this.exposure.sync();
        this.light.sync();
        this.darkSpot.sync();
        this.complexion.sync();
        this.vibrance.sync();
        this.contrast.sync();
    }

    /**
     * The base constructor copies the handle, effectType and hasParams, so both objects point at
     * the same native instance, while each child object is newly built from the source's child.
     */
    protected MTEEColorAdjustParams(@NonNull final MTEEColorAdjustParams params) {
        super(params);
        this.sharpen = new MTEEParamDegree(params.sharpen);
        this.highLight = new MTEEParamDegree(params.highLight);
        this.shadows = new MTEEParamDegree(params.shadows);
        this.comparison = new MTEEParamDegree(params.comparison);
        this.saturation = new MTEEParamDegree(params.saturation);
        this.temperature = new MTEEParamDegree(params.temperature);
        this.tone = new MTEEParamDegree(params.tone);
        this.exposure = new MTEEParamDegree(params.exposure);
        this.light = new MTEEParamDegree(params.light);
        this.darkSpot = new MTEEParamDegree(params.darkSpot);
        this.complexion = new MTEEParamDegree(params.complexion);
        this.vibrance = new MTEEParamDegree(params.vibrance);
        this.contrast = new MTEEParamDegree(params.contrast);
    }

    /**
     * Each getter takes this object's handle and returns one child's handle; within the class they
     * are called only from setNativeInstance.
     */
    private native long native_getSharpen(long n);

    private native long native_getHighLight(long n);

    private native long native_getShadows(long n);

    private native long native_getComparison(long n);

    private native long native_getSaturation(long n);

    private native long native_getTemperature(long n);

    private native long native_getTone(long n);

    private native long native_getExposure(long n);

    private native long native_getLight(long n);

    private native long native_getDarkSpot(long n);

    private native long native_getComplexion(long n);

    private native long native_getVibrance(long n);

    private native long native_getContrast(long n);
}
