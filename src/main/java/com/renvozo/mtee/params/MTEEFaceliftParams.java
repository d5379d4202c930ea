/*
 * Mirrors a native facelift parameter block as a fixed set of MTEEParamDegree objects, one per
 * adjustment, and moves them through the same lifecycle as the MTEEBaseParams base. Each of load,
 * sync and copyFrom first calls the base version and then makes the same call on every degree
 * field, always in one fixed order. setNativeInstance instead stores the parent handle and uses
 * one private native getter per field to fetch the child handle that field is bound to. Because
 * every degree field appears in each of these methods, adding one means editing all of them and
 * adding its native getter.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * The base class handles its own state through the super calls in each method below; this subclass
 * only adds the degree fields and their native bindings.
 */
public class MTEEFaceliftParams extends MTEEBaseParams {

    @NonNull
    public final MTEEParamDegree eyeTrans;
    @NonNull
    public final MTEEParamDegree eyeDistance;
    @NonNull
    public final MTEEParamDegree eyeCorner;
    @NonNull
    public final MTEEParamDegree eyelid;
    @NonNull
    public final MTEEParamDegree eyeHeight;
    @NonNull
    public final MTEEParamDegree eyeWidth;
    @NonNull
    public final MTEEParamDegree eyeTilt;
    @NonNull
    public final MTEEParamDegree smilingEyes;
    @NonNull
    public final MTEEParamDegree innerCanthusAdj;
    @NonNull
    public final MTEEParamDegree eyeSlender;
    @NonNull
    public final MTEEParamDegree faceTrans;
    @NonNull
    public final MTEEParamDegree faceWhittle;
    @NonNull
    public final MTEEParamDegree faceSmaller;
    @NonNull
    public final MTEEParamDegree faceNarrow;
    @NonNull
    public final MTEEParamDegree faceShort;
    @NonNull
    public final MTEEParamDegree faceWidth;
    @NonNull
    public final MTEEParamDegree faceForehead;
    @NonNull
    public final MTEEParamDegree faceTemple;
    @NonNull
    public final MTEEParamDegree cheekBone;
    @NonNull
    public final MTEEParamDegree jawTrans;
    @NonNull
    public final MTEEParamDegree mandible;
    @NonNull
    public final MTEEParamDegree squareJaw;
    @NonNull
    public final MTEEParamDegree scaleAlaNasi;
    @NonNull
    public final MTEEParamDegree shrinkNose;
    @NonNull
    public final MTEEParamDegree noseLonger;
    @NonNull
    public final MTEEParamDegree nasalTip;
    @NonNull
    public final MTEEParamDegree nasalRoot;
    @NonNull
    public final MTEEParamDegree mouthTrans;
    @NonNull
    public final MTEEParamDegree philtrumWarp;
    @NonNull
    public final MTEEParamDegree mouthBreadth;
    /**
     * upperLip and lowerLip are separate fields from thinUpperLip and thinLowerLip, each with its
     * own native getter, and no code in this class links their values.
     */
    @NonNull
    public final MTEEParamDegree upperLip;
    @NonNull
    public final MTEEParamDegree lowerLip;
    @NonNull
    public final MTEEParamDegree lipHeight;
    @NonNull
    public final MTEEParamDegree comicMouthShapeM;
    @NonNull
    public final MTEEParamDegree eyebrowsCompre;
    @NonNull
    public final MTEEParamDegree eyebrowsHeight;
    @NonNull
    public final MTEEParamDegree eyebrowsTilt;
    @NonNull
    public final MTEEParamDegree eyebrowsDistance;
    @NonNull
    public final MTEEParamDegree eyebrowsSize;
    @NonNull
    public final MTEEParamDegree eyebrowsRidge;
    /**
     * Like the other degrees, these two are handled one by one in every method; no method here
     * reads one of them to set another.
     */
    @NonNull
    public final MTEEParamDegree thinUpperLip;
    @NonNull
    public final MTEEParamDegree thinLowerLip;
    @NonNull
    public final MTEEParamDegree outerEyeCorner;
    @NonNull
    public final MTEEParamDegree innerEyeCorner;
    @NonNull
    public final MTEEParamDegree chinImplants;
    @NonNull
    public final MTEEParamDegree faceFold;
    @NonNull
    public final MTEEParamDegree babyFace;
    /**
     * The left and right variants are independent fields, each bound to its own handle, so setting
     * leftOxeye has no effect on rightOxeye within this class.
     */
    @NonNull
    public final MTEEParamDegree leftOxeye;
    @NonNull
    public final MTEEParamDegree rightOxeye;
    /**
     * eyeEnd, leftEyeEnd and rightEyeEnd are three unrelated degrees as far as this code goes;
     * each is created, copied, loaded, bound and synced on its own.
     */
    @NonNull
    public final MTEEParamDegree eyeEnd;
    @NonNull
    public final MTEEParamDegree leftEyeEnd;
    @NonNull
    public final MTEEParamDegree rightEyeEnd;
    /**
     * The same three-way split holds for enlargePupil and its left and right variants: three
     * objects and three native getters.
     */
    @NonNull
    public final MTEEParamDegree enlargePupil;
    @NonNull
    public final MTEEParamDegree leftEnlargePupil;
    @NonNull
    public final MTEEParamDegree rightEnlargePupil;

    /**
     * Creates a default MTEEParamDegree for every adjustment. This constructor attaches no native
     * handle itself, and the degrees are bound only when setNativeInstance is called.
     */
    public MTEEFaceliftParams() {
        // Java requires every final field to be assigned exactly once in every constructor. A
        // degree added to the declarations but left out here, or out of the copy constructor,
        // fails to compile.
        eyeTrans = new MTEEParamDegree();
        eyeDistance = new MTEEParamDegree();
        eyeCorner = new MTEEParamDegree();
        eyelid = new MTEEParamDegree();
        eyeHeight = new MTEEParamDegree();
        eyeWidth = new MTEEParamDegree();
        eyeTilt = new MTEEParamDegree();
        smilingEyes = new MTEEParamDegree();
        innerCanthusAdj = new MTEEParamDegree();
        eyeSlender = new MTEEParamDegree();
        faceTrans = new MTEEParamDegree();
        faceWhittle = new MTEEParamDegree();
        faceSmaller = new MTEEParamDegree();
        faceNarrow = new MTEEParamDegree();
        faceShort = new MTEEParamDegree();
        faceWidth = new MTEEParamDegree();
        faceForehead = new MTEEParamDegree();
        faceTemple = new MTEEParamDegree();
        cheekBone = new MTEEParamDegree();
        jawTrans = new MTEEParamDegree();
        mandible = new MTEEParamDegree();
        squareJaw = new MTEEParamDegree();
        scaleAlaNasi = new MTEEParamDegree();
        shrinkNose = new MTEEParamDegree();
        noseLonger = new MTEEParamDegree();
        nasalTip = new MTEEParamDegree();
        nasalRoot = new MTEEParamDegree();
        mouthTrans = new MTEEParamDegree();
        philtrumWarp = new MTEEParamDegree();
        mouthBreadth = new MTEEParamDegree();
        upperLip = new MTEEParamDegree();
        lowerLip = new MTEEParamDegree();
        lipHeight = new MTEEParamDegree();
        comicMouthShapeM = new MTEEParamDegree();
        eyebrowsCompre = new MTEEParamDegree();
        eyebrowsHeight = new MTEEParamDegree();
        eyebrowsTilt = new MTEEParamDegree();
        eyebrowsDistance = new MTEEParamDegree();
        eyebrowsSize = new MTEEParamDegree();
        eyebrowsRidge = new MTEEParamDegree();
        thinUpperLip = new MTEEParamDegree();
        thinLowerLip = new MTEEParamDegree();
        outerEyeCorner = new MTEEParamDegree();
        innerEyeCorner = new MTEEParamDegree();
        chinImplants = new MTEEParamDegree();
        faceFold = new MTEEParamDegree();
        babyFace = new MTEEParamDegree();
        leftOxeye = new MTEEParamDegree();
        rightOxeye = new MTEEParamDegree();
        eyeEnd = new MTEEParamDegree();
        leftEyeEnd = new MTEEParamDegree();
        rightEyeEnd = new MTEEParamDegree();
        enlargePupil = new MTEEParamDegree();
        leftEnlargePupil = new MTEEParamDegree();
        rightEnlargePupil = new MTEEParamDegree();
    }

    /**
     * Copies another instance's values into the degree objects this one already holds, since the
     * final fields cannot be reassigned. After the call, eyeTrans and the others are still the
     * same objects they were, so any references held elsewhere stay valid.
     */
    protected void copyFrom(@NonNull MTEEFaceliftParams params) {
        // The base part is copied before any degree. If params were null despite @NonNull, this
        // call or the later access params.eyeTrans throws NullPointerException.
        super.copyFrom(params);

        // Each degree copies only from the field of the same name in the source. Pairing two
        // different fields here would compile and silently move one adjustment's value into
        // another.
        eyeTrans.copyFrom(params.eyeTrans);
        eyeDistance.copyFrom(params.eyeDistance);
        eyeCorner.copyFrom(params.eyeCorner);
        eyelid.copyFrom(params.eyelid);
        eyeHeight.copyFrom(params.eyeHeight);
        eyeWidth.copyFrom(params.eyeWidth);
        eyeTilt.copyFrom(params.eyeTilt);
        smilingEyes.copyFrom(params.smilingEyes);
        innerCanthusAdj.copyFrom(params.innerCanthusAdj);
        eyeSlender.copyFrom(params.eyeSlender);
        faceTrans.copyFrom(params.faceTrans);
        faceWhittle.copyFrom(params.faceWhittle);
        faceSmaller.copyFrom(params.faceSmaller);
        faceNarrow.copyFrom(params.faceNarrow);
        faceShort.copyFrom(params.faceShort);
        faceWidth.copyFrom(params.faceWidth);
        faceForehead.copyFrom(params.faceForehead);
        faceTemple.copyFrom(params.faceTemple);
        cheekBone.copyFrom(params.cheekBone);
        jawTrans.copyFrom(params.jawTrans);
        mandible.copyFrom(params.mandible);
        squareJaw.copyFrom(params.squareJaw);
        scaleAlaNasi.copyFrom(params.scaleAlaNasi);
        shrinkNose.copyFrom(params.shrinkNose);
        noseLonger.copyFrom(params.noseLonger);
        nasalTip.copyFrom(params.nasalTip);
        nasalRoot.copyFrom(params.nasalRoot);
        mouthTrans.copyFrom(params.mouthTrans);
        philtrumWarp.copyFrom(params.philtrumWarp);
        mouthBreadth.copyFrom(params.mouthBreadth);
        upperLip.copyFrom(params.upperLip);
        lowerLip.copyFrom(params.lowerLip);
        lipHeight.copyFrom(params.lipHeight);
        comicMouthShapeM.copyFrom(params.comicMouthShapeM);
        eyebrowsCompre.copyFrom(params.eyebrowsCompre);
        eyebrowsHeight.copyFrom(params.eyebrowsHeight);
        eyebrowsTilt.copyFrom(params.eyebrowsTilt);
        eyebrowsDistance.copyFrom(params.eyebrowsDistance);
        eyebrowsSize.copyFrom(params.eyebrowsSize);
        eyebrowsRidge.copyFrom(params.eyebrowsRidge);
        thinUpperLip.copyFrom(params.thinUpperLip);
        thinLowerLip.copyFrom(params.thinLowerLip);
        outerEyeCorner.copyFrom(params.outerEyeCorner);
        innerEyeCorner.copyFrom(params.innerEyeCorner);
        chinImplants.copyFrom(params.chinImplants);
        faceFold.copyFrom(params.faceFold);
        babyFace.copyFrom(params.babyFace);
        leftOxeye.copyFrom(params.leftOxeye);
        rightOxeye.copyFrom(params.rightOxeye);
        // The combined and per-side eye-end degrees are copied separately, so copying eyeEnd
        // leaves leftEyeEnd and rightEyeEnd to their own lines.
        eyeEnd.copyFrom(params.eyeEnd);
        leftEyeEnd.copyFrom(params.leftEyeEnd);
        rightEyeEnd.copyFrom(params.rightEyeEnd);
        enlargePupil.copyFrom(params.enlargePupil);
        leftEnlargePupil.copyFrom(params.leftEnlargePupil);
        rightEnlargePupil.copyFrom(params.rightEnlargePupil);
    }

    /**
     * Runs the base load and then load on every degree in declaration order. No logic of this
     * class runs between those calls, so the effect on each field is whatever MTEEParamDegree.load
     * does.
     */
    @Override
    protected void load() {
        super.load();

        eyeTrans.load();
        eyeDistance.load();
        eyeCorner.load();
        eyelid.load();
        eyeHeight.load();
        eyeWidth.load();
        eyeTilt.load();
        smilingEyes.load();
        innerCanthusAdj.load();
        eyeSlender.load();
        faceTrans.load();
        faceWhittle.load();
        faceSmaller.load();
        faceNarrow.load();
        faceShort.load();
        faceWidth.load();
        faceForehead.load();
        faceTemple.load();
        cheekBone.load();
        jawTrans.load();
        mandible.load();
        squareJaw.load();
        scaleAlaNasi.load();
        shrinkNose.load();
        noseLonger.load();
        nasalTip.load();
        nasalRoot.load();
        mouthTrans.load();
        philtrumWarp.load();
        mouthBreadth.load();
        upperLip.load();
        lowerLip.load();
        lipHeight.load();
        comicMouthShapeM.load();
        eyebrowsCompre.load();
        eyebrowsHeight.load();
        eyebrowsTilt.load();
        eyebrowsDistance.load();
        eyebrowsSize.load();
        eyebrowsRidge.load();
        thinUpperLip.load();
        thinLowerLip.load();
        outerEyeCorner.load();
        innerEyeCorner.load();
        chinImplants.load();
        faceFold.load();
        babyFace.load();
        leftOxeye.load();
        rightOxeye.load();
        eyeEnd.load();
        leftEyeEnd.load();
        rightEyeEnd.load();
        enlargePupil.load();
        leftEnlargePupil.load();
        rightEnlargePupil.load();
    }

    /**
     * Binds this object and its degrees to native data. The parent handle goes into the inherited
     * nativeInstance field, and each degree receives the handle that its own native getter returns
     * for that parent. Unlike load, sync and the copyFrom method, this override does not call the
     * superclass version.
     */
    @Override
    protected void setNativeInstance(long nativeInstance) {
        // The getters below receive the parameter rather than reading the field, but both hold the
        // same value, so the stored parent and the children agree. A zero handle is stored and
        // passed on unchanged, because nothing here inspects it.
        this.nativeInstance = nativeInstance;

        // Example: for parent handle h, eyeTrans is bound to native_getEyeTrans(h). Swapping two
        // getters between lines would bind a degree to another adjustment's native data without
        // any error on the Java side.
        eyeTrans.setNativeInstance(native_getEyeTrans(nativeInstance));
        eyeDistance.setNativeInstance(native_getEyeDistance(nativeInstance));
        eyeCorner.setNativeInstance(native_getEyeCorner(nativeInstance));
        eyelid.setNativeInstance(native_getEyelid(nativeInstance));
        eyeHeight.setNativeInstance(native_getEyeHeight(nativeInstance));
        eyeWidth.setNativeInstance(native_getEyeWidth(nativeInstance));
        eyeTilt.setNativeInstance(native_getEyeTilt(nativeInstance));
        smilingEyes.setNativeInstance(native_getSmilingEyes(nativeInstance));
        innerCanthusAdj.setNativeInstance(native_getInnerCanthusAdj(nativeInstance));
        eyeSlender.setNativeInstance(native_getEyeSlender(nativeInstance));
        faceTrans.setNativeInstance(native_getFaceTrans(nativeInstance));
        faceWhittle.setNativeInstance(native_getFaceWhittle(nativeInstance));
        faceSmaller.setNativeInstance(native_getFaceSmaller(nativeInstance));
        faceNarrow.setNativeInstance(native_getFaceNarrow(nativeInstance));
        faceShort.setNativeInstance(native_getFaceShort(nativeInstance));
        faceWidth.setNativeInstance(native_getFaceWidth(nativeInstance));
        faceForehead.setNativeInstance(native_getFaceForehead(nativeInstance));
        faceTemple.setNativeInstance(native_getFaceTemple(nativeInstance));
        cheekBone.setNativeInstance(native_getCheekBone(nativeInstance));
        jawTrans.setNativeInstance(native_getJawTrans(nativeInstance));
        mandible.setNativeInstance(native_getMandible(nativeInstance));
        squareJaw.setNativeInstance(native_getSquareJaw(nativeInstance));
        scaleAlaNasi.setNativeInstance(native_getScaleAlaNasi(nativeInstance));
        shrinkNose.setNativeInstance(native_getShrinkNose(nativeInstance));
        noseLonger.setNativeInstance(native_getNoseLonger(nativeInstance));
        nasalTip.setNativeInstance(native_getNasalTip(nativeInstance));
        nasalRoot.setNativeInstance(native_getNasalRoot(nativeInstance));
        mouthTrans.setNativeInstance(native_getMouthTrans(nativeInstance));
        philtrumWarp.setNativeInstance(native_getPhiltrumWarp(nativeInstance));
        mouthBreadth.setNativeInstance(native_getMouthBreadth(nativeInstance));
        upperLip.setNativeInstance(native_getUpperLip(nativeInstance));
        lowerLip.setNativeInstance(native_getLowerLip(nativeInstance));
        lipHeight.setNativeInstance(native_getLipHeight(nativeInstance));
        comicMouthShapeM.setNativeInstance(native_getComicMouthShapeM(nativeInstance));
        eyebrowsCompre.setNativeInstance(native_getEyebrowsCompre(nativeInstance));
        eyebrowsHeight.setNativeInstance(native_getEyebrowsHeight(nativeInstance));
        eyebrowsTilt.setNativeInstance(native_getEyebrowsTilt(nativeInstance));
        eyebrowsDistance.setNativeInstance(native_getEyebrowsDistance(nativeInstance));
        eyebrowsSize.setNativeInstance(native_getEyebrowsSize(nativeInstance));
        eyebrowsRidge.setNativeInstance(native_getEyebrowsRidge(nativeInstance));
        thinUpperLip.setNativeInstance(native_getThinUpperLip(nativeInstance));
        thinLowerLip.setNativeInstance(native_getThinLowerLip(nativeInstance));
        outerEyeCorner.setNativeInstance(native_getOuterEyeCorner(nativeInstance));
        innerEyeCorner.setNativeInstance(native_getInnerEyeCorner(nativeInstance));
        chinImplants.setNativeInstance(native_getChinImplants(nativeInstance));
        faceFold.setNativeInstance(native_getFaceFold(nativeInstance));
        babyFace.setNativeInstance(native_getBabyFace(nativeInstance));
        leftOxeye.setNativeInstance(native_getLeftOxeye(nativeInstance));
        rightOxeye.setNativeInstance(native_getRightOxeye(nativeInstance));
        // Each of the three eye-end degrees gets a handle from a distinct getter, so none of them
        // shares a binding with another.
        eyeEnd.setNativeInstance(native_getEyeEnd(nativeInstance));
        leftEyeEnd.setNativeInstance(native_getLeftEyeEnd(nativeInstance));
        rightEyeEnd.setNativeInstance(native_getRightEyeEnd(nativeInstance));
        enlargePupil.setNativeInstance(native_getEnlargePupil(nativeInstance));
        leftEnlargePupil.setNativeInstance(native_getLeftEnlargePupil(nativeInstance));
        rightEnlargePupil.setNativeInstance(native_getRightEnlargePupil(nativeInstance));
    }

    /**
     * Same delegation pattern as load: the base sync runs first, then sync on every degree in the
     * fixed order. The per-field effect depends entirely on MTEEParamDegree.sync.
     */
    @Override
    protected void sync() {
        super.sync();

        eyeTrans.sync();
        eyeDistance.sync();
        eyeCorner.sync();
        eyelid.sync();
        eyeHeight.sync();
        eyeWidth.sync();
        eyeTilt.sync();
        smilingEyes.sync();
        innerCanthusAdj.sync();
        eyeSlender.sync();
        faceTrans.sync();
        faceWhittle.sync();
        faceSmaller.sync();
        faceNarrow.sync();
        faceShort.sync();
        faceWidth.sync();
        faceForehead.sync();
        faceTemple.sync();
        cheekBone.sync();
        jawTrans.sync();
        mandible.sync();
        squareJaw.sync();
        scaleAlaNasi.sync();
        shrinkNose.sync();
        noseLonger.sync();
        nasalTip.sync();
        nasalRoot.sync();
        mouthTrans.sync();
        philtrumWarp.sync();
        mouthBreadth.sync();
        upperLip.sync();
        lowerLip.sync();
        lipHeight.sync();
        comicMouthShapeM.sync();
        eyebrowsCompre.sync();
        eyebrowsHeight.sync();
        eyebrowsTilt.sync();
        eyebrowsDistance.sync();
        eyebrowsSize.sync();
        eyebrowsRidge.sync();
        thinUpperLip.sync();
        thinLowerLip.sync();
        outerEyeCorner.sync();
        innerEyeCorner.sync();
        chinImplants.sync();
        faceFold.sync();
        babyFace.sync();
        leftOxeye.sync();
        rightOxeye.sync();
        eyeEnd.sync();
        leftEyeEnd.sync();
        rightEyeEnd.sync();
        enlargePupil.sync();
        leftEnlargePupil.sync();
        // rightEnlargePupil comes last in every method. Adding a new degree at the same position
        // in each method makes a missed method easy to spot.
        rightEnlargePupil.sync();
    }

    /**
     * Builds a new instance whose degrees are newly constructed from the source's degrees, so the
     * two instances never share a degree object. What each degree takes from its source, including
     * any native handle, is decided by the MTEEParamDegree copy constructor. Being protected, it
     * is reachable only from subclasses and from the same package.
     */
    protected MTEEFaceliftParams(@NonNull MTEEFaceliftParams params) {
        // Java requires the super call to come first. The base part is therefore copied before any
        // degree field is assigned, and reading a degree field during that call would see null.
        super(params);

        eyeTrans = new MTEEParamDegree(params.eyeTrans);
        eyeDistance = new MTEEParamDegree(params.eyeDistance);
        eyeCorner = new MTEEParamDegree(params.eyeCorner);
        eyelid = new MTEEParamDegree(params.eyelid);
        eyeHeight = new MTEEParamDegree(params.eyeHeight);
        eyeWidth = new MTEEParamDegree(params.eyeWidth);
        eyeTilt = new MTEEParamDegree(params.eyeTilt);
        smilingEyes = new MTEEParamDegree(params.smilingEyes);
        innerCanthusAdj = new MTEEParamDegree(params.innerCanthusAdj);
        eyeSlender = new MTEEParamDegree(params.eyeSlender);
        faceTrans = new MTEEParamDegree(params.faceTrans);
        faceWhittle = new MTEEParamDegree(params.faceWhittle);
        faceSmaller = new MTEEParamDegree(params.faceSmaller);
        faceNarrow = new MTEEParamDegree(params.faceNarrow);
        faceShort = new MTEEParamDegree(params.faceShort);
        faceWidth = new MTEEParamDegree(params.faceWidth);
        faceForehead = new MTEEParamDegree(params.faceForehead);
        faceTemple = new MTEEParamDegree(params.faceTemple);
        cheekBone = new MTEEParamDegree(params.cheekBone);
        jawTrans = new MTEEParamDegree(params.jawTrans);
        mandible = new MTEEParamDegree(params.mandible);
        squareJaw = new MTEEParamDegree(params.squareJaw);
        scaleAlaNasi = new MTEEParamDegree(params.scaleAlaNasi);
        shrinkNose = new MTEEParamDegree(params.shrinkNose);
        noseLonger = new MTEEParamDegree(params.noseLonger);
        nasalTip = new MTEEParamDegree(params.nasalTip);
        nasalRoot = new MTEEParamDegree(params.nasalRoot);
        mouthTrans = new MTEEParamDegree(params.mouthTrans);
        philtrumWarp = new MTEEParamDegree(params.philtrumWarp);
        mouthBreadth = new MTEEParamDegree(params.mouthBreadth);
        upperLip = new MTEEParamDegree(params.upperLip);
        lowerLip = new MTEEParamDegree(params.lowerLip);
        lipHeight = new MTEEParamDegree(params.lipHeight);
        comicMouthShapeM = new MTEEParamDegree(params.comicMouthShapeM);
        eyebrowsCompre = new MTEEParamDegree(params.eyebrowsCompre);
        eyebrowsHeight = new MTEEParamDegree(params.eyebrowsHeight);
        eyebrowsTilt = new MTEEParamDegree(params.eyebrowsTilt);
        eyebrowsDistance = new MTEEParamDegree(params.eyebrowsDistance);
        eyebrowsSize = new MTEEParamDegree(params.eyebrowsSize);
        eyebrowsRidge = new MTEEParamDegree(params.eyebrowsRidge);
        thinUpperLip = new MTEEParamDegree(params.thinUpperLip);
        thinLowerLip = new MTEEParamDegree(params.thinLowerLip);
        outerEyeCorner = new MTEEParamDegree(params.outerEyeCorner);
        innerEyeCorner = new MTEEParamDegree(params.innerEyeCorner);
        chinImplants = new MTEEParamDegree(params.chinImplants);
        faceFold = new MTEEParamDegree(params.faceFold);
        babyFace = new MTEEParamDegree(params.babyFace);
        leftOxeye = new MTEEParamDegree(params.leftOxeye);
        rightOxeye = new MTEEParamDegree(params.rightOxeye);
        eyeEnd = new MTEEParamDegree(params.eyeEnd);
        leftEyeEnd = new MTEEParamDegree(params.leftEyeEnd);
        rightEyeEnd = new MTEEParamDegree(params.rightEyeEnd);
        enlargePupil = new MTEEParamDegree(params.enlargePupil);
        leftEnlargePupil = new MTEEParamDegree(params.leftEnlargePupil);
        rightEnlargePupil = new MTEEParamDegree(params.rightEnlargePupil);
    }

    /**
     * Each native getter takes the parent handle passed to setNativeInstance and returns one
     * degree's handle as a long. They are private, so only setNativeInstance calls them, once per
     * field for each binding.
     */
    private native long native_getEyeTrans(long handle);

    private native long native_getEyeDistance(long handle);

    private native long native_getEyeCorner(long handle);

    private native long native_getEyelid(long handle);

    private native long native_getEyeHeight(long handle);

    private native long native_getEyeWidth(long handle);

    private native long native_getEyeTilt(long handle);

    private native long native_getSmilingEyes(long handle);

    private native long native_getInnerCanthusAdj(long handle);

    private native long native_getEyeSlender(long handle);

    private native long native_getFaceTrans(long handle);

    private native long native_getFaceWhittle(long handle);

    private native long native_getFaceSmaller(long handle);

    private native long native_getFaceNarrow(long handle);

    private native long native_getFaceShort(long handle);

    private native long native_getFaceWidth(long handle);

    private native long native_getFaceForehead(long handle);

    private native long native_getFaceTemple(long handle);

    private native long native_getCheekBone(long handle);

    private native long native_getJawTrans(long handle);

    private native long native_getMandible(long handle);

    private native long native_getSquareJaw(long handle);

    private native long native_getScaleAlaNasi(long handle);

    private native long native_getShrinkNose(long handle);

    private native long native_getNoseLonger(long handle);

    private native long native_getNasalTip(long handle);

    private native long native_getNasalRoot(long handle);

    private native long native_getMouthTrans(long handle);

    private native long native_getPhiltrumWarp(long handle);

    private native long native_getMouthBreadth(long handle);

    private native long native_getUpperLip(long handle);

    private native long native_getLowerLip(long handle);

    private native long native_getLipHeight(long handle);

    private native long native_getComicMouthShapeM(long handle);

    /**
     * The eyebrow getters follow the same contract as the others, one parent handle in and one
     * child handle out, with no extra arguments.
     */
    private native long native_getEyebrowsCompre(long handle);

    private native long native_getEyebrowsHeight(long handle);

    private native long native_getEyebrowsTilt(long handle);

    private native long native_getEyebrowsDistance(long handle);

    private native long native_getEyebrowsSize(long handle);

    private native long native_getEyebrowsRidge(long handle);

    private native long native_getThinUpperLip(long handle);

    private native long native_getThinLowerLip(long handle);

    private native long native_getOuterEyeCorner(long handle);

    private native long native_getInnerEyeCorner(long handle);

    private native long native_getChinImplants(long handle);

    private native long native_getFaceFold(long handle);

    private native long native_getBabyFace(long handle);

    private native long native_getLeftOxeye(long handle);

    private native long native_getRightOxeye(long handle);

    /**
     * Separate getters for the combined and per-side eye-end degrees match the three separate
     * fields declared above.
     */
    private native long native_getEyeEnd(long handle);

    private native long native_getLeftEyeEnd(long handle);

    private native long native_getRightEyeEnd(long handle);

    private native long native_getEnlargePupil(long handle);

    private native long native_getLeftEnlargePupil(long handle);

    /**
     * The order in which native methods are declared has no effect in Java, but this list follows
     * the field order, which makes a missing getter easy to find when adding a degree.
     */
    private native long native_getRightEnlargePupil(long handle);

}
