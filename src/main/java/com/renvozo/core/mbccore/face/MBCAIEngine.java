/*
 * Wraps one native AI engine and the detectors that share it. Each detector is created lazily by a
 * synchronized getter and kept in one list. A caller builds the engine with a detection mode, can
 * name a detector type, points detectors at model folders, then calls a detect method with a frame
 * or bitmap. Each detect call registers any detector whose module still needs loading, lets every
 * detector prepare the frame, runs the engine once with one shared enable option, and lets every
 * detector read the result. Release unloads registered modules and marks them to load again on the
 * next detect, deferring detectors still loading in the background.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.face.detector.MBCAiDetectorDoubleChin;
import com.renvozo.core.mbccore.face.detector.MBCAiDetectorThreeDFace;
import com.renvozo.core.mbccore.util.MbccThreadUtil;
import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.util.concurrent.CopyOnWriteArrayList;

import libloader.NativeLibraryLoader;

/**
 * Holds no detector until a getter or the typed constructor creates one; every detector receives
 * this object's engine, mode and option, so they all configure and read the same engine run.
 */
public class MBCAIEngine {
    public static final String TAG = "MBCAIEngine";
    private MeituAiEngine mAiEngine;
    /**
     * One option object is handed to every detector and to every engine run, so settings written
     * for one detector, such as the face limits below, apply to the single run that serves them
     * all.
     */
    private MTAiEngineEnableOption mDetectOption = new MTAiEngineEnableOption();
    private int mCurrentMode; // MeituAiEngine 的检测模式, 0 为图片模式
    /**
     * Read only when the face detector is first created, so changing it afterwards does not alter
     * the face count already written into the option.
     */
    public static boolean isVHighDevice = true;

    private MBCAiDetectorFace mFaceDetector = null;
    private MBCAiDetectorHandGesture mHandGestureDetector = null;
    private MBCAiDetectorHandPose mHandPoseDetector = null;
    private MBCAiDetectorLine mLineDetector = null;
    private MBCAiDetectorTeeth mTeethDetector = null;
    private MBCAiDetectorAnimal mAnimalDetector = null;
    private MBCAiDetectorDL3D mDL3DDetector = null;
    private MBCAiDetectorWrinkle mWrinkleDetector = null;
    private MBCAiDetectorSegment mSegmentDetector = null;
    private MBCAiDetectorCgStyle mCgStyleDetector = null;
    private MBCAiDetectorInstanceSegment mInstanceSegDetector = null;
    private MBCAiDetectorBodyContour mBodyContourDetector = null;
    private MBCAiDetectorPhotoSegment mPhotoSegDetector = null;
    private MBCAiDetectorNail mNailDetector = null;
    private MBCAiDetectorBodyInOne mBodyInOneDetector = null;
    private MBCAiDetectorImageRecognition mImageRecognitionDetector = null;
    private MBCAiDetectorDenseHair mDenseHairDetector = null;
    private MBCAiDetectorSkin mSkinDetector = null;
    private MBCAiDetectorDoubleEdgedEyelid mDoubleEdgedEyelidDetector = null;
    private MBCAiDetectorDoubleChin mDoubleChinDetector = null;
    private MBCAiDetectorHairStraighten mHairStraightenDetector = null;
    private MBCAiDetectorThreeDFace mThreeDFaceDetector = null;

    /**
     * Copy-on-write, so the detect, register and release loops walk a snapshot; a detector added
     * by a getter on another thread during a loop does not break it and simply takes part from the
     * next call.
     */
    private CopyOnWriteArrayList<MBCAiDetectorBase> mDetectors = new CopyOnWriteArrayList<>();

    private boolean mIsNeedPrintLog = false;
    /**
     * Copied into the segment and CG style detectors only when they are created, so it must be set
     * before their getters are first called.
     */
    private boolean mCanUseGPUSegment = false;
    private long mTotalTime = 0;
    private long mFrameCount = 0;
    /**
     * Only stored and returned here; registering the GPU environment does not set it, so callers
     * keep it in step through the setter.
     */
    private boolean mHasRegisterGpuEnvironment = false;

    static {
        try {
            NativeLibraryLoader.loadLibrary("MTAiInterface");
        } catch (Throwable ex) {
            // The failure is only logged, not rethrown, so the class still loads when the native
            // library cannot be loaded.
            Log.e(TAG, "Load libMTAiInterface.so error : " + ex);
        }
    }

    public MBCAIEngine(int currentMode) {
        // The last argument turns engine logging on with 1 or off with 0 from the global print-log
        // flag, and models are looked up under the fixed directory name set next.
        mAiEngine = new MeituAiEngine(MteApplication.getInstance().getContext(), currentMode, false, NativeJNIUtil.sPrintLog ? 1 : 0);
        mAiEngine.setModelDirectory("MTAiModel");
        mCurrentMode = currentMode;
    }

    /**
     * Same as the one-argument constructor, then creates the detector for the given type so it is
     * registered on the first detect.
     */
    public MBCAIEngine(int currentMode, @MBCAiDetectorBase.MBCAiDetectorType int type) {
        mAiEngine = new MeituAiEngine(MteApplication.getInstance().getContext(), currentMode, false, NativeJNIUtil.sPrintLog ? 1 : 0);
        mAiEngine.setModelDirectory("MTAiModel");
        mCurrentMode = currentMode;
        initDetectorType(type);
    }


    /**
     * Several type codes share one detector: 0, 10 and 16 create the face detector, 4 and 5 the
     * body contour detector, and 18 to 21, 27, 29, 30 and 34 the photo segment detector. Type 15
     * creates nothing here.
     */
    private void initDetectorType(@MBCAiDetectorBase.MBCAiDetectorType int type){
        // 根据不同的type创建对应的检测器
        switch (type) {
            case 0:
            case 10:
            case 16:{
                getFaceDetector();
                break;
            }
            case 1:{
                getHandGestureDetector();
                break;
            }
            case 2:{
                getHandPosDetector();
                break;
            }
            case 3:{
                getAnimalDetector();
                break;
            }
            case 4:
            case 5:{
                getBodyContourDetector();
                break;
            }
            case 9:{
                getLineDetector();
                break;
            }
            case 11:{
                getTeethDetector();
                break;
            }
            case 12:{
                getDL3DDetector();
                break;
            }
            case 13:{
                getWrinkleDetector();
                break;
            }
            case 15:{
                break;
            }
            case 17:{
                getInstanceSegDetector();
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 27:
            case 29:
            case 30:
            case 34:{
                getPhotoSegDetector();
                break;
            }
            case 22:{
                getNailDetector();
                break;
            }
            case 23:{
                getBodyInOneDetector();
                break;
            }
            case 24:{
                getImageRecognitionDetector();
                break;
            }
            case 26:{
                getDenseHairDetector();
                break;
            }
            case 28:{
                getSkinDetector();
                break;
            }
            case 31:{
                getDoubleEdgedEyelidDetector();
                break;
            }
            case 32:{
                getDoubleChinDetector();
                break;
            }
            case 33:{
                getHairStraightenDetector();
                break;
            }
            case 36:{
                getThreeDFaceDetector();
                break;
            }
            // An unknown type throws only when the global print-log flag is on; otherwise it is
            // ignored and the engine starts with no detector.
            default:{
                if (NativeJNIUtil.sPrintLog) {
                    throw new RuntimeException("MBCAIEngine initDetectorType =" + type + " error!!!!");
                }
                break;
            }
        }
    }


    public static boolean isSupportGPU() {
        // Static delegate, so it can be called before any engine instance exists.
        return MeituAiEngine.isSupport();
    }

    /**
     * Returns the caller's result unchanged when the frame or the engine is null; otherwise that
     * argument is replaced by the engine's own result. For example, a null frame with a prior
     * result hands back that prior result.
     */
    public MTAiEngineResult detectMTAiEngineFrame(MTAiEngineFrame frame, MTAiEngineResult result, boolean isAsync) {
        if (frame != null && mAiEngine != null) {
            // Registration comes before the before-detect hooks and the run, so a module requested
            // since the last call is loaded, or its background load started, before the engine
            // uses the option.
            registerModule(isAsync);

            // before all detector detect
            for (MBCAiDetectorBase detector : mDetectors) {
                detector.beforeDetect(frame);
            }
            // One run serves every detector at once, driven by the shared option they have all
            // written into.
            result = mAiEngine.run(frame, mDetectOption);
            // after all detector detect
            for (MBCAiDetectorBase detector : mDetectors) {
                detector.afterDetect(frame, result);
            }
        }
        return result;
    }

    /**
     * Always registers synchronously, then frees the converted frame's color image and clears the
     * frame before returning, so the frame does not outlive this call.
     */
    public MTAiEngineResult detectNativeBitmap(NativeBitmap nativeBitmap, MTAiEngineResult result) {
        MTAiEngineFrame frame = MBCFaceDetectHelper.convertNativeBitmapToMTAiEngineFrame(nativeBitmap);
        // A failed conversion skips detection and hands back the caller's result.
        if (frame == null) {
            return result;
        }
        result = detectMTAiEngineFrame(frame, result, false);

        if (frame.colorImage != null) {
            frame.colorImage.release();
        }
        frame.clearFrame();
        return result;
    }

    //单例生成
    public synchronized MBCAiDetectorAnimal getAnimalDetector() {
        // Creating the detector also adds it to the list, which is what makes it take part in
        // registration, the detect hooks, the log flag and release.
        if (mAnimalDetector == null) {
            mAnimalDetector = new MBCAiDetectorAnimal(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mAnimalDetector);
            mAnimalDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mAnimalDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorBodyContour getBodyContourDetector() {
        if (mBodyContourDetector == null) {
            mBodyContourDetector = new MBCAiDetectorBodyContour(mAiEngine, mCurrentMode, mDetectOption);
            mBodyContourDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mBodyContourDetector);
        }
        return mBodyContourDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorBodyInOne getBodyInOneDetector() {
        if (mBodyInOneDetector == null) {
            mBodyInOneDetector = new MBCAiDetectorBodyInOne(mAiEngine, mCurrentMode, mDetectOption);
            mBodyInOneDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mBodyInOneDetector);
        }
        return mBodyInOneDetector;
    }

    public boolean getCanUseGPUSegment() {
        return mCanUseGPUSegment;
    }

    //单例生成
    public synchronized MBCAiDetectorCgStyle getCgStyleDetector() {
        if (mCgStyleDetector == null) {
            mCgStyleDetector = new MBCAiDetectorCgStyle(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mCgStyleDetector);
            mCgStyleDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            // Takes the GPU segment flag as it is at creation; later calls to setCanUseGPUSegment
            // do not reach this instance.
            mCgStyleDetector.setCanUseGPUSegment(mCanUseGPUSegment);
        }
        return mCgStyleDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorDL3D getDL3DDetector() {
        if (mDL3DDetector == null) {
            mDL3DDetector = new MBCAiDetectorDL3D(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mDL3DDetector);
            mDL3DDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mDL3DDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorDenseHair getDenseHairDetector() {
        if (mDenseHairDetector == null) {
            mDenseHairDetector = new MBCAiDetectorDenseHair(mAiEngine, mCurrentMode, mDetectOption);
            mDenseHairDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mDenseHairDetector);
        }
        return mDenseHairDetector;
    }

    /**
     * Returns the shared option itself, so changes made through it affect the next engine run for
     * every detector.
     */
    public MTAiEngineEnableOption getDetectOption() {
        return mDetectOption;
    }

    //单例生成
    public synchronized MBCAiDetectorDoubleChin getDoubleChinDetector() {
        if (mDoubleChinDetector == null) {
            mDoubleChinDetector = new MBCAiDetectorDoubleChin(mAiEngine, mCurrentMode, mDetectOption);
            mDoubleChinDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mDoubleChinDetector);
        }
        return mDoubleChinDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorDoubleEdgedEyelid getDoubleEdgedEyelidDetector() {
        if (mDoubleEdgedEyelidDetector == null) {
            mDoubleEdgedEyelidDetector = new MBCAiDetectorDoubleEdgedEyelid(mAiEngine, mCurrentMode, mDetectOption);
            mDoubleEdgedEyelidDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mDoubleEdgedEyelidDetector);
        }
        return mDoubleEdgedEyelidDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorFace getFaceDetector() {
        // First creation also writes face limits into the shared option: maxFaceNum of ten when
        // isVHighDevice is set, else five, an fdIntervalFrame of 15, and mode-dependent minimal
        // face values.
        if (mFaceDetector == null) {
            mFaceDetector = new MBCAiDetectorFace(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mFaceDetector);
            if (isVHighDevice){
                mDetectOption.faceOption.maxFaceNum = 10;
            }else{
                mDetectOption.faceOption.maxFaceNum = 5;
            }

            mDetectOption.faceOption.fdIntervalFrame = 15;
            // Mode 0 sets only minimalFace, to 0.04; any other mode also sets fastMinimalFace to
            // 0.125 and fastFdInterval to 5, and sets minimalFace to 0.084.
            if (mCurrentMode == 0){
                mDetectOption.faceOption.minimalFace = 0.04f;
            }else{
                mDetectOption.faceOption.fastMinimalFace = 0.125f;
                mDetectOption.faceOption.fastFdInterval = 5;
                mDetectOption.faceOption.minimalFace = 0.084f;
            }
            mFaceDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mFaceDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorHairStraighten getHairStraightenDetector() {
        if (mHairStraightenDetector == null) {
            mHairStraightenDetector = new MBCAiDetectorHairStraighten(mAiEngine, mCurrentMode, mDetectOption);
            mHairStraightenDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mHairStraightenDetector);
        }
        return mHairStraightenDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorHandGesture getHandGestureDetector() {
        if (mHandGestureDetector == null) {
            mHandGestureDetector = new MBCAiDetectorHandGesture(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mHandGestureDetector);
            mHandGestureDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mHandGestureDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorHandPose getHandPosDetector() {
        if (mHandPoseDetector == null) {
            mHandPoseDetector = new MBCAiDetectorHandPose(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mHandPoseDetector);
            mHandPoseDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mHandPoseDetector;
    }

    public boolean getHasRegisterGpuEnvironment() {
        return mHasRegisterGpuEnvironment;
    }

    //单例生成
    public synchronized MBCAiDetectorImageRecognition getImageRecognitionDetector() {
        if (mImageRecognitionDetector == null) {
            mImageRecognitionDetector = new MBCAiDetectorImageRecognition(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mImageRecognitionDetector);
            mImageRecognitionDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mImageRecognitionDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorInstanceSegment getInstanceSegDetector() {
        if (mInstanceSegDetector == null) {
            // This getter does not copy the log flag at creation; the detector picks it up only
            // through a later setNeedPrintLog.
            mInstanceSegDetector = new MBCAiDetectorInstanceSegment(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mInstanceSegDetector);
        }
        return mInstanceSegDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorLine getLineDetector() {
        if (mLineDetector == null) {
            mLineDetector = new MBCAiDetectorLine(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mLineDetector);
            mLineDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mLineDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorNail getNailDetector() {
        if (mNailDetector == null) {
            mNailDetector = new MBCAiDetectorNail(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mNailDetector);
            mNailDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mNailDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorPhotoSegment getPhotoSegDetector() {
        if (mPhotoSegDetector == null) {
            mPhotoSegDetector = new MBCAiDetectorPhotoSegment(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mPhotoSegDetector);
        }
        return mPhotoSegDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorSegment getSegmentDetector() {
        if (mSegmentDetector == null) {
            mSegmentDetector = new MBCAiDetectorSegment(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mSegmentDetector);
            mSegmentDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            // The GPU segment flag is read once here, as for the CG style detector.
            mSegmentDetector.setCanUseGPUSegment(mCanUseGPUSegment);
        }
        return mSegmentDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorSkin getSkinDetector() {
        if (mSkinDetector == null) {
            mSkinDetector = new MBCAiDetectorSkin(mAiEngine, mCurrentMode, mDetectOption);
            mSkinDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mSkinDetector);
        }
        return mSkinDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorTeeth getTeethDetector() {
        if (mTeethDetector == null) {
            mTeethDetector = new MBCAiDetectorTeeth(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mTeethDetector);
            mTeethDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mTeethDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorThreeDFace getThreeDFaceDetector() {
        if (mThreeDFaceDetector == null) {
            mThreeDFaceDetector = new MBCAiDetectorThreeDFace(mAiEngine, mCurrentMode, mDetectOption);
            mThreeDFaceDetector.mIsNeedPrintLog = mIsNeedPrintLog;
            mDetectors.add(mThreeDFaceDetector);
        }
        return mThreeDFaceDetector;
    }

    //单例生成
    public synchronized MBCAiDetectorWrinkle getWrinkleDetector() {
        if (mWrinkleDetector == null) {
            mWrinkleDetector = new MBCAiDetectorWrinkle(mAiEngine, mCurrentMode, mDetectOption);
            mDetectors.add(mWrinkleDetector);
            mWrinkleDetector.mIsNeedPrintLog = mIsNeedPrintLog;
        }
        return mWrinkleDetector;
    }

    public void registerGpuEnvironment() {
        // Does not update mHasRegisterGpuEnvironment; callers record that through
        // setHasRegisterGpuEnvironment.
        mAiEngine.registerGpuEnvironment();
    }

    /**
     * Walks the list and handles only detectors flagged as needing registration. Synchronous mode
     * loads each one on the calling thread; asynchronous mode hands each load to a background
     * executor so detection carries on meanwhile.
     */
    public void registerModule(boolean isAsync) {
        for (final MBCAiDetectorBase detector : mDetectors) {
            if (detector == null || !detector.mNeedRegister){
                continue;
            }

            if (isAsync){
                // 异步注册
                if (detector.isInLoadingModule()) {
                    return;
                }
                // Marked as loading before the task is queued, so a detect arriving before the
                // task runs stops at the check above instead of queuing a second load.
                detector.updateLoadingModule(true);
                // Snapshot of the option at submit time, compared after loading to see whether it
                // changed while the load ran.
                final long option = detector.getOption();
                MbccThreadUtil.getSingleExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (detector == null){
                            if (mIsNeedPrintLog) {
                                Log.w(TAG, "AIEngine runDetector is null!!! ");
                            }
                            return;
                        }
                        long startTime = System.currentTimeMillis();
                        // Runs on the executor thread; the sync step is reached only after a
                        // successful registration.
                        detector.mIsRegisterSuccess = detector.registerModule();
                        if (detector.mIsRegisterSuccess) {
                            detector.syncRegisterToDetect();
                        }
                        if (mIsNeedPrintLog) {
                            Log.w(TAG, "AIEngine Async registerModule module=" + detector.getDetectorName() + " option = " + option + " isResiterSucess = " + detector.mIsRegisterSuccess + " registerTime = " + (System.currentTimeMillis() - startTime));
                        }
                        long newOption = detector.getOption();
                        if (mIsNeedPrintLog) {
                            Log.w(TAG, "AIEngine registerModule option = " + option + " newOption = " + newOption);
                        }
                        // For example, an option of 4 at submit and 4 after loading clears the
                        // flag; if it became 6 meanwhile, the flag stays set and the next detect
                        // registers again with the new option.
                        if (option == newOption) { //如果现有的option没有内容变化，则将needRegister 赋值false
                            detector.mNeedRegister = false;
                        } else { //否则继续设置needRegister为true,在下次detect之前调用needRegister
                            detector.mNeedRegister = true;
                        }
                        // The loading flag is cleared before the release check, so a release
                        // requested during the load is carried out here once the load has
                        // finished, and later releases no longer defer.
                        detector.updateLoadingModule(false);
                        if (detector.isInReleaseModule()) {
                            if (mIsNeedPrintLog) {
                                Log.w(TAG, "AIEngine loadModule and afterRelease");
                            }
                            // Only a successful unload marks the detector to load again; on
                            // failure the flag keeps whatever the option comparison set.
                            boolean isSuccess = unRegisterModule(detector);
                            if (isSuccess){ //卸载模型成功后才需要去注册
                                detector.mNeedRegister = true;
                            }
                            detector.updateReleaseModule(false);
                        }
                    }
                });

            }else {
                long startTime = System.currentTimeMillis();
                // Registration runs on the calling thread, and the flag is cleared whether or not
                // it succeeded, so a failed module is not tried again until something sets the
                // flag once more.
                detector.mIsRegisterSuccess = detector.registerModule();
                if(detector.mIsRegisterSuccess){
                    detector.syncRegisterToDetect();
                }
                detector.mNeedRegister = false;
                if (mIsNeedPrintLog) {
                    Log.w(TAG, "AIEngine sync registerModule module=" + detector.getDetectorName() + " option = " + detector.getOption() + " isResiterSucess = " + detector.mIsRegisterSuccess + " registerTime = " + (System.currentTimeMillis() - startTime));
                }
            }
        }
    }

    /**
     * The asynchronous form queues the release on the same executor used for background
     * registration.
     */
    public void releaseDetector(boolean isAsync) {
        if (isAsync){
            MbccThreadUtil.getSingleExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    releaseDetector();
                }
            });
        } else {
            releaseDetector();
        }
    }

    /**
     * Affects only segment and CG style detectors created after this call.
     */
    public void setCanUseGPUSegment(boolean useGPUSegment) {
        mCanUseGPUSegment = useGPUSegment;
    }

    /**
     * Forwards the setting to detectors that exist now; a detector created later does not receive
     * it.
     */
    public void setEngineConfig(String name, Object value) {
        for (MBCAiDetectorBase detector : mDetectors) {
            detector.setEngineConfig(name, value);
        }
    }

    public void setHasRegisterGpuEnvironment(boolean hasRegisterGpuEnvironment) {
        mHasRegisterGpuEnvironment = hasRegisterGpuEnvironment;
    }

    /**
     * Creates the matching detector if it does not exist yet, so setting a path also enrols it for
     * registration. Types 10 and 16 set the face detector's neck and emotion model paths rather
     * than its main folder. The body contour, segment and photo segment detectors receive the type
     * along with the path. A type with no case, such as 14, is ignored.
     */
    public void setModelFolderPath(String modelPath, @MBCAiDetectorBase.MBCAiDetectorType int type) {
        switch (type) {
            case 0: {
                getFaceDetector().setModelFolderPath(modelPath);
                break;
            }
            case 1: {
                getHandGestureDetector().setModelFolderPath(modelPath);
                break;
            }
            case 2: {
                getHandPosDetector().setModelFolderPath(modelPath);
                break;
            }
            case 3: {
                getAnimalDetector().setModelFolderPath(modelPath);
                break;
            }
            case 4:
            case 5:{
                getBodyContourDetector().setModelFolderPath(modelPath, type);
                break;
            }
            case 6:
            case 7:
            case 8:{
                getSegmentDetector().setModelFolderPath(modelPath, type);
                break;
            }
            case 9: {
                getLineDetector().setModelFolderPath(modelPath);
                break;
            }
            case 10:{
                getFaceDetector().setNeckModelPath(modelPath);
                break;
            }
            case 11:{
                getTeethDetector().setModelFolderPath(modelPath);
                break;
            }
            case 12:{
                getDL3DDetector().setModelFolderPath(modelPath);
                break;
            }
            case 13:{
                getWrinkleDetector().setModelFolderPath(modelPath);
                break;
            }
            case 15:{
                getCgStyleDetector().setModelFolderPath(modelPath);
                break;
            }
            case 16:{
                getFaceDetector().setEmotionModelPath(modelPath);
                break;
            }

            case 17:{
                getInstanceSegDetector().setModelFolderPath(modelPath);
                break;
            }
            case 22:{
                getNailDetector().setModelFolderPath(modelPath);
                break;
            }
            case 23:{
                getBodyInOneDetector().setModelFolderPath(modelPath);
                break;
            }
            case 24:{
                getImageRecognitionDetector().setModelFolderPath(modelPath);
                break;
            }
            case 26:{
                getDenseHairDetector().setModelFolderPath(modelPath);
                break;
            }
            case 28:{
                getSkinDetector().setModelFolderPath(modelPath);
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 29:
            case 30:{
                getPhotoSegDetector().setModelFolderPath(modelPath, type);
                break;
            }
        }
    }

    /**
     * Updates this engine's flag, which getters copy at creation, and pushes it to every detector
     * already in the list.
     */
    public void setNeedPrintLog(boolean isNeedPrintLog) {
        this.mIsNeedPrintLog = isNeedPrintLog;
        for (MBCAiDetectorBase detector : mDetectors) {
            detector.mIsNeedPrintLog = isNeedPrintLog;
        }
    }

    /**
     * Returns false without calling into the detector when it is null, has no engine, or never
     * registered successfully; otherwise returns the detector's own unregister result.
     */
    public boolean unRegisterModule(MBCAiDetectorBase detector) {
        if (detector == null){
            return false;
        }
        if (detector.mEngine == null || (!detector.mIsRegisterSuccess)){
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean isSuccess = detector.unregisterModule();
        if (mIsNeedPrintLog) {
            Log.e(TAG, "unregisterModule: " + detector.getDetectorName() + " Option = " + detector.getOption() + " isUnRegisterSuccess = " + isSuccess + " unRegsiterTime = " + (System.currentTimeMillis() - startTime));
        }
        return isSuccess;
    }

    public void unregisterGpuEnvironment() {
        mAiEngine.unregisterGpuEnvironment();
    }

    /**
     * A detector still loading in the background is only marked for release, and its load task
     * unloads it when it finishes. Every other registered detector is unloaded now and, on
     * success, flagged so the next detect loads it again.
     */
    private void releaseDetector() {
        for (MBCAiDetectorBase detector : mDetectors) {
            if (detector == null){
                continue;
            }
            if (detector.isInLoadingModule()) {
                detector.updateReleaseModule(true);
            } else {
                boolean isSuccess = unRegisterModule(detector);
                if (isSuccess){
                    detector.mNeedRegister = true;
                }
            }
        }
    }

    /**
     * Same flow as the NativeBitmap overload, but converts an Android Bitmap into the frame.
     */
    public MTAiEngineResult detectNativeBitmap(Bitmap bitmap, MTAiEngineResult result) {
        MTAiEngineFrame frame = MBCFaceDetectHelper.convertBitmapToMTAiEngineFrame(bitmap);
        if (frame == null) {
            return result;
        }
        result = detectMTAiEngineFrame(frame, result, false);

        if (frame.colorImage != null) {
            frame.colorImage.release();
        }
        frame.clearFrame();
        return result;
    }
}
