/*
 * Holds a fixed set of parameter objects, each an MTEEParamDegree or an MTEEParamOption, under one
 * MTEEBaseParams subclass and passes every lifecycle call on to them. The no-argument constructor
 * builds fresh children. The protected copy constructor builds new children from another group,
 * while copyFrom overwrites the existing children in place. setNativeInstance takes one native
 * handle for the whole group, stores it, and gives each child its own handle obtained from a
 * native getter named after that child. load and sync run the base-class step first and then the
 * same step on each child, and all four bulk methods visit the children in declaration order.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * Holds 58 children in final fields: 56 degrees and two options, bodyBlurOption and
 * fleckFlawOption. The child objects never change after construction; only their contents change
 * through copyFrom, load, sync and setNativeInstance. Adding a parameter means touching every list
 * of fields: the declaration, both constructors, copyFrom, load, setNativeInstance, sync and a new
 * native getter. A step left out of that list is never applied to that child.
 */
public class MTEEBeautyParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree blurDegree;
    @NonNull
    public final MTEEParamDegree bodyBlurDegree;
    /**
     * One of only two option-typed children. Each bulk method calls MTEEParamOption's copyFrom,
     * load, sync or setNativeInstance on it in the same position in the order as in the field
     * list.
     */
    @NonNull
    public final MTEEParamOption bodyBlurOption;
    @NonNull
    public final MTEEParamDegree bodyDullnessRemoveDegree;
    @NonNull
    public final MTEEParamDegree textureBlendDegree;
    @NonNull
    public final MTEEParamDegree faceColorDegree;
    @NonNull
    public final MTEEParamDegree sharpenDegree;
    @NonNull
    public final MTEEParamDegree contrastDegree;
    @NonNull
    public final MTEEParamDegree whiteTeethDegree;
    @NonNull
    public final MTEEParamDegree brightEyeDegree;
    @NonNull
    public final MTEEParamDegree removePouchDegree;
    @NonNull
    public final MTEEParamDegree autoContrastDegree;
    @NonNull
    public final MTEEParamDegree shadowLightDegree;
    /**
     * Typed as a degree like its neighbours despite the Alpha suffix, and bound through
     * native_getLaughLineAlpha.
     */
    @NonNull
    public final MTEEParamDegree laughLineAlpha;
    @NonNull
    public final MTEEParamDegree tearTroughDegree;
    @NonNull
    public final MTEEParamDegree shadowSmoothDegree;
    /**
     * A separate child from laughLineAlpha, with its own getter, so setting one leaves the other
     * unchanged.
     */
    @NonNull
    public final MTEEParamDegree laughLineNewDegree;
    @NonNull
    public final MTEEParamDegree noiseDegree;
    @NonNull
    public final MTEEParamDegree shadowColorDegree;
    @NonNull
    public final MTEEParamDegree highlightColorDegree;
    @NonNull
    public final MTEEParamDegree acneCleanDegree;
    @NonNull
    public final MTEEParamDegree acneRednessDegree;
    @NonNull
    public final MTEEParamDegree ambianceDegree;
    @NonNull
    public final MTEEParamDegree saturationDegree;
    @NonNull
    public final MTEEParamDegree dodgeBurnDegree;
    @NonNull
    public final MTEEParamDegree poresRefineDegree;
    @NonNull
    public final MTEEParamDegree appleCheekFillersDegree;
    @NonNull
    public final MTEEParamDegree foreheadFillersDegree;
    @NonNull
    public final MTEEParamDegree chinFillersDegree;
    @NonNull
    public final MTEEParamDegree eyeSocketFillersDegree;
    @NonNull
    public final MTEEParamDegree dullnessRemoveDegree;
    @NonNull
    public final MTEEParamDegree blueFaceLightenDegree;
    @NonNull
    public final MTEEParamDegree rednessLightenDegree;
    @NonNull
    public final MTEEParamDegree hairCleanDegree;
    @NonNull
    public final MTEEParamDegree skinCleanDegree;
    @NonNull
    public final MTEEParamDegree neckLineDegree;
    /**
     * The second and last option-typed child; every other field from here to the end is a degree.
     */
    @NonNull
    public final MTEEParamOption fleckFlawOption;
    @NonNull
    public final MTEEParamDegree lipstickRemoverDegree;
    @NonNull
    public final MTEEParamDegree eyeshadowRemoverDegree;
    @NonNull
    public final MTEEParamDegree facialRemoverDegree;
    @NonNull
    public final MTEEParamDegree lipstickDeepenDegree;
    @NonNull
    public final MTEEParamDegree eyebrowDeepenDegree;
    @NonNull
    public final MTEEParamDegree eyeshadowDeepenDegree;
    @NonNull
    public final MTEEParamDegree facialDeepenDegree;
    @NonNull
    public final MTEEParamDegree flawBrightenDegree;
    @NonNull
    public final MTEEParamDegree flawDarkenDegree;
    @NonNull
    public final MTEEParamDegree brightPupilDegree;
    @NonNull
    public final MTEEParamDegree clearEyeDegree;
    @NonNull
    public final MTEEParamDegree clearPupilDegree;
    @NonNull
    public final MTEEParamDegree jawlineShadowDegree;
    @NonNull
    public final MTEEParamDegree dodgeBurnAfterProcessDegree;
    /**
     * A degree-typed child distinct from sharpenDegree, with its own native getter,
     * native_getSharpenOffset, so the two hold separate values.
     */
    @NonNull
    public final MTEEParamDegree sharpenOffset;
    @NonNull
    public final MTEEParamDegree awbDegree;
    /**
     * faceColor0060Degree and faceColor0060AllDegree are independent children, each with its own
     * getter, so a value set in one is never copied into the other by this class.
     */
    @NonNull
    public final MTEEParamDegree faceColor0060Degree;
    @NonNull
    public final MTEEParamDegree faceColor0060AllDegree;
    @NonNull
    public final MTEEParamDegree exposureCorrectionDegree;
    @NonNull
    public final MTEEParamDegree lipPrintsRemoveDegree;
    @NonNull
    public final MTEEParamDegree autoLevelDegree;

    /**
     * Gives each field a new child built with that type's no-argument constructor, so a fresh
     * group shares no child object with any other instance. This constructor passes no native
     * handle to the children; binding happens only when setNativeInstance is called.
     */
    public MTEEBeautyParams() {
        // Java requires every final field to be assigned before the constructor ends, so a field
        // left out of this list would fail compilation rather than stay null.
        blurDegree = new MTEEParamDegree();
        bodyBlurDegree = new MTEEParamDegree();
        // Built as an MTEEParamOption, unlike the degree fields on either side; the type here must
        // match the declaration.
        bodyBlurOption = new MTEEParamOption();
        bodyDullnessRemoveDegree = new MTEEParamDegree();
        textureBlendDegree = new MTEEParamDegree();
        faceColorDegree = new MTEEParamDegree();
        sharpenDegree = new MTEEParamDegree();
        contrastDegree = new MTEEParamDegree();
        whiteTeethDegree = new MTEEParamDegree();
        brightEyeDegree = new MTEEParamDegree();
        removePouchDegree = new MTEEParamDegree();
        autoContrastDegree = new MTEEParamDegree();
        shadowLightDegree = new MTEEParamDegree();
        laughLineAlpha = new MTEEParamDegree();
        tearTroughDegree = new MTEEParamDegree();
        shadowSmoothDegree = new MTEEParamDegree();
        laughLineNewDegree = new MTEEParamDegree();
        noiseDegree = new MTEEParamDegree();
        shadowColorDegree = new MTEEParamDegree();
        highlightColorDegree = new MTEEParamDegree();
        acneCleanDegree = new MTEEParamDegree();
        acneRednessDegree = new MTEEParamDegree();
        ambianceDegree = new MTEEParamDegree();
        saturationDegree = new MTEEParamDegree();
        dodgeBurnDegree = new MTEEParamDegree();
        poresRefineDegree = new MTEEParamDegree();
        appleCheekFillersDegree = new MTEEParamDegree();
        foreheadFillersDegree = new MTEEParamDegree();
        chinFillersDegree = new MTEEParamDegree();
        eyeSocketFillersDegree = new MTEEParamDegree();
        dullnessRemoveDegree = new MTEEParamDegree();
        blueFaceLightenDegree = new MTEEParamDegree();
        rednessLightenDegree = new MTEEParamDegree();
        hairCleanDegree = new MTEEParamDegree();
        skinCleanDegree = new MTEEParamDegree();
        neckLineDegree = new MTEEParamDegree();
        // The only field besides bodyBlurOption that is constructed as an MTEEParamOption.
        fleckFlawOption = new MTEEParamOption();
        lipstickRemoverDegree = new MTEEParamDegree();
        eyeshadowRemoverDegree = new MTEEParamDegree();
        facialRemoverDegree = new MTEEParamDegree();
        lipstickDeepenDegree = new MTEEParamDegree();
        eyebrowDeepenDegree = new MTEEParamDegree();
        eyeshadowDeepenDegree = new MTEEParamDegree();
        facialDeepenDegree = new MTEEParamDegree();
        flawBrightenDegree = new MTEEParamDegree();
        flawDarkenDegree = new MTEEParamDegree();
        brightPupilDegree = new MTEEParamDegree();
        clearEyeDegree = new MTEEParamDegree();
        clearPupilDegree = new MTEEParamDegree();
        jawlineShadowDegree = new MTEEParamDegree();
        dodgeBurnAfterProcessDegree = new MTEEParamDegree();
        sharpenOffset = new MTEEParamDegree();
        awbDegree = new MTEEParamDegree();
        faceColor0060Degree = new MTEEParamDegree();
        faceColor0060AllDegree = new MTEEParamDegree();
        exposureCorrectionDegree = new MTEEParamDegree();
        lipPrintsRemoveDegree = new MTEEParamDegree();
        autoLevelDegree = new MTEEParamDegree();
    }

    protected void copyFrom(@NonNull MTEEBeautyParams other) {
        super.copyFrom(other);
        // Pairing is by field name only; because all degree children share one type, copying from
        // the wrong field of other would compile and mix two parameters with no error.
        blurDegree.copyFrom(other.blurDegree);
        bodyBlurDegree.copyFrom(other.bodyBlurDegree);
        bodyBlurOption.copyFrom(other.bodyBlurOption);
        bodyDullnessRemoveDegree.copyFrom(other.bodyDullnessRemoveDegree);
        textureBlendDegree.copyFrom(other.textureBlendDegree);
        faceColorDegree.copyFrom(other.faceColorDegree);
        sharpenDegree.copyFrom(other.sharpenDegree);
        contrastDegree.copyFrom(other.contrastDegree);
        whiteTeethDegree.copyFrom(other.whiteTeethDegree);
        brightEyeDegree.copyFrom(other.brightEyeDegree);
        removePouchDegree.copyFrom(other.removePouchDegree);
        autoContrastDegree.copyFrom(other.autoContrastDegree);
        shadowLightDegree.copyFrom(other.shadowLightDegree);
        laughLineAlpha.copyFrom(other.laughLineAlpha);
        tearTroughDegree.copyFrom(other.tearTroughDegree);
        shadowSmoothDegree.copyFrom(other.shadowSmoothDegree);
        laughLineNewDegree.copyFrom(other.laughLineNewDegree);
        noiseDegree.copyFrom(other.noiseDegree);
        shadowColorDegree.copyFrom(other.shadowColorDegree);
        highlightColorDegree.copyFrom(other.highlightColorDegree);
        acneCleanDegree.copyFrom(other.acneCleanDegree);
        acneRednessDegree.copyFrom(other.acneRednessDegree);
        ambianceDegree.copyFrom(other.ambianceDegree);
        saturationDegree.copyFrom(other.saturationDegree);
        dodgeBurnDegree.copyFrom(other.dodgeBurnDegree);
        poresRefineDegree.copyFrom(other.poresRefineDegree);
        appleCheekFillersDegree.copyFrom(other.appleCheekFillersDegree);
        foreheadFillersDegree.copyFrom(other.foreheadFillersDegree);
        chinFillersDegree.copyFrom(other.chinFillersDegree);
        eyeSocketFillersDegree.copyFrom(other.eyeSocketFillersDegree);
        dullnessRemoveDegree.copyFrom(other.dullnessRemoveDegree);
        blueFaceLightenDegree.copyFrom(other.blueFaceLightenDegree);
        rednessLightenDegree.copyFrom(other.rednessLightenDegree);
        hairCleanDegree.copyFrom(other.hairCleanDegree);
        skinCleanDegree.copyFrom(other.skinCleanDegree);
        neckLineDegree.copyFrom(other.neckLineDegree);
        // Option-to-option copy; the two option children are never copied into degree fields or
        // the reverse.
        fleckFlawOption.copyFrom(other.fleckFlawOption);
        lipstickRemoverDegree.copyFrom(other.lipstickRemoverDegree);
        eyeshadowRemoverDegree.copyFrom(other.eyeshadowRemoverDegree);
        facialRemoverDegree.copyFrom(other.facialRemoverDegree);
        lipstickDeepenDegree.copyFrom(other.lipstickDeepenDegree);
        eyebrowDeepenDegree.copyFrom(other.eyebrowDeepenDegree);
        eyeshadowDeepenDegree.copyFrom(other.eyeshadowDeepenDegree);
        facialDeepenDegree.copyFrom(other.facialDeepenDegree);
        flawBrightenDegree.copyFrom(other.flawBrightenDegree);
        flawDarkenDegree.copyFrom(other.flawDarkenDegree);
        brightPupilDegree.copyFrom(other.brightPupilDegree);
        clearEyeDegree.copyFrom(other.clearEyeDegree);
        clearPupilDegree.copyFrom(other.clearPupilDegree);
        jawlineShadowDegree.copyFrom(other.jawlineShadowDegree);
        dodgeBurnAfterProcessDegree.copyFrom(other.dodgeBurnAfterProcessDegree);
        // sharpenOffset copies only from other.sharpenOffset; sharpenDegree was already copied
        // separately above.
        sharpenOffset.copyFrom(other.sharpenOffset);
        awbDegree.copyFrom(other.awbDegree);
        faceColor0060Degree.copyFrom(other.faceColor0060Degree);
        faceColor0060AllDegree.copyFrom(other.faceColor0060AllDegree);
        exposureCorrectionDegree.copyFrom(other.exposureCorrectionDegree);
        lipPrintsRemoveDegree.copyFrom(other.lipPrintsRemoveDegree);
        // Last child copied. copyFrom calls neither load nor sync, so a caller who needs either of
        // those steps after copying must call it separately.
        autoLevelDegree.copyFrom(other.autoLevelDegree);
    }

    /**
     * Runs the base load first, then load on each child in declaration order. Each child receives
     * exactly one load call per call here, after the base-class load has returned.
     */
    @Override
    protected void load() {
        // Because the base step runs first, an exception thrown here propagates before any child
        // is loaded.
        super.load();
        blurDegree.load();
        bodyBlurDegree.load();
        // Dispatches to MTEEParamOption.load, not to the degree version used by its neighbours.
        bodyBlurOption.load();
        bodyDullnessRemoveDegree.load();
        textureBlendDegree.load();
        faceColorDegree.load();
        sharpenDegree.load();
        contrastDegree.load();
        whiteTeethDegree.load();
        brightEyeDegree.load();
        removePouchDegree.load();
        autoContrastDegree.load();
        shadowLightDegree.load();
        laughLineAlpha.load();
        tearTroughDegree.load();
        shadowSmoothDegree.load();
        laughLineNewDegree.load();
        noiseDegree.load();
        shadowColorDegree.load();
        highlightColorDegree.load();
        acneCleanDegree.load();
        acneRednessDegree.load();
        ambianceDegree.load();
        saturationDegree.load();
        dodgeBurnDegree.load();
        poresRefineDegree.load();
        appleCheekFillersDegree.load();
        foreheadFillersDegree.load();
        chinFillersDegree.load();
        eyeSocketFillersDegree.load();
        dullnessRemoveDegree.load();
        blueFaceLightenDegree.load();
        rednessLightenDegree.load();
        hairCleanDegree.load();
        skinCleanDegree.load();
        neckLineDegree.load();
        // The second and last option-typed load in the sequence.
        fleckFlawOption.load();
        lipstickRemoverDegree.load();
        eyeshadowRemoverDegree.load();
        facialRemoverDegree.load();
        lipstickDeepenDegree.load();
        eyebrowDeepenDegree.load();
        eyeshadowDeepenDegree.load();
        facialDeepenDegree.load();
        flawBrightenDegree.load();
        flawDarkenDegree.load();
        brightPupilDegree.load();
        clearEyeDegree.load();
        clearPupilDegree.load();
        jawlineShadowDegree.load();
        dodgeBurnAfterProcessDegree.load();
        sharpenOffset.load();
        awbDegree.load();
        faceColor0060Degree.load();
        faceColor0060AllDegree.load();
        exposureCorrectionDegree.load();
        lipPrintsRemoveDegree.load();
        // If any earlier child's load throws, this one and every child between them are skipped,
        // leaving the group partly loaded.
        autoLevelDegree.load();
    }

    /**
     * Binds the group and every child to native objects. The group handle goes into the inherited
     * nativeInstance field, and each child gets the long returned by the native getter named after
     * it, called with that same group handle. This override stores the handle itself and does not
     * call super.setNativeInstance.
     */
    @Override
    protected void setNativeInstance(long nativeInstance) {
        // Stored before any child is bound. The getters below receive the parameter, not the
        // field, so this order does not change what they are passed.
        this.nativeInstance = nativeInstance;
        // The pattern for every line below: for a handle value n passed in,
        // native_getBlurDegree(n) is called and the long it returns becomes blurDegree's handle.
        // Every getter has the same long-to-long signature, so a getter paired with the wrong
        // child would bind it to another parameter's native object without any type error.
        blurDegree.setNativeInstance(native_getBlurDegree(nativeInstance));
        bodyBlurDegree.setNativeInstance(native_getBodyBlurDegree(nativeInstance));
        // The option child gets its handle through MTEEParamOption.setNativeInstance; its getter
        // is declared the same way as the degree getters.
        bodyBlurOption.setNativeInstance(native_getBodyBlurOption(nativeInstance));
        bodyDullnessRemoveDegree.setNativeInstance(native_getBodyDullnessRemoveDegree(nativeInstance));
        textureBlendDegree.setNativeInstance(native_getTextureBlendDegree(nativeInstance));
        faceColorDegree.setNativeInstance(native_getFaceColorDegree(nativeInstance));
        sharpenDegree.setNativeInstance(native_getSharpenDegree(nativeInstance));
        contrastDegree.setNativeInstance(native_getContrastDegree(nativeInstance));
        whiteTeethDegree.setNativeInstance(native_getWhiteTeethDegree(nativeInstance));
        brightEyeDegree.setNativeInstance(native_getBrightEyeDegree(nativeInstance));
        removePouchDegree.setNativeInstance(native_getRemovePouchDegree(nativeInstance));
        autoContrastDegree.setNativeInstance(native_getAutoContrastDegree(nativeInstance));
        shadowLightDegree.setNativeInstance(native_getShadowLightDegree(nativeInstance));
        laughLineAlpha.setNativeInstance(native_getLaughLineAlpha(nativeInstance));
        tearTroughDegree.setNativeInstance(native_getTearTroughDegree(nativeInstance));
        shadowSmoothDegree.setNativeInstance(native_getShadowSmoothDegree(nativeInstance));
        laughLineNewDegree.setNativeInstance(native_getLaughLineNewDegree(nativeInstance));
        noiseDegree.setNativeInstance(native_getNoiseDegree(nativeInstance));
        shadowColorDegree.setNativeInstance(native_getShadowColorDegree(nativeInstance));
        highlightColorDegree.setNativeInstance(native_getHighlightColorDegree(nativeInstance));
        acneCleanDegree.setNativeInstance(native_getAcneCleanDegree(nativeInstance));
        acneRednessDegree.setNativeInstance(native_getAcneRednessDegree(nativeInstance));
        ambianceDegree.setNativeInstance(native_getAmbianceDegree(nativeInstance));
        saturationDegree.setNativeInstance(native_getSaturationDegree(nativeInstance));
        dodgeBurnDegree.setNativeInstance(native_getDodgeBurnDegree(nativeInstance));
        poresRefineDegree.setNativeInstance(native_getPoresRefineDegree(nativeInstance));
        appleCheekFillersDegree.setNativeInstance(native_getAppleCheekFillersDegree(nativeInstance));
        foreheadFillersDegree.setNativeInstance(native_getForeheadFillersDegree(nativeInstance));
        chinFillersDegree.setNativeInstance(native_getChinFillersDegree(nativeInstance));
        eyeSocketFillersDegree.setNativeInstance(native_getEyeSocketFillersDegree(nativeInstance));
        dullnessRemoveDegree.setNativeInstance(native_getDullnessRemoveDegree(nativeInstance));
        blueFaceLightenDegree.setNativeInstance(native_getBlueFaceLightenDegree(nativeInstance));
        rednessLightenDegree.setNativeInstance(native_getRednessLightenDegree(nativeInstance));
        hairCleanDegree.setNativeInstance(native_getHairCleanDegree(nativeInstance));
        skinCleanDegree.setNativeInstance(native_getSkinCleanDegree(nativeInstance));
        neckLineDegree.setNativeInstance(native_getNeckLineDegree(nativeInstance));
        // Handle for the second option child, taken from native_getFleckFlawOption with the same
        // group handle as all the others.
        fleckFlawOption.setNativeInstance(native_getFleckFlawOption(nativeInstance));
        lipstickRemoverDegree.setNativeInstance(native_getLipstickRemoverDegree(nativeInstance));
        eyeshadowRemoverDegree.setNativeInstance(native_getEyeshadowRemoverDegree(nativeInstance));
        facialRemoverDegree.setNativeInstance(native_getFacialRemoverDegree(nativeInstance));
        lipstickDeepenDegree.setNativeInstance(native_getLipstickDeepenDegree(nativeInstance));
        eyebrowDeepenDegree.setNativeInstance(native_getEyebrowDeepenDegree(nativeInstance));
        eyeshadowDeepenDegree.setNativeInstance(native_getEyeshadowDeepenDegree(nativeInstance));
        facialDeepenDegree.setNativeInstance(native_getFacialDeepenDegree(nativeInstance));
        flawBrightenDegree.setNativeInstance(native_getFlawBrightenDegree(nativeInstance));
        flawDarkenDegree.setNativeInstance(native_getFlawDarkenDegree(nativeInstance));
        brightPupilDegree.setNativeInstance(native_getBrightPupilDegree(nativeInstance));
        clearEyeDegree.setNativeInstance(native_getClearEyeDegree(nativeInstance));
        clearPupilDegree.setNativeInstance(native_getClearPupilDegree(nativeInstance));
        jawlineShadowDegree.setNativeInstance(native_getJawlineShadowDegree(nativeInstance));
        dodgeBurnAfterProcessDegree.setNativeInstance(native_getDodgeBurnAfterProcessDegree(nativeInstance));
        // sharpenOffset is bound through its own getter, separate from the one used for
        // sharpenDegree.
        sharpenOffset.setNativeInstance(native_getSharpenOffset(nativeInstance));
        awbDegree.setNativeInstance(native_getAwbDegree(nativeInstance));
        faceColor0060Degree.setNativeInstance(native_getFaceColor0060Degree(nativeInstance));
        faceColor0060AllDegree.setNativeInstance(native_getFaceColor0060AllDegree(nativeInstance));
        exposureCorrectionDegree.setNativeInstance(native_getExposureCorrectionDegree(nativeInstance));
        lipPrintsRemoveDegree.setNativeInstance(native_getLipPrintsRemoveDegree(nativeInstance));
        // Last binding; after it, each of the 58 children has received a handle from its own
        // getter.
        autoLevelDegree.setNativeInstance(native_getAutoLevelDegree(nativeInstance));
    }

    /**
     * Mirrors load: the base sync first, then every child once in declaration order.
     */
    @Override
    protected void sync() {
        // An exception here stops the call before any child is synced; one thrown by a child below
        // stops the children after it, leaving the group partly synced.
        super.sync();
        blurDegree.sync();
        bodyBlurDegree.sync();
        // Dispatches to MTEEParamOption.sync for the first option child.
        bodyBlurOption.sync();
        bodyDullnessRemoveDegree.sync();
        textureBlendDegree.sync();
        faceColorDegree.sync();
        sharpenDegree.sync();
        contrastDegree.sync();
        whiteTeethDegree.sync();
        brightEyeDegree.sync();
        removePouchDegree.sync();
        autoContrastDegree.sync();
        shadowLightDegree.sync();
        laughLineAlpha.sync();
        tearTroughDegree.sync();
        shadowSmoothDegree.sync();
        laughLineNewDegree.sync();
        noiseDegree.sync();
        shadowColorDegree.sync();
        highlightColorDegree.sync();
        acneCleanDegree.sync();
        acneRednessDegree.sync();
        ambianceDegree.sync();
        saturationDegree.sync();
        dodgeBurnDegree.sync();
        poresRefineDegree.sync();
        appleCheekFillersDegree.sync();
        foreheadFillersDegree.sync();
        chinFillersDegree.sync();
        eyeSocketFillersDegree.sync();
        dullnessRemoveDegree.sync();
        blueFaceLightenDegree.sync();
        rednessLightenDegree.sync();
        hairCleanDegree.sync();
        skinCleanDegree.sync();
        neckLineDegree.sync();
        // Dispatches to MTEEParamOption.sync for the second option child.
        fleckFlawOption.sync();
        lipstickRemoverDegree.sync();
        eyeshadowRemoverDegree.sync();
        facialRemoverDegree.sync();
        lipstickDeepenDegree.sync();
        eyebrowDeepenDegree.sync();
        eyeshadowDeepenDegree.sync();
        facialDeepenDegree.sync();
        flawBrightenDegree.sync();
        flawDarkenDegree.sync();
        brightPupilDegree.sync();
        clearEyeDegree.sync();
        clearPupilDegree.sync();
        jawlineShadowDegree.sync();
        dodgeBurnAfterProcessDegree.sync();
        sharpenOffset.sync();
        awbDegree.sync();
        faceColor0060Degree.sync();
        faceColor0060AllDegree.sync();
        exposureCorrectionDegree.sync();
        lipPrintsRemoveDegree.sync();
        // Last child synced; a new field needs a line here too, or it is never synced through the
        // group.
        autoLevelDegree.sync();
    }

    /**
     * Builds an independent copy: each field gets a new child made by that child type's copy
     * constructor from the matching field of other, so this group and other never share a child
     * object. Unlike copyFrom, which reuses this instance's existing children, this creates all 58
     * anew. setNativeInstance is not called here, so any handle the copy carries comes only from
     * the base and child copy constructors.
     */
    protected MTEEBeautyParams(@NonNull MTEEBeautyParams other) {
        // Java requires this call to come first, so the base part is copied before any child is
        // created.
        super(other);
        blurDegree = new MTEEParamDegree(other.blurDegree);
        bodyBlurDegree = new MTEEParamDegree(other.bodyBlurDegree);
        // Uses MTEEParamOption's copy constructor; the type must match both the field and the
        // child taken from other.
        bodyBlurOption = new MTEEParamOption(other.bodyBlurOption);
        bodyDullnessRemoveDegree = new MTEEParamDegree(other.bodyDullnessRemoveDegree);
        textureBlendDegree = new MTEEParamDegree(other.textureBlendDegree);
        faceColorDegree = new MTEEParamDegree(other.faceColorDegree);
        sharpenDegree = new MTEEParamDegree(other.sharpenDegree);
        contrastDegree = new MTEEParamDegree(other.contrastDegree);
        whiteTeethDegree = new MTEEParamDegree(other.whiteTeethDegree);
        brightEyeDegree = new MTEEParamDegree(other.brightEyeDegree);
        removePouchDegree = new MTEEParamDegree(other.removePouchDegree);
        autoContrastDegree = new MTEEParamDegree(other.autoContrastDegree);
        shadowLightDegree = new MTEEParamDegree(other.shadowLightDegree);
        laughLineAlpha = new MTEEParamDegree(other.laughLineAlpha);
        tearTroughDegree = new MTEEParamDegree(other.tearTroughDegree);
        shadowSmoothDegree = new MTEEParamDegree(other.shadowSmoothDegree);
        laughLineNewDegree = new MTEEParamDegree(other.laughLineNewDegree);
        noiseDegree = new MTEEParamDegree(other.noiseDegree);
        shadowColorDegree = new MTEEParamDegree(other.shadowColorDegree);
        highlightColorDegree = new MTEEParamDegree(other.highlightColorDegree);
        acneCleanDegree = new MTEEParamDegree(other.acneCleanDegree);
        acneRednessDegree = new MTEEParamDegree(other.acneRednessDegree);
        ambianceDegree = new MTEEParamDegree(other.ambianceDegree);
        saturationDegree = new MTEEParamDegree(other.saturationDegree);
        dodgeBurnDegree = new MTEEParamDegree(other.dodgeBurnDegree);
        poresRefineDegree = new MTEEParamDegree(other.poresRefineDegree);
        appleCheekFillersDegree = new MTEEParamDegree(other.appleCheekFillersDegree);
        foreheadFillersDegree = new MTEEParamDegree(other.foreheadFillersDegree);
        chinFillersDegree = new MTEEParamDegree(other.chinFillersDegree);
        eyeSocketFillersDegree = new MTEEParamDegree(other.eyeSocketFillersDegree);
        dullnessRemoveDegree = new MTEEParamDegree(other.dullnessRemoveDegree);
        blueFaceLightenDegree = new MTEEParamDegree(other.blueFaceLightenDegree);
        rednessLightenDegree = new MTEEParamDegree(other.rednessLightenDegree);
        hairCleanDegree = new MTEEParamDegree(other.hairCleanDegree);
        skinCleanDegree = new MTEEParamDegree(other.skinCleanDegree);
        neckLineDegree = new MTEEParamDegree(other.neckLineDegree);
        // Copy-constructs the second option child from other.fleckFlawOption.
        fleckFlawOption = new MTEEParamOption(other.fleckFlawOption);
        lipstickRemoverDegree = new MTEEParamDegree(other.lipstickRemoverDegree);
        eyeshadowRemoverDegree = new MTEEParamDegree(other.eyeshadowRemoverDegree);
        facialRemoverDegree = new MTEEParamDegree(other.facialRemoverDegree);
        lipstickDeepenDegree = new MTEEParamDegree(other.lipstickDeepenDegree);
        eyebrowDeepenDegree = new MTEEParamDegree(other.eyebrowDeepenDegree);
        eyeshadowDeepenDegree = new MTEEParamDegree(other.eyeshadowDeepenDegree);
        facialDeepenDegree = new MTEEParamDegree(other.facialDeepenDegree);
        flawBrightenDegree = new MTEEParamDegree(other.flawBrightenDegree);
        flawDarkenDegree = new MTEEParamDegree(other.flawDarkenDegree);
        brightPupilDegree = new MTEEParamDegree(other.brightPupilDegree);
        clearEyeDegree = new MTEEParamDegree(other.clearEyeDegree);
        clearPupilDegree = new MTEEParamDegree(other.clearPupilDegree);
        jawlineShadowDegree = new MTEEParamDegree(other.jawlineShadowDegree);
        dodgeBurnAfterProcessDegree = new MTEEParamDegree(other.dodgeBurnAfterProcessDegree);
        sharpenOffset = new MTEEParamDegree(other.sharpenOffset);
        awbDegree = new MTEEParamDegree(other.awbDegree);
        faceColor0060Degree = new MTEEParamDegree(other.faceColor0060Degree);
        faceColor0060AllDegree = new MTEEParamDegree(other.faceColor0060AllDegree);
        exposureCorrectionDegree = new MTEEParamDegree(other.exposureCorrectionDegree);
        lipPrintsRemoveDegree = new MTEEParamDegree(other.lipPrintsRemoveDegree);
        // The last final field assigned; as in the no-argument constructor, leaving one out fails
        // compilation.
        autoLevelDegree = new MTEEParamDegree(other.autoLevelDegree);
    }

    /**
     * Native getters for the children: each takes the group's handle and returns the long that
     * setNativeInstance passes to the child with the matching name. They are private and are
     * called only from setNativeInstance.
     */
    private native long native_getBlurDegree(long nativeInstance);

    private native long native_getBodyBlurDegree(long nativeInstance);

    /**
     * Feeds bodyBlurOption; its result goes to MTEEParamOption.setNativeInstance, not to the
     * degree version.
     */
    private native long native_getBodyBlurOption(long nativeInstance);

    private native long native_getBodyDullnessRemoveDegree(long nativeInstance);

    private native long native_getTextureBlendDegree(long nativeInstance);

    private native long native_getFaceColorDegree(long nativeInstance);

    private native long native_getSharpenDegree(long nativeInstance);

    private native long native_getContrastDegree(long nativeInstance);

    private native long native_getWhiteTeethDegree(long nativeInstance);

    private native long native_getBrightEyeDegree(long nativeInstance);

    private native long native_getRemovePouchDegree(long nativeInstance);

    private native long native_getAutoContrastDegree(long nativeInstance);

    private native long native_getShadowLightDegree(long nativeInstance);

    /**
     * Feeds laughLineAlpha, which is held as a degree like the other children.
     */
    private native long native_getLaughLineAlpha(long nativeInstance);

    private native long native_getTearTroughDegree(long nativeInstance);

    private native long native_getShadowSmoothDegree(long nativeInstance);

    /**
     * Feeds laughLineNewDegree; distinct from the laughLineAlpha getter above.
     */
    private native long native_getLaughLineNewDegree(long nativeInstance);

    private native long native_getNoiseDegree(long nativeInstance);

    private native long native_getShadowColorDegree(long nativeInstance);

    private native long native_getHighlightColorDegree(long nativeInstance);

    private native long native_getAcneCleanDegree(long nativeInstance);

    private native long native_getAcneRednessDegree(long nativeInstance);

    private native long native_getAmbianceDegree(long nativeInstance);

    private native long native_getSaturationDegree(long nativeInstance);

    private native long native_getDodgeBurnDegree(long nativeInstance);

    private native long native_getPoresRefineDegree(long nativeInstance);

    private native long native_getAppleCheekFillersDegree(long nativeInstance);

    private native long native_getForeheadFillersDegree(long nativeInstance);

    private native long native_getChinFillersDegree(long nativeInstance);

    private native long native_getEyeSocketFillersDegree(long nativeInstance);

    private native long native_getDullnessRemoveDegree(long nativeInstance);

    private native long native_getBlueFaceLightenDegree(long nativeInstance);

    private native long native_getRednessLightenDegree(long nativeInstance);

    private native long native_getHairCleanDegree(long nativeInstance);

    private native long native_getSkinCleanDegree(long nativeInstance);

    private native long native_getNeckLineDegree(long nativeInstance);

    /**
     * Feeds fleckFlawOption, the second option-typed child.
     */
    private native long native_getFleckFlawOption(long nativeInstance);

    private native long native_getLipstickRemoverDegree(long nativeInstance);

    private native long native_getEyeshadowRemoverDegree(long nativeInstance);

    private native long native_getFacialRemoverDegree(long nativeInstance);

    private native long native_getLipstickDeepenDegree(long nativeInstance);

    private native long native_getEyebrowDeepenDegree(long nativeInstance);

    private native long native_getEyeshadowDeepenDegree(long nativeInstance);

    private native long native_getFacialDeepenDegree(long nativeInstance);

    private native long native_getFlawBrightenDegree(long nativeInstance);

    private native long native_getFlawDarkenDegree(long nativeInstance);

    private native long native_getBrightPupilDegree(long nativeInstance);

    private native long native_getClearEyeDegree(long nativeInstance);

    private native long native_getClearPupilDegree(long nativeInstance);

    private native long native_getJawlineShadowDegree(long nativeInstance);

    private native long native_getDodgeBurnAfterProcessDegree(long nativeInstance);

    /**
     * Feeds sharpenOffset, separate from native_getSharpenDegree.
     */
    private native long native_getSharpenOffset(long nativeInstance);

    private native long native_getAwbDegree(long nativeInstance);

    /**
     * This getter and the next feed the two faceColor0060 children separately.
     */
    private native long native_getFaceColor0060Degree(long nativeInstance);

    private native long native_getFaceColor0060AllDegree(long nativeInstance);

    private native long native_getExposureCorrectionDegree(long nativeInstance);

    private native long native_getLipPrintsRemoveDegree(long nativeInstance);

    /**
     * Last getter, matching the last field; a new parameter needs its own getter here and a
     * matching call in setNativeInstance.
     */
    private native long native_getAutoLevelDegree(long nativeInstance);

}
