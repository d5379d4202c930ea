/*
 * Abstract base for detector modules built on a shared engine. It holds the engine, the mode, the
 * module's own registration option and the detect option passed in by the caller. Subclasses turn
 * config keys into option bits, set mNeedRegister when a bit changes, register and unregister with
 * the engine, and copy their option into the detect option through syncRegisterToDetect. The
 * loading and releasing flags each have their own lock so other threads can poll them. The int
 * constants number the detector kinds from 0 to 37.
 */
package com.renvozo.core.mbccore.face;

import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.io.File;

/**
 * Description 各检测模块注册的基类
 */

public abstract class MBCAiDetectorBase {
    public static final int MBCAiDetectorType_Face = 0;

    public static final int MBCAiDetectorType_HandGesture = 1;

    public static final int MBCAiDetectorType_HandPose = 2;

    public static final int MBCAiDetectorType_Animal = 3;

    public static final int MBCAiDetectorType_BodyPose = 4;

    public static final int MBCAiDetectorType_BodyContour = 5;

    public static final int MBCAiDetectorType_BodySegment = 6;

    public static final int MBCAiDetectorType_HairSegment = 7;

    public static final int MBCAiDetectorType_SkySegment = 8;

    public static final int MBCAiDetectorType_Line = 9;

    public static final int MBCAiDetectorType_Necklace = 10;

    public static final int MBCAiDetectorType_Teeth = 11;

    public static final int MBCAiDetectorType_DL3D = 12;

    public static final int MBCAiDetectorType_Wrinkle = 13;

    public static final int MBCAiDetectorType_Segment = 14;

    // 卡通化
    public static final int MBCAiDetectorType_CgStyle = 15;

    // 表情迁移
    public static final int MBCAiDetectorType_Emotion = 16;

    // 实例分割
    public static final int MBCAiDetectorType_InstanceSeg = 17;

    // 照片的人体分割
    public static final int MBCAiDetectorType_PhotoBodySeg = 18;

    // 照片的头发分割
    public static final int MBCAiDetectorType_PhotoHairSeg = 19;

    // 照片皮肤分割
    public static final int MBCAiDetectorType_PhotoSkinSeg = 20;

    // 照片的人脸分割
    public static final int MBCAiDetectorType_PhotoFaceContourSeg = 21;

    // 单张人像指甲分割
    public static final int MBCAiDetectorType_Nail = 22;

    // 一键瘦身
    public static final int MBCAiDetectorType_BodyInOne = 23;

    // 图像识别分类
    public static final int MBCAiDetectorType_ImageRecognition = 24;

    // 皮肤分割
    public static final int MBCAiDetectorType_SkinSegment = 25;

    public static final int MBCAiDetectorType_DenseHair = 26;

    public static final int MBCAiDetectorType_PhotoClothSeg = 27;

    public static final int MBCAiDetectorType_Skin = 28;

    public static final int MBCAidetectorType_PhotoBlurPortraitSeg = 29;

    public static final int MBCAiDetectorType_PhotoSkySeg = 30;

    public static final int MBCAidetectorType_DoubleEdgedEyelid = 31;

    public static final int MBCAidetectorType_DoubleChin = 32;

    // 头发拉直
    public static final int MBCAidetectorType_HairStraighten = 33;

    public static final int MBCAidetectorType_SpaceDepth = 34;
    public static final int MBCAidetectorType_SpaceDepthNormal = 35;
    public static final int MBCAidetectorType_ThreeDFace = 36;

    public static final int MBCAidetectorType_MidasDepth = 37;

    /**
     * Subclasses set this; MBCAiDetectorAnimal does not, so it keeps the default 0.
     */
    @MBCAiDetectorType
    protected int mDetectorType;
    /**
     * The module's own option, changed by setEngineConfig. mDetectOption is whatever object the
     * constructor received, so writes to it in syncRegisterToDetect reach every holder of that
     * object.
     */
    protected MTAiEngineOption mRegisterOption;
    protected MTAiEngineEnableOption mDetectOption;
    protected boolean mHasSetModel = false; //是否设置模型
    /**
     * Subclasses only ever set this to true when an enable bit flips.
     */
    protected boolean mNeedRegister = false; //option 变化后需要重新注册
    protected boolean mIsRegisterSuccess = false;
    /**
     * Read and written only under mLoadingLock; mIsInReleaseModule uses mReleaseLock, and the
     * other flags have no lock.
     */
    protected boolean mIsInLoadingModule = false;
    protected boolean mIsInReleaseModule = false;
    // 是否需要使用gpu
    protected boolean mNeedGPU = false;
    protected boolean mCanUseGPUSegment = false;
    protected int mMode;
    protected MeituAiEngine mEngine;
    public boolean mIsNeedPrintLog = false;
    public static final String TAG = "MBCAiDetectorBase";
    /**
     * Two separate monitors, so a loading check never waits on a release update.
     */
    private Object mLoadingLock = new Object();
    private Object mReleaseLock = new Object();

    public MBCAiDetectorBase(MeituAiEngine engine, int mMode, MTAiEngineEnableOption detectOption) {
        mEngine = engine;
        this.mMode = mMode;
        mDetectOption = detectOption;
    }

    /**
     * Has no retention or target, so Java's default CLASS retention applies; it marks int
     * parameters but checks nothing at run time.
     */
    public @interface MBCAiDetectorType {
    }

    /**
     * Returns false for a null or empty path, and also when external storage is neither mounted
     * nor mounted read-only, whatever storage the path is on.
     */
    protected static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED) || storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    public boolean isInLoadingModule() {
        synchronized (mLoadingLock) {
            return mIsInLoadingModule;
        }
    }

    public boolean isInReleaseModule() {
        synchronized (mReleaseLock) {
            return mIsInReleaseModule;
        }
    }

    public void setCanUseGPUSegment(boolean canUseGPUSegment) {
        this.mCanUseGPUSegment = canUseGPUSegment;
    }

    public void updateLoadingModule(boolean isInLoading) {
        synchronized (mLoadingLock) {
            mIsInLoadingModule = isInLoading;
        }
    }

    public void updateReleaseModule(boolean isInRelease) {
        synchronized (mReleaseLock) {
            mIsInReleaseModule = isInRelease;
        }
    }

    /**
     * The current registration bits; subclasses return -1 if the option has an unexpected type.
     */
    public abstract long getOption();

    public abstract boolean registerModule();

    public abstract void setEngineConfig(String key, Object value);

    public abstract void setModelFolderPath(String path);

    public abstract String getDetectorName();

    //把自己按照逻辑设定好的option同步到分发用的option内
    protected abstract void syncRegisterToDetect();

    public abstract boolean unregisterModule();

    /**
     * Called before and after a frame is detected; both subclasses shown leave them empty.
     */
    protected abstract void beforeDetect(MTAiEngineFrame input);

    protected abstract void afterDetect(MTAiEngineFrame input, MTAiEngineResult output);
}
