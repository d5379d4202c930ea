/*
 * Keeps one segmentation option word of bit flags for a still-photo segment detector, and turns
 * string keys or detector type numbers into bit changes on it. Each enable path reads the current
 * bit and changes it only when the requested state differs. Only then does it set mNeedRegister,
 * so repeating a call with the same value leaves that flag alone. Model setters hand a path to the
 * engine under a fixed model key and then enable the matching bit through setEngineConfig.
 * registerModule and syncRegisterToDetect give the same option object to the engine and to the
 * detect option, and GetSegmentResult picks one mask out of a result by detector type.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentOption;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentResult;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.util.ArrayList;

public class MBCAiDetectorPhotoSegment extends MBCAiDetectorBase{

    /**
     * Keys accepted by setEngineConfig, each matched against the key with contentEquals; a value
     * that is not a Boolean is ignored.
     */
    public static final String MBCAI_HAIRSEGMENT_KEY = "hairEnable";
    public static final String MBCAI_SKIN_SEGMENT_KEY = "skinEnable";
    public static final String MBCAI_FACECONTOUR_SEGMENT_KEY = "faceContourEnable";
    public static final String MBCAI_CLOTH_SEGMENT_KEY = "clothEnable";
    public static final String MBCAI_SKY_SEGMENT_KEY = "skyEnable";
    public static final String MBCAI_BODYSEGMENT_KEY = "bodyEnable";
    public static final String MBCAI_BLURPORTRAIT_SEGMENT_KEY = "blurPortraitEnable";

    /**
     * Depth and timing keys go through tryUpdateRegisterOption with no model flag, so a true value
     * always sets their bit.
     */
    public static final String MBCAI_SPACE_DEPTH_KEY = "space_depth_key";
    public static final String MBCAI_MIDAS_DEPTH_KEY = "midas_depth_key";
    public static final String MBCAI_ANYTHING_DEPTH_KEY = "anything_depth_key";
    public static final String MBCAI_SEGMENT_TIME_KEY = "segment_time_key";


    /**
     * The hair, face contour, cloth and blur portrait flags gate their bits in setEngineConfig,
     * where a bit can only be turned on while its flag is true; in this class they are only ever
     * assigned true, here in the constructor and in the model setters.
     */
    private boolean mHasSetHairModel = false;
    private boolean mHasSetSkinModel = false;
    private boolean mHasSetFaceContourModel = false;
    private boolean mHasSetClothModel = false;
    private boolean mHasSetBlurPortraitModel = false;


    public MBCAiDetectorPhotoSegment(MeituAiEngine engine, int meiyanverGroup,
            MTAiEngineEnableOption enabledAbility) {
        super(engine, meiyanverGroup, enabledAbility);

        // photo segment detector type
        mDetectorType = 18;
        // Every later call edits this one object in place; with all model flags set true below, a
        // true value can turn on any gated bit before a model path has been given.
        mRegisterOption = new MTSegmentOption();

        mHasSetModel = true;
        mHasSetHairModel = true;
        mHasSetSkinModel = true;
        mHasSetFaceContourModel = true;
        mHasSetClothModel = true;
        mHasSetBlurPortraitModel = true;

    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorPhotoSegment";
    }

    /**
     * Both frame hooks do nothing, so this detector changes no frame or result around detection.
     */
    @Override
    protected void beforeDetect(MTAiEngineFrame frame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult result) {

    }

    @Override
    public void setModelFolderPath(String modelName) {

    }

    @Override
    public boolean registerModule() {
        // 4 is the segment module
        return mEngine.registerModule(4, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0;
    }

    @Override
    public boolean unregisterModule() {
        // Uses the same module id as registerModule, and is true only when the engine returns 0.
        return mEngine.unregisterModule(4) == 0;
    }

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTSegmentOption) {
            // Assigns the reference, not a copy, so later edits to the register option's fields
            // are seen through mDetectOption.segmentOption without another sync.
            mDetectOption.segmentOption = (MTSegmentOption) mRegisterOption;
        }
    }

    @Override
    public long getOption() {
        // Returns the raw option word; -1 marks a register option of some other type.
        if (mRegisterOption instanceof MTSegmentOption) {
            return ((MTSegmentOption) mRegisterOption).option;
        }
        return -1;
    }

    /**
     * Clears every bit at once, depth and timing bits included, but leaves rtNeedCpuData,
     * enableFaceCrop and the mask size as they are; mNeedRegister is set even when the word was
     * already 0.
     */
    public void resetOption(){
        if (mRegisterOption instanceof MTSegmentOption) {
            ((MTSegmentOption) mRegisterOption).option = 0;
            mNeedRegister = true;
        }
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // Unknown keys fall through every block and change nothing, while a null key throws
        // NullPointerException from String.contentEquals. Example for the hair block: with word
        // 0x6 and a false value, lastOption is 1 and option is 0, so the word becomes 0x2 and
        // mNeedRegister is set.
        if (MBCAI_BODYSEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            // The inherited mHasSetModel gates the body bit the way the private flags gate the
            // others.
            if ((boolean) value && mHasSetModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // whole-body bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 2L) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 2L;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~2L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if (MBCAI_HAIRSEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetHairModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // hair bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 4L) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 4L;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~4L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if (MBCAI_SKIN_SEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            // The skin value is used directly, with no model flag.
            boolean enable = ((boolean) value);

            if (mRegisterOption instanceof MTSegmentOption) {
                // skin bit
                boolean lastEnable = (((MTSegmentOption) mRegisterOption).option & 8L) != 0;

                if (enable != lastEnable) {
                    // Enabling skin also sets rtNeedCpuData; disabling clears only the bit and
                    // leaves rtNeedCpuData true.
                    if (enable) {
                        ((MTSegmentOption) mRegisterOption).option |= 8L;
                        ((MTSegmentOption) mRegisterOption).rtNeedCpuData = true;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~8L;
                    }

                    mNeedRegister = true;
                }
            }
        }

        if (MBCAI_FACECONTOUR_SEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetFaceContourModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // face contour bit, together with its face crop bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 0x40L) != 0? 1 : 0;
                // Only 0x40 decides whether the state changed, but both bits move together:
                // enabling from 0 gives 0x100040, and disabling clears both back to 0.
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= (0x40L|0x100000L);
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~0x40L;
                        ((MTSegmentOption) mRegisterOption).option &= ~0x100000L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        // Cloth has no case in setModelFolderPath or setOptionEnable, so only this key and
        // setClothModelFolderPath reach its bit.
        if (MBCAI_CLOTH_SEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetClothModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // cloth bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 0x10000000L) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 0x10000000L;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~0x10000000L;
                        ((MTSegmentOption) mRegisterOption).option &= ~0x10000000L;
                    }
                    mNeedRegister = true;

                }
            }
        }

        if (MBCAI_BLURPORTRAIT_SEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetBlurPortraitModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // blur portrait bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 0x1000000000L) != 0? 1 : 0;
                // This mask lies above bit 31, so the long suffix on the literal is needed; an int
                // literal could not hold it.
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 0x1000000000L;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~0x1000000000L;
                    }
                    mNeedRegister = true;

                }
            }
        }

        // Sky, like skin, is switched on the value alone, with no model flag.
        if (MBCAI_SKY_SEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            boolean enable = ((boolean) value);

            if (mRegisterOption instanceof MTSegmentOption) {
                // sky bit
                boolean lastEnable = (((MTSegmentOption) mRegisterOption).option & 0x10L) != 0;

                if (enable != lastEnable) {
                    if (enable) {
                        ((MTSegmentOption) mRegisterOption).option |= 0x10L;
                        ((MTSegmentOption) mRegisterOption).option |= 0x10L;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= (~0x10L);
                    }

                    mNeedRegister = true;
                }
            }
        }


        // Each call compares its own key and does nothing unless it matched; the keys are
        // distinct, so at most one of the four changes the word per call.
        tryUpdateRegisterOption((MBCAI_SPACE_DEPTH_KEY.contentEquals(key)), value, 0x4000000000L);
        tryUpdateRegisterOption((MBCAI_MIDAS_DEPTH_KEY.contentEquals(key)), value, 0x200000000L);
        tryUpdateRegisterOption((MBCAI_ANYTHING_DEPTH_KEY.contentEquals(key)), value, 0x1000000000000L);
        tryUpdateRegisterOption((MBCAI_SEGMENT_TIME_KEY.contentEquals(key)), value, 0x8000000L);
    }

    /**
     * Passes hasModel as true, so only the Boolean value decides the bit.
     */
    private void tryUpdateRegisterOption(boolean continua, Object value, long config) {
        tryUpdateRegisterOption(continua, value, config, true);
    }

    /**
     * Does the same compare-then-flip step as the inline blocks: continua carries whether the key
     * matched, config is the bit mask, and mNeedRegister is set only on a real change. Example:
     * config 0x8000000 with a true value on word 0x4 gives 0x8000004.
     */
    private void tryUpdateRegisterOption(boolean continua, Object value, long config, boolean hasModel) {
        if (continua) {
            if (value instanceof Boolean && mRegisterOption instanceof MTSegmentOption) {
                int option = ((boolean) value && hasModel)? 1 : 0;
                int lastOption = (((MTSegmentOption) mRegisterOption).option & config) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= config;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~config;
                    }
                    mNeedRegister = true;

                }
            }
        }
    }

    /**
     * Each model setter records its flag, hands the path to the engine under a fixed model key,
     * then turns on the matching bit, so loading a model also enables its output.
     */
    public void setBodyModelFolderPath(String path) {
        mHasSetModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_PHOTOSEG_WHOLEBODY", path);

        setEngineConfig(MBCAI_BODYSEGMENT_KEY, true);
    }

    public void setHairModelFolderPath(String path) {
        mHasSetHairModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_PHOTOSEG_HAIR", path);

        setEngineConfig(MBCAI_HAIRSEGMENT_KEY, true);
    }

    public void setSkinModelFolderPath(String path) {
        mHasSetSkinModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_PHOTOSEG_SKIN", path);

        setEngineConfig(MBCAI_SKIN_SEGMENT_KEY, true);
    }


    public void setFaceContourModelFolderPath(String path) {
        mHasSetFaceContourModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_PHOTOSEG_FACECONTOUR", path);

        setEngineConfig(MBCAI_FACECONTOUR_SEGMENT_KEY, true);
    }

    public void setClothModelFolderPath(String path) {
        mHasSetClothModel = true;

        // Only the cloth setter treats its argument as a folder: "/m" becomes
        // "/m/PhotoCloth.manis", while the other setters pass their path through unchanged.
        String clothModelFilename = String.format("%s/%s", path, "PhotoCloth.manis");
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_PHOTOSEG_CLOTH", clothModelFilename);

        setEngineConfig(MBCAI_CLOTH_SEGMENT_KEY, true);
    }

    public void setBlurPortraitModelFolderPath(String path) {
        mHasSetBlurPortraitModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_PHOTOSEG_BLURPORTRAIT", path);

        setEngineConfig(MBCAI_BLURPORTRAIT_SEGMENT_KEY, true);
    }

    /**
     * Casts without an instanceof check, so a register option of another type throws
     * ClassCastException; like setMaskSize, it edits the option in place without setting
     * mNeedRegister.
     */
    public void setFaceCrop(boolean enableFaceCrop){
        ((MTSegmentOption) mRegisterOption).enableFaceCrop = enableFaceCrop;
    }

    /**
     * Stores the caller's array and list by reference in the detect option, so later changes the
     * caller makes to them are seen at detection time.
     */
    public void setFaceDate(RectF[] faceRects, ArrayList<PointF[]> facePointsList) {
        mDetectOption.facePointsList = facePointsList;
        mDetectOption.faceRects = faceRects;
    }

    public void setMaskSize(int maskWidth, int maskHeight) {
        ((MTSegmentOption) mRegisterOption).maskWidth = maskWidth;
        ((MTSegmentOption) mRegisterOption).maskHeight = maskHeight;
    }


    /**
     * Maps detector types to model setters; cloth has no case here, and any other type is ignored.
     */
    public void setModelFolderPath(String path, @MBCAiDetectorType int type) {
        switch (type) {
            case 18:
                setBodyModelFolderPath(path);
                break;

            case 19:
                setHairModelFolderPath(path);
                break;

            case 20:
                setSkinModelFolderPath(path);
                break;

            case 21:
                setFaceContourModelFolderPath(path);
                break;

            case 29:
                setBlurPortraitModelFolderPath(path);
                break;

            default:
                break;
        }
    }

    /**
     * Enables a bit by type without giving a model path; 30 and 34 reach the sky and space depth
     * keys, while cloth, midas, anything and timing are reachable only by key.
     */
    public void setOptionEnable(@MBCAiDetectorType int type) {
        switch (type) {
            case 18:
                setEngineConfig(MBCAI_BODYSEGMENT_KEY, true);
                break;

            case 19:
                setEngineConfig(MBCAI_HAIRSEGMENT_KEY, true);
                break;

            case 20:
                setEngineConfig(MBCAI_SKIN_SEGMENT_KEY, true);
                break;

            case 21:
                setEngineConfig(MBCAI_FACECONTOUR_SEGMENT_KEY, true);
                break;

            case 29:
                setEngineConfig(MBCAI_BLURPORTRAIT_SEGMENT_KEY, true);
                break;

            case 30:
                setEngineConfig(MBCAI_SKY_SEGMENT_KEY, true);
                break;

            case 34:
                setEngineConfig(MBCAI_SPACE_DEPTH_KEY, true);
                break;

            default:
                break;
        }
    }

    /**
     * Static, so it reads only the given result: a null result, a null segmentResult or a type
     * with no case all give null. Both 34 and 35 read depth outputs, though only 34 has a case in
     * setOptionEnable.
     */
    public static MTSegment GetSegmentResult(MTAiEngineResult result, @MBCAiDetectorType int detectorType) {
        if (result != null && result.segmentResult != null) {
            switch (detectorType) {
                case 18:
                    return result.segmentResult.wholeBodySegment;
                case 19:
                    return result.segmentResult.hairSegment;
                case 20:
                    return result.segmentResult.skinSegment;
                case 21:
                    return result.segmentResult.faceContourSkinSegment;

                case 29:
                    return result.segmentResult.blurPortraitSegment;

                case 30:
                    return result.segmentResult.skySegment;

                case 34:
                    return result.segmentResult.spaceDepthMaskSegment;
                case 35:
                    return result.segmentResult.spaceDepthNormalRgbaSegment;

            }
        }
        return null;
    }



}
