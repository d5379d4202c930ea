/*
 * Keeps a face-detection option object for an AI engine and turns string-keyed settings into bits
 * of its 64-bit option word, its detect mode and a few other fields. setEngineConfig and the other
 * setters change mRegisterOption and set mNeedRegister when the engine must register the face
 * module again. registerModule hands that option to the engine, and syncRegisterToDetect copies
 * the option word, quality filter mode and mesh flag into the per-frame detect option. Around each
 * frame, beforeDetect saves asyncFd and turns off async detection on the first frame, and
 * afterDetect restores it and copies each face's lip mask into a new buffer. Some switches only
 * turn on after their model path setter has found its files.
 */
package com.renvozo.core.mbccore.face;

import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor sets the detector type to 0 and the module id passed to registerModule is also
 * 0.
 */
public class MBCAiDetectorFace extends MBCAiDetectorBase {
    /**
     * File name used as the only key of the map built by getFRMD5.
     */
    private static final String KEY_FR = "mtface_fr.bin";
    public static final String MBCAI_FACE_3DFACrop_KEY = "face_3dfaMediumCropEnable";//3dfa模型类型开关
    public static final String MBCAI_FACE_3DFAIMG_KEY = "face_3dfaImageEnable";//3dfaImage开关
    public static final String MBCAI_FACE_3DFA_KEY = "face_3DFA_Enable";//3dfa开关
    public static final String MBCAI_FACE_3DFA_MESH_KEY = "face_3DFA_MESH_Enable";//人脸三角面开关


    public static final String MBCAI_FACE_AGE_KEY = "face_ageEnable";//人脸年龄的开关
    public static final String MBCAI_FACE_CHEEK_KEY = "face_cheekEnable";//颧骨开关
    public static final String MBCAI_FACE_EAR_KEY = "face_earEnable";//耳廓点开关
    public static final String MBCAI_FACE_EMOTION_KEY = "face_emotionEnable";//表情的开关
    public static final String MBCAI_FACE_ENABLE_KEY = "face_faceEnable";//人脸的开关
    public static final String MBCAI_FACE_EYELID_KEY = "face_eyelid_key";//眼皮开关
    public static final String MBCAI_FACE_FR_KEY = "face_FREnable";//人脸识别的开关
    public static final String MBCAI_FACE_GENDER_KEY = "face_genderEnable";//性别开关
    /**
     * Switched through tryUpdateRegisterOption as option bit 64 (0x40).
     */
    public static final String MBCAI_FACE_GLASSES_KEY = "face_glassed_key";
    /**
     * Handled in setEngineConfig as option bit 0x800000000.
     */
    public static final String MBCAI_FACE_HEAD_KEY = "face_headEnable";
    public static final String MBCAI_FACE_JAW_KEY = "face_jawEnable";//下颚开关

    public static final String MBCAI_FACE_MASK_KEY = "face_maskEnable";//人脸mask开关
    public static final String MBCAI_FACE_NECK_KEY = "face_neckEnable";//人脸项链的开关
    public static final String MBCAI_FACE_PARSING_HEAVY_KEY = "face_parsing_heavy";//重走人脸五官解析
    public static final String MBCAI_FACE_PARSING_KEY = "face_parsing";//五官解析标志位的key
    public static final String MBCAI_FACE_POSE_KEY = "face_poseEstimateInterval";//人脸角度的开关
    public static final String MBCAI_FACE_REFINE_KEY = "face_refineEnable";//精细化的开关
    public static final String MBCAI_FACE_VISIBILITY_REFINE_KEY = "visibilityRefine_Enable";//遮挡细化
    public static final String MBCAI_FACE_VISIBLE_KEY = "face_visibleEnable";//人脸可见性开关
    /**
     * Built lazily by getFRMD5, and shared by every instance because it is static.
     */
    private static Map<String, String> sFRMD5Map;
    private boolean mHasSetFRModel = false;
    /**
     * Written only by setModelFolderPath, together with mHasSetFrModelPath.
     */
    private String mFRModelPath = "";
    private boolean mHasSetFrModelPath = false;
    /**
     * Set by setNeckModelPath once both neck files exist; until then the neck key can only clear
     * its bit.
     */
    private boolean mHasSetNecklaceModel = false;
    /**
     * Set by setEmotionModelPath once the model file exists; until then the emotion key can only
     * clear its bit.
     */
    private boolean mHasSetEmotionModel = false;
    /**
     * Holds the detect option's asyncFd from beforeDetect so that afterDetect can put it back
     * after the first-frame override.
     */
    private boolean mLastAsyncFd;

    /**
     * Maps the caller's detectMode to the engine's face mode: 0 becomes 2 and 2 becomes 6, and any
     * other value leaves the mode as MTFaceOption sets it. mNeedRegister starts true so the first
     * registerModule call is made with this option.
     */
    public MBCAiDetectorFace(MeituAiEngine engine, int detectMode, MTAiEngineEnableOption mteOption) {
        super(engine, detectMode, mteOption);
        mDetectorType = 0;
        mRegisterOption = new MTFaceOption();
        MTFaceOption faceOption = (MTFaceOption) mRegisterOption;
        if (detectMode == 0) {
            faceOption.mode = 2;
        } else if (detectMode == 2) {
            faceOption.mode = 6;
        }
        faceOption.faceQualityFilterMode = 1;
        this.mNeedRegister = true;
        this.mHasSetModel = true;
    }

    /**
     * Returns a one-entry map from KEY_FR to a fixed digest string. The map is rebuilt whenever it
     * is null or empty, so a caller that clears it gets it filled again on the next call.
     */
    private static Map<String, String> getFRMD5() {
        if (sFRMD5Map == null || sFRMD5Map.isEmpty()) {
            sFRMD5Map = new HashMap<>(1);
            sFRMD5Map.put(KEY_FR, "3cc6bb072e96cadbb1a123bfb16e9c4d");
        }
        return sFRMD5Map;
    }

    /**
     * Short form of the four-argument overload with containsFowFlag set to true, so only the key
     * match and the Boolean value decide the bit.
     */
    private void tryUpdateRegisterOption(boolean isCheckModel, Object value, long option) {
        tryUpdateRegisterOption(isCheckModel, value, option, true);
    }

    @Override
    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult output) {
        //处理double buffer的问题

        //恢复detectOption的状态，在检测前后设置这个来保证 HIGH_ACC 模式立即执行
        mDetectOption.faceOption.asyncFd = mLastAsyncFd;
        // Results with no face list are skipped, and the asyncFd restore above still runs for
        // them.
        if (output != null && output.faceResult != null && output.faceResult.faces != null) {
            int length = output.faceResult.faces.length;
            for (int i = 0; i < length; i++) {
                MTFace face = output.faceResult.faces[i];
                if (face.lipMaskData != null) {
                    // The copy gets the source's full capacity, so put cannot overflow even when
                    // the source position is 0 and its limit equals its capacity.
                    ByteBuffer curBuff = ByteBuffer.allocateDirect(face.lipMaskData.capacity());
                    curBuff.rewind();
                    // put copies the bytes from the source's position to its limit, so a source
                    // read part-way through loses its leading bytes in the copy.
                    curBuff.put((ByteBuffer) (face.lipMaskData));
                    // put moved the source's position to its limit. Rewinding puts it back to 0 so
                    // that the engine's own buffer can be read again.
                    face.lipMaskData.rewind();
                    // flip sets the copy's limit to the number of bytes written and its position
                    // to 0, so readers see exactly the copied bytes.
                    curBuff.flip();
                    // From here on the face result points at this direct buffer instead of the
                    // engine's own buffer.
                    face.lipMaskData = curBuff;
                }
            }
        }
    }

    /**
     * Runs before each detection and saves asyncFd. On the first frame only, it forces quality
     * filter mode 1 and synchronous detection so that the first result comes straight back.
     * afterDetect restores asyncFd but not the filter mode.
     */
    @Override
    protected void beforeDetect(MTAiEngineFrame frame) {
        //保存原有
        MTFaceOption detectFaceOption = mDetectOption.faceOption;
        mLastAsyncFd = detectFaceOption.asyncFd;
        //设置detectOption的状态，保证 HIGH_ACC 模式立即执行
        if (frame.firstFrame) {
            detectFaceOption.faceQualityFilterMode = 1;
            detectFaceOption.asyncFd = false;//首帧不开异步
        }
    }

    //人脸检测模式
    public int getFaceDetectMode() {
        // Reads the register option's mode, which the constructor and setFaceDetectMode set. The
        // cast throws if mRegisterOption is not an MTFaceOption.
        return ((MTFaceOption) mRegisterOption).mode;
    }

    @Override
    public long getOption() {
        // Returns -1 as a marker when the register option is not a face option, because a real
        // option word is a set of bits.
        if (mRegisterOption instanceof MTFaceOption) {
            return ((MTFaceOption) mRegisterOption).option;
        } else {
            return -1;
        }
    }

    @Override
    public boolean registerModule() {
        // Runs setFRSingleModelPath before each registration, and in this class that method does
        // nothing.
        setFRSingleModelPath();
        // Registers module 0 with the current register option and the application's assets. An
        // error code of 0 means success and any other code returns false.
        int errorCode = mEngine.registerModule(0, mRegisterOption, MteApplication.getInstance().getContext().getAssets());
        return errorCode == 0;
    }

    /**
     * Clears every option bit at once but leaves mode, quality filter mode, meshGeneration and
     * threeDFaModelType unchanged, and asks for a new registration.
     */
    public void resetOption() {
        if (mRegisterOption instanceof MTFaceOption) {
            ((MTFaceOption) mRegisterOption).option = 0;
            mNeedRegister = true;
        }
    }


    public void setEmotionModelPath(String modelPath) {
        // Looks for the fixed file name inside the given folder. Example: "/models" gives
        // "/models" + '/' + "mtface_fa_medium.bin" on Android.
        String faModelPath = modelPath + File.separatorChar + "mtface_fa_medium.bin";
        // Call this before enabling MBCAI_FACE_EMOTION_KEY, because that key is forced off while
        // mHasSetEmotionModel is false.
        if (isFileExist(faModelPath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_FACE_FA_MEDIUM", faModelPath);
            mHasSetEmotionModel = true;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "setEmotionModelPath: 设置实时表情识别模型 成功！！");
            }
        } else {
            // A missing file leaves the flag unchanged, so a model set earlier stays usable.
            Log.e("MBCAiDetectorBase", "setEmotionModelPath: model file not exist!! path = " + faModelPath);
        }
    }


    /**
     * Every block matches its own key and ignores values that are not Boolean. Most blocks compare
     * the wanted state with the current bit and only on a change set or clear that bit and set
     * mNeedRegister. Example: enabling gender when option is 0x1 gives 0x1 | 0x10 = 0x11 and asks
     * for a new registration, while enabling it again changes nothing. All the if blocks are
     * checked, so later ones see the changes made by earlier ones.
     */
    @Override
    public void setEngineConfig(String key, Object value) {
        // Bit 1 is also what the generic setters flip when given this key.
        if (MBCAI_FACE_ENABLE_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 1L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 1L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~1L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }
        if (MBCAI_FACE_HEAD_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x800000000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x800000000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x800000000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        if (MBCAI_FACE_REFINE_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    // 0xc00000 covers two bits, so original is true when either one is set.
                    // Enabling sets both and disabling clears both. If only 0x400000 is set,
                    // enabling sees no change and leaves 0x800000 clear.
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0xc00000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0xc00000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0xc00000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        if (MBCAI_FACE_GENDER_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x10L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x10L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x10L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }


        if (MBCAI_FACE_AGE_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x40000000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x40000000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x40000000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        if (MBCAI_FACE_CHEEK_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x2000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x2000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x2000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        if (MBCAI_FACE_CHEEK_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x2000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x2000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x2000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        // Face recognition is kept in bit 0x10000.
        if (MBCAI_FACE_FR_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x10000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x10000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x10000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        // The else-if pairs the heavy parsing key (bit 0x4000000000) with the plain parsing key
        // (bit 0x8000000000). Each key only touches its own bit.
        if (MBCAI_FACE_PARSING_HEAVY_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x4000000000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x4000000000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x4000000000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        } else if (MBCAI_FACE_PARSING_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x8000000000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x8000000000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x8000000000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        // Bit 4 changes here without mNeedRegister. syncRegisterToDetect copies the whole option
        // word, so the bit reaches the detect option there.
        if (MBCAI_FACE_POSE_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 4L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 4L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~4L;
                        }
                        //开关变换不用重新注册
                    }
                }
            }
        }

        if (MBCAI_FACE_MASK_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    int mode = ((MTFaceOption) mRegisterOption).mode;
                    // The mask is allowed only in modes 1 and 2, or when either refine bit is
                    // already set, so set the refine key first when using other modes. Example: in
                    // mode 6 with refine off, enable becomes false and an active mask is cleared.
                    boolean supportByMode = (mode == 1 || mode == 2) || ((((MTFaceOption) mRegisterOption).option & 0xc00000L) != 0);
                    enable = enable && supportByMode;
                    // Only 0x8000 is read here, but a change writes 0x8000 and 0x40000000000
                    // together, so both bits stay in step while they are set only through this
                    // key.
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x8000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x8000L;
                            ((MTFaceOption) mRegisterOption).option |= 0x40000000000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x8000L;
                            ((MTFaceOption) mRegisterOption).option &= ~0x40000000000L;
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

        // Like the pose bit, bit 2 changes without asking for a new registration.
        if (MBCAI_FACE_VISIBLE_KEY.contentEquals(key)) {
            boolean enable = false;
            if (value instanceof Boolean) {
                enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 2L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 2L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~2L;
                        }
                    }
                }
            }
        }


        {
            // This block's keys all work on mRegisterOption. Those that pass the model checks also
            // set mNeedRegister when their state changes.
            if (MBCAI_FACE_EAR_KEY.contentEquals(key)) {
                boolean enable = false;
                if (value instanceof Boolean) {
                    enable = (boolean) value;
                    if (mRegisterOption instanceof MTFaceOption) {
                        boolean original = (((MTFaceOption) mRegisterOption).option & 0x400L) != 0;
                        if (enable != original) {
                            if (enable) {
                                ((MTFaceOption) mRegisterOption).option |= 0x400L;
                            } else {
                                ((MTFaceOption) mRegisterOption).option &= ~0x400L;
                            }
                            mNeedRegister = true;
                        }
                    }
                }
            }
            if (MBCAI_FACE_NECK_KEY.contentEquals(key)) {
                boolean enable = false;
                if (value instanceof Boolean) {
                    enable = (boolean) value;
                    // Enabling has no effect until setNeckModelPath has found both neck files. If
                    // the bit is set, this request clears it.
                    enable = enable && mHasSetNecklaceModel;                // 没有加模型，直接为false
                    if (mRegisterOption instanceof MTFaceOption) {
                        boolean original = (((MTFaceOption) mRegisterOption).option & 0x1000L) != 0;
                        if (enable != original) {
                            if (enable) {
                                ((MTFaceOption) mRegisterOption).option |= 0x1000L;
                            } else {
                                ((MTFaceOption) mRegisterOption).option &= ~0x1000L;
                            }
                            mNeedRegister = true;
                        }
                    }
                }
            }
            if (MBCAI_FACE_VISIBILITY_REFINE_KEY.contentEquals(key)) {
                boolean enable = false;
                if (value instanceof Boolean) {
                    enable = (boolean) value;
                    if (mRegisterOption instanceof MTFaceOption) {
                        boolean original = (((MTFaceOption) mRegisterOption).option & 0x100000000L) != 0;
                        if (enable != original) {
                            if (enable) {
                                ((MTFaceOption) mRegisterOption).option |= 0x100000000L;
                            } else {
                                ((MTFaceOption) mRegisterOption).option &= ~0x100000000L;
                            }
                            mNeedRegister = true;
                        }
                    }
                }
            }
            if (MBCAI_FACE_EMOTION_KEY.contentEquals(key)) {
                boolean enable = false;
                if (value instanceof Boolean) {
                    enable = (boolean) value;
                    // Once emotion is active, a change on the mMode == 2 path below also moves the
                    // face mode between 6 and 7.
                    enable = enable && mHasSetEmotionModel;  // 还未设置模型不可以打开实时表情识别
                    if (mRegisterOption instanceof MTFaceOption) {
                        boolean original = (((MTFaceOption) mRegisterOption).option & 0x800L) != 0;
                        if (enable != original) {
                            if (enable) {
                                ((MTFaceOption) mRegisterOption).option |= 0x800L;
                                // setFaceDetectMode only logs and asks for a new registration when
                                // the mode actually changes.
                                if (mMode == 2) {
                                    setFaceDetectMode(7);
                                }
                            } else {
                                ((MTFaceOption) mRegisterOption).option &= ~0x800L;
                                if (mMode == 2) {
                                    setFaceDetectMode(6);
                                }
                            }
                            mNeedRegister = true;
                        }
                    }
                }
            }
            // Checks the value type with the key, so a non-Boolean value skips the block. The bit
            // and meshGeneration always change together.
            if (MBCAI_FACE_3DFA_MESH_KEY.contentEquals(key) && value instanceof Boolean) {
                boolean enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x400000000L) != 0;
                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).meshGeneration = true;
                            ((MTFaceOption) mRegisterOption).option |= 0x400000000L;
                            // Same mode switch as the emotion key. Disabling either key on this
                            // path sets mode 6, even if the other key is still on.
                            if (mMode == 2) {
                                setFaceDetectMode(7);
                            }
                        } else {
                            ((MTFaceOption) mRegisterOption).meshGeneration = false;
                            ((MTFaceOption) mRegisterOption).option &= ~0x400000000L;
                            if (mMode == 2) {
                                setFaceDetectMode(6);
                            }
                        }
                        mNeedRegister = true;
                    }
                }
            }

            // This key has no bit. It picks threeDFaModelType 2 for true and 1 for false and asks
            // for a new registration even when the type does not change.
            if (MBCAI_FACE_3DFACrop_KEY.contentEquals(key) && value instanceof Boolean) {
                boolean enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    if (enable) {
                        ((MTFaceOption) mRegisterOption).threeDFaModelType = 2;
                    } else {
                        ((MTFaceOption) mRegisterOption).threeDFaModelType = 1;
                    }
                    mNeedRegister = true;
                }
            }


            if (MBCAI_FACE_3DFAIMG_KEY.contentEquals(key) && value instanceof Boolean) {
                boolean enable = (boolean) value;
                if (mRegisterOption instanceof MTFaceOption) {
                    // The bit flips only on a change, but mNeedRegister below is set on every
                    // Boolean value for this key.
                    boolean original = (((MTFaceOption) mRegisterOption).option & 0x20000000000L) != 0;


                    if (enable != original) {
                        if (enable) {
                            ((MTFaceOption) mRegisterOption).option |= 0x20000000000L;
                        } else {
                            ((MTFaceOption) mRegisterOption).option &= ~0x20000000000L;
                        }
                    }
                    mNeedRegister = true;

                }
            }


            //这些key直接用register的
            tryUpdateRegisterOption(MBCAI_FACE_GLASSES_KEY.contentEquals(key), value, 64L);
            // Each call gets the key match as its first argument and does nothing when that is
            // false, so these three lines are safe to run for any key.
            tryUpdateRegisterOption(MBCAI_FACE_EYELID_KEY.contentEquals(key), value, 256L);
            // 2199023255552L equals 0x20000000000L, the same bit the 3DFA image key sets above, so
            // both keys read and write that one bit.
            tryUpdateRegisterOption(MBCAI_FACE_3DFA_KEY.contentEquals(key), value, 2199023255552L);
        }

    }

    /**
     * Changes the engine face mode and asks for a new registration only when the value differs.
     * The emotion and mesh keys call this with 7 or 6.
     */
    public void setFaceDetectMode(int detectMode) {
        if (mRegisterOption instanceof MTFaceOption) {
            if (((MTFaceOption) mRegisterOption).mode != detectMode) {
                ((MTFaceOption) mRegisterOption).mode = detectMode;
                mNeedRegister = true;
                Log.e("MBCAiDetectorBase", "setFaceDetectMode: 外部设置人脸检测模式：" + detectMode);
            }
        }

    }

    /**
     * Writes only the register option. The detect option gets the value from syncRegisterToDetect,
     * and on the first frame beforeDetect overrides it with 1.
     */
    public void setFaceQualityFilterMode(int mode) {
        if (mRegisterOption instanceof MTFaceOption) {
            ((MTFaceOption) mRegisterOption).faceQualityFilterMode = mode;

            //这个不需要重新setConfig，在detect的时候同步registOption中的这个值到DetectOpton队
            //列中去
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "faceQualityFilterMode = " + mode);
            }
        }
    }

    /**
     * Only records the folder and marks it as set, and loads no model.
     */
    @Override
    public void setModelFolderPath(String modelPath) {
        this.mFRModelPath = modelPath;
        this.mHasSetFrModelPath = true;
    }


    public void setNeckModelPath(String modelPath) {
        // Both files must exist in the folder before the engine gets either path or the neck flag
        // is set.
        String configPath = modelPath + File.separatorChar + "neck_contain.xml";
        String modelDataPath = modelPath + File.separatorChar + "MTNeck_ptr_model.manis";
        if (isFileExist(configPath) && isFileExist(modelDataPath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_FACE_NECK_CONFIG", configPath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_FACE_NECK", modelDataPath);
            mHasSetNecklaceModel = true;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置项链模型 成功！！");
            }
        } else {
            // The message names only the model data file, even when the file that is missing is
            // the config file.
            Log.e("MBCAiDetectorBase", "setNeckModelFolderPath: model file not exist!! path = " + modelDataPath);
        }
    }

    /**
     * Copies the option word, quality filter mode and meshGeneration into the detect option. Mode
     * and threeDFaModelType are not copied, so they take effect only through registration.
     */
    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTFaceOption) {
            MTFaceOption registerFaceOption = (MTFaceOption) mRegisterOption;
            mDetectOption.faceOption.option = registerFaceOption.option;
            mDetectOption.faceOption.faceQualityFilterMode = registerFaceOption.faceQualityFilterMode;
            mDetectOption.faceOption.meshGeneration = registerFaceOption.meshGeneration;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "syncRegisterToDetect:同步注册人脸 enableDetectFace = " + Long.toBinaryString(mDetectOption.faceOption.option) + ",registerOption.option = " + Long.toBinaryString(registerFaceOption.option));
            }
        }
    }

    /**
     * Logs and returns false without calling the engine, so the module stays registered.
     */
    @Override
    public boolean unregisterModule() {
        if (mIsNeedPrintLog) {
            Log.e("MBCAiDetectorBase", "unregisterFace do not unregister");
        }
        return false;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorFace";
    }

    /**
     * registerModule calls this before each registration, and in this class its body is empty.
     */
    public void setFRSingleModelPath() {
    }

    /**
     * Sets or clears the flowFlg bit(s) for a Boolean value when contentEquals is true. If
     * containsFowFlag is false, a true value counts as false and only clearing can happen.
     * mNeedRegister is set only when the tested bits change.
     */
    private void tryUpdateRegisterOption(boolean contentEquals, Object value, long flowFlg, boolean containsFowFlag) {
        if (contentEquals && value instanceof Boolean) {

            if (mRegisterOption instanceof MTFaceOption) {
                boolean enable = (boolean) value;
                enable = enable && containsFowFlag;

                // For a mask with more than one bit, original is true if any of them is set, the
                // same rule the refine block follows.
                boolean original = ((((MTFaceOption) mRegisterOption).option & flowFlg) != 0);

                if (enable != original) {
                    if (enable) {
                        ((MTFaceOption) mRegisterOption).option |= flowFlg;
                    } else {
                        ((MTFaceOption) mRegisterOption).option &= ~flowFlg;
                    }
                    mNeedRegister = true;
                }
            }

        }
    }
}
