/*
 * Holds temperature and hue as MTEEParamDegree children of one native instance. setNativeInstance
 * binds them to the sub-handles from their native getters, and load reads the base fields through
 * the stored handle before loading both children.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEColorToningParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree temperature;
    @NonNull
    public final MTEEParamDegree hue;

    public MTEEColorToningParams() {
        this.temperature = new MTEEParamDegree();
        this.hue = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull final MTEEColorToningParams params) {
        super.copyFrom(params);
        this.temperature.copyFrom(params.temperature);
        this.hue.copyFrom(params.hue);
    }

    @Override
    protected void load() {
        super.load();
        this.temperature.load();
        this.hue.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        this.nativeInstance = instance;
        this.temperature.setNativeInstance(this.native_getTemperature(instance));
        this.hue.setNativeInstance(this.native_getHue(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.temperature.sync();
        this.hue.sync();
    }

    /**
     * Declared ahead of the copy constructor but called only by setNativeInstance, which passes
     * this object's handle and hands the result to temperature.
     */
    private native long native_getTemperature(long n);

    private native long native_getHue(long n);

    /**
     * Copies share the native handle through the base constructor, while temperature and hue are
     * rebuilt as new objects.
     */
    protected MTEEColorToningParams(@NonNull final MTEEColorToningParams params) {
        super(params);
        this.temperature = new MTEEParamDegree(params.temperature);
        this.hue = new MTEEParamDegree(params.hue);
    }
}
