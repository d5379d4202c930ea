/*
 * Groups seven child parameters under a single native parent handle: four alpha parameters, two
 * option parameters and one position parameter. setNativeInstance stores that handle and fetches a
 * separate child handle for each field from native getters. load and sync both run the base step
 * first and then the seven children in declaration order. The copy constructor and copyFrom walk
 * the same list.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEFilterParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamAlpha filterAlpha;
    @NonNull
    public final MTEEParamAlpha defocusAlpha;
    @NonNull
    public final MTEEParamAlpha ambianceAlpha;
    @NonNull
    public final MTEEParamAlpha saturationAlpha;
    @NonNull
    public final MTEEParamOption darkCornerOption;
    @NonNull
    public final MTEEParamOption blurAlongOption;
    @NonNull
    public final MTEEParamPosition focusPoints;

    public MTEEFilterParams() {
        filterAlpha = new MTEEParamAlpha();
        defocusAlpha = new MTEEParamAlpha();
        ambianceAlpha = new MTEEParamAlpha();
        saturationAlpha = new MTEEParamAlpha();
        darkCornerOption = new MTEEParamOption();
        blurAlongOption = new MTEEParamOption();
        focusPoints = new MTEEParamPosition();
    }

    /**
     * The fields are final, so this copies into the existing child objects. Every method here
     * lists the fields by hand, so a new field needs a line here and in load, sync,
     * setNativeInstance and the copy constructor. Without those lines it would be skipped by that
     * operation.
     */
    protected void copyFrom(@NonNull MTEEFilterParams other) {
        super.copyFrom(other);
        filterAlpha.copyFrom(other.filterAlpha);
        defocusAlpha.copyFrom(other.defocusAlpha);
        ambianceAlpha.copyFrom(other.ambianceAlpha);
        saturationAlpha.copyFrom(other.saturationAlpha);
        darkCornerOption.copyFrom(other.darkCornerOption);
        blurAlongOption.copyFrom(other.blurAlongOption);
        focusPoints.copyFrom(other.focusPoints);
    }

    @Override
    protected void load() {
        super.load();
        filterAlpha.load();
        defocusAlpha.load();
        ambianceAlpha.load();
        saturationAlpha.load();
        darkCornerOption.load();
        blurAlongOption.load();
        focusPoints.load();
    }

    @Override
    protected void setNativeInstance(long instance) {
        // The parent handle is written to the inherited field directly. Each of the seven children
        // then gets the handle that its own native getter returns for that parent.
        nativeInstance = instance;
        filterAlpha.setNativeInstance(native_getFilterAlpha(instance));
        defocusAlpha.setNativeInstance(native_getDefocusAlpha(instance));
        ambianceAlpha.setNativeInstance(native_getAmbianceAlpha(instance));
        saturationAlpha.setNativeInstance(native_getSaturationAlpha(instance));
        darkCornerOption.setNativeInstance(native_getDarkCornerOption(instance));
        blurAlongOption.setNativeInstance(native_getBlurAlongOption(instance));
        focusPoints.setNativeInstance(native_getFocusPoints(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        filterAlpha.sync();
        defocusAlpha.sync();
        ambianceAlpha.sync();
        saturationAlpha.sync();
        darkCornerOption.sync();
        blurAlongOption.sync();
        focusPoints.sync();
    }

    /**
     * Builds new child objects from the source's children, using the matching copy constructor for
     * the alpha, option and position types.
     */
    protected MTEEFilterParams(@NonNull MTEEFilterParams other) {
        super(other);
        filterAlpha = new MTEEParamAlpha(other.filterAlpha);
        defocusAlpha = new MTEEParamAlpha(other.defocusAlpha);
        ambianceAlpha = new MTEEParamAlpha(other.ambianceAlpha);
        saturationAlpha = new MTEEParamAlpha(other.saturationAlpha);
        darkCornerOption = new MTEEParamOption(other.darkCornerOption);
        blurAlongOption = new MTEEParamOption(other.blurAlongOption);
        focusPoints = new MTEEParamPosition(other.focusPoints);
    }

    private native long native_getFilterAlpha(long instance);

    private native long native_getDefocusAlpha(long instance);

    private native long native_getAmbianceAlpha(long instance);

    private native long native_getSaturationAlpha(long instance);

    private native long native_getDarkCornerOption(long instance);

    private native long native_getBlurAlongOption(long instance);

    private native long native_getFocusPoints(long instance);
}
