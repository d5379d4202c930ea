/*
 * Wraps one shared face-analysis engine behind a lazily created singleton and turns bitmaps into
 * face results. The detection entry points follow the same sequence. They run init() if it has not
 * yet succeeded, then load any earlier FaceData into the engine's detect option, either as fdfa
 * face data with detect mode 1 or as outside face points with mode 2. They then switch engine
 * config flags on or off, run detectNativeBitmap, and return the engine's face result raw or
 * converted to MBCFaceResult or FaceData. The engine and its detect option are shared, so flags
 * and inputs set by one call stay in place for the next unless a later call overwrites them, and
 * most public methods are synchronized so one call's setup and detection are not interleaved with
 * another's.
 */
package com.renvozo.core.mbccore.face.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.face.MBCAIEngine;
import com.renvozo.core.mbccore.face.MBCFaceDetectHelper;
import com.renvozo.core.mbccore.face.MBCFaceResult;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;

import java.util.ArrayList;
import java.util.List;

public class MBCFaceDetectorHelper {

    /**
     * Double-checked locking in getInstance relies on this field being volatile so other threads
     * see a fully constructed helper.
     */
    private static volatile MBCFaceDetectorHelper sSelf;
    /**
     * Passed to the engine as its print-log flag both in the constructor and when getFaceDetector
     * rebuilds the engine; nothing here changes it.
     */
    private boolean isLogEnable = false;
    private MBCAIEngine mMBCAIEngine; //face detector

    /**
     * Set only after init() has configured the engine without throwing; each detection path calls
     * init() while it is false.
     */
    private boolean mIsInitReady;

    private MBCFaceDetectorHelper() {
        mMBCAIEngine = new MBCAIEngine(0, 0);
        mMBCAIEngine.setNeedPrintLog(isLogEnable);
    }

    /**
     * Returns the process-wide helper; the first caller builds it under the class lock and later
     * callers skip the lock.
     */
    public static MBCFaceDetectorHelper getInstance() {
        if (sSelf == null) {
            synchronized (MBCFaceDetectorHelper.class) {
                if (sSelf == null) {
                    sSelf = new MBCFaceDetectorHelper();
                }
            }
        }
        return sSelf;
    }

    // Enables the base face modules plus every config key in the list.
    private void initDetectorConfig(List<String> configList) {
        // Gender and age are switched on here unconditionally, and they stay on in the shared
        // engine until the boolean overload turns them off.
        getFaceDetector().setEngineConfig("face_faceEnable", true);
        getFaceDetector().setEngineConfig("face_genderEnable", true);
        getFaceDetector().setEngineConfig("face_ageEnable", true);
        getFaceDetector().setEngineConfig("face_visibleEnable", true);
        getFaceDetector().setEngineConfig("face_headEnable", true);
        getFaceDetector().setEngineConfig("face_poseEstimateInterval", true);

        // Each key is only ever enabled; an empty list adds nothing beyond the base modules, and
        // keys enabled by earlier lists are not turned back off here.
        for (String s : configList) {
            getFaceDetector().setEngineConfig(s, true);
        }
    }

    /**
     * Loads earlier faces into the engine as fdfa face data for faceDetectToMBCFaceResult; outside
     * face points are cleared first so the point list from a previous call is not also sent.
     */
    private void initFaceInfo(FaceData faceData) {
        resetOutsideFacePoints();

        if (faceData != null && faceData.getFaceCount() > 0) {
            ArrayList<MTFaceOption.MTFdFaFaceData> mtFdFaFaceDatas = new ArrayList<>();
            // Ids are gathered in the same index order as the face data list, so entry i of each
            // describes the same face.
            int[] faceIds = new int[faceData.getFaceCount()];
            for (int i = 0; i < faceData.getFaceCount(); i++) {
                MTFaceOption.MTFdFaFaceData data = new MTFaceOption.MTFdFaFaceData();
                data.faceBounds = faceData.getFaceRectPercent(i);
                faceIds[i] = faceData.getFaceID(i);
                // clone() gives the option its own array, though the PointF elements inside are
                // shared with whatever the getter returned.
                data.facePoints = faceData.getFaceLandmarkPercentWithPoint(i, 2).clone();
                mtFdFaFaceDatas.add(data);
            }
            getFaceDetector().getDetectOption().faceOption.fdfaFaceDatas = mtFdFaFaceDatas;
            getFaceDetector().getDetectOption().faceIds = faceIds;
            getFaceDetector().getFaceDetector().setFaceDetectMode(1);
        } else {
            // With null or zero-face input the engine gets no prior face data, and faceIds was
            // already nulled by resetOutsideFacePoints.
            getFaceDetector().getDetectOption().faceOption.fdfaFaceDatas = null;
            getFaceDetector().getFaceDetector().setFaceDetectMode(2);
        }
    }

    // Reset out side face points.
    private void resetOutsideFacePoints() {
        // Clears both the point list and the id array so faces from an earlier call are not fed
        // into the next detection.
        getFaceDetector().getDetectOption().facePointsList = null;
        getFaceDetector().getDetectOption().faceIds = null;
    }

    // Try set face points to outside.
    private void trySetOutsideFacePoints(FaceData faceData) {
        // Same index pairing as initFaceInfo, but the landmarks go to facePointsList instead of
        // fdfa face data, and the detect mode is left to the caller.
        if (faceData != null && faceData.getFaceCount() > 0) {
            ArrayList<PointF[]> facePointsList = new ArrayList<>();
            int[] faceIds = new int[faceData.getFaceCount()];
            for (int i = 0; i < faceData.getFaceCount(); i++) {
                faceIds[i] = faceData.getFaceID(i);
                facePointsList.add(faceData.getFaceLandmarkPercentWithPoint(i, 2).clone());
            }
            getFaceDetector().getDetectOption().facePointsList = facePointsList;
            getFaceDetector().getDetectOption().faceIds = faceIds;
        } else {
            // reset face points
            resetOutsideFacePoints();
        }
    }

    /**
     * Runs one detection with 3D face alignment on, reusing the given faces' landmarks as outside
     * points. Returns the engine's raw face result, or null for a null bitmap or null engine
     * result. Gender, age and other flags stay as earlier calls left them.
     */
    public synchronized MTFaceResult detect3dFA(Bitmap src, FaceData faceData) {
        if (src == null) {
            return null;
        }
        if(!isInitReady()){
            init();
        }
        // fdfaFaceDatas is not cleared here, so face data loaded by an earlier
        // faceDetectToMBCFaceResult call is still in the option.
        trySetOutsideFacePoints(faceData);
        getFaceDetector().getFaceDetector().setFaceDetectMode(2);
        getFaceDetector().setEngineConfig("face_faceEnable", true);
        getFaceDetector().setEngineConfig("face_3DFA_Enable", true);

        MTAiEngineResult result = getFaceDetector().detectNativeBitmap(src, null);

        // 3D alignment is switched back off after the run so it is not still on for later
        // detections; face_faceEnable stays on.
        getFaceDetector().setEngineConfig("face_3DFA_Enable", false);

        return result == null ? null : result.faceResult;
    }

    /**
     * Get facial 3d points by cropped bitmap.
     *
     * @param src            bitmap
     * @param reuseEngineFaceData face data whose points are passed to the engine, may be null
     * @return 3dFa result
     */
    public synchronized MTFaceResult detect3dFACrop(Bitmap src, FaceData reuseEngineFaceData) {
        if (src == null) {
            return null;
        }

        if(!isInitReady()){
            init();
        }

        // reset || set face points to outside
        trySetOutsideFacePoints(reuseEngineFaceData);
        // Same setup as detect3dFA, plus the medium-crop and image 3DFA flags for cropped input.
        getFaceDetector().getFaceDetector().setFaceDetectMode(2);

        getFaceDetector().setEngineConfig("face_faceEnable", true);
        getFaceDetector().setEngineConfig("face_3DFA_Enable", true);
        getFaceDetector().setEngineConfig("face_3dfaMediumCropEnable", true);
        getFaceDetector().setEngineConfig("face_3dfaImageEnable", true);

        MTAiEngineResult result = getFaceDetector().detectNativeBitmap(src, null);


        // reset config to false.
        getFaceDetector().setEngineConfig("face_3DFA_Enable", false);
        // All three 3DFA flags set above end up off again, so the crop options are not carried
        // into the next detection.
        getFaceDetector().setEngineConfig("face_3dfaMediumCropEnable", false);
        getFaceDetector().setEngineConfig("face_3dfaImageEnable", false);
        return result == null ? null : result.faceResult;
    }

    /**
     * Decodes the file and checks it for faces.
     *
     * @return true: contains at least one face.
     */
    public synchronized boolean isContainFace(String src) {
        // A null or empty path returns false without touching the engine.
        if (TextUtils.isEmpty(src)){
            return false;
        }

        // A path that cannot be decoded gives a null bitmap and is reported as no face.
        Bitmap bitmap  = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        boolean ret = isContainFace(bitmap);
        // The decoded bitmap belongs to this method and is recycled once the check is done; the
        // caller never sees it.
        bitmap.recycle();
        return ret;
    }
    /**
     * Only check can faceDetect > 0, not check other data available.
     *
     * @return true: contains at least one face.
     */
    public synchronized boolean isContainFace(Bitmap src) {
        // Detects with no earlier faces and gender and age off, so detect mode 2 is used and only
        // the face count is checked.
        if(!isInitReady()){
            init();
        }
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap("FaceDetect_isContainFace", src);
        FaceData originFaceData = faceDetect(nativeBitmap, false, false);
        // The native copy is recycled before the count is read, since the count is already held in
        // the converted FaceData.
        nativeBitmap.recycle();
        if (originFaceData != null && originFaceData.getFaceCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Each overload fills one more argument with a default (null reuse data, false flags) until
     * the seven-argument faceDetect does the work.
     */
    public synchronized FaceData faceDetect(NativeBitmap src, boolean needGender) {
        return faceDetect(src, needGender, false);
    }

    public synchronized FaceData faceDetect(NativeBitmap src, boolean needGender, boolean needAge) {
        return faceDetect(src, null, needGender, needAge);
    }

    public synchronized FaceData faceDetect(NativeBitmap src, FaceData reuseEngineFaceData, boolean needGender) {
        return faceDetect(src, reuseEngineFaceData, needGender, false);
    }

    public synchronized FaceData faceDetect(NativeBitmap src, FaceData reuseEngineFaceData, boolean needGender, boolean needAge) {
        return faceDetect(src, reuseEngineFaceData, needGender, needAge, false);

    }

    public synchronized FaceData faceDetect(NativeBitmap src, FaceData reuseEngineFaceData, boolean needGender, boolean needAge, boolean needDetect3dModel) {
        return faceDetect(src, reuseEngineFaceData, needGender, needAge, needDetect3dModel, false, false);
    }

    /**
     * Detects faces; when the result has as many faces as reuseEngineFaceData,
     * id, age and gender are copied over from reuseEngineFaceData.
     */
    public synchronized FaceData faceDetect(NativeBitmap src, FaceData reuseEngineFaceData, boolean needGender, boolean needAge, boolean needDetect3dModel, boolean needMask, boolean needParsingHeavy) {
        MBCFaceResult tempMBCResult = faceDetectToMBCFaceResult(src, reuseEngineFaceData, needGender, needAge, needDetect3dModel, needMask, needParsingHeavy);
        FaceData faceData = new FaceData();
        MBCFaceDetectHelper.convertMBCFaceResultToFaceData(tempMBCResult, faceData);

        // Ids, ages and genders are copied only when the counts match exactly, index by index.
        // With 2 earlier faces and 2 detected, face 0 gets earlier face 0's values. With 2 earlier
        // and 3 detected, nothing is copied and the engine's own values remain.
        if(tempMBCResult != null && tempMBCResult.faces != null){
            if(reuseEngineFaceData != null
                    && reuseEngineFaceData.getFaceCount() > 0
                    && tempMBCResult.faces.length == reuseEngineFaceData.getFaceCount()){
                for (int i = 0; i < reuseEngineFaceData.getFaceCount() ; i++) {
                    faceData.setFaceID(i, reuseEngineFaceData.getFaceID(i));
                    faceData.setAge(i, reuseEngineFaceData.getAge(i));
                    faceData.setGender(i, reuseEngineFaceData.getGender(i));
                }
            }
        }
        return faceData;
    }

    /**
     * Re-detects with the engine flags named in configList and earlier faces given as outside
     * points; the result is converted into a fresh FaceData.
     */
    public synchronized FaceData faceReDetect(NativeBitmap src, FaceData reuseEngineFaceData, List<String> configList) {
        MBCFaceResult tempMBCResult = faceReDetectToMBCFaceResult(src, reuseEngineFaceData, configList);
        FaceData faceData = new FaceData();
        MBCFaceDetectHelper.convertMBCFaceResultToFaceData(tempMBCResult, faceData);
        return faceData;
    }

    /**
     * Only filter 1 faceId's result
     * @param originFaceData origin data
     * @param faceId faceId to keep
     * @return filter faceId's data
     */
    public FaceData filterFaceDataByIds(FaceData originFaceData, int faceId) {
        // Wraps the single id in a list so the static multi-id filter can be reused.
        List<Integer> faceIds = new ArrayList<>();
        faceIds.add(faceId);
        return MBCFaceDetectHelper.filterFaceDataByIds(originFaceData, faceIds);
    }

    /**
     * for MBCCore internal.Get FaceDetector.
     */
    @NonNull
    synchronized public MBCAIEngine getFaceDetector() {
        // The constructor already creates the engine, so this branch runs only if mMBCAIEngine is
        // null; it rebuilds with the same arguments and log flag.
        if (mMBCAIEngine == null) {
            mMBCAIEngine = new MBCAIEngine(0, 0);
            mMBCAIEngine.setNeedPrintLog(isLogEnable);
        }
        return mMBCAIEngine;
    }

    /**
     * Sets the default detect mode and enables face detection; failures are ignored.
     */
    public void init() {
        try {
            // If either call throws, mIsInitReady stays false and every later detection retries
            // init().
            getFaceDetector().getFaceDetector().setFaceDetectMode(2);
            getFaceDetector().setEngineConfig("face_faceEnable", true);
            mIsInitReady = true;
        } catch (Throwable throwable) {
        }
    }

    /**
     * @return whether init() has completed
     */
    public boolean isInitReady() {
        return mIsInitReady;
    }

    /**
     * Prepares and runs a detection with earlier faces passed in through initFaceInfo and the
     * boolean flags applied with enableParsing fixed to false. Returns null for a null bitmap or
     * null engine result.
     */
    public synchronized MBCFaceResult faceDetectToMBCFaceResult(NativeBitmap src, FaceData reuseEngineFaceData, boolean needGender, boolean needAge, boolean needDetect3dModel, boolean needMask, boolean needParsingHeavy) {
        if (src == null) {
            return null;
        }
        if(!isInitReady()){
            init();
        }
        // Must come before detectNativeBitmap so the mode and face data match this call rather
        // than a previous one.
        initFaceInfo(reuseEngineFaceData);
        initDetectorConfig(needGender, needAge, needDetect3dModel, needMask, needParsingHeavy, false);
        MTAiEngineResult engineResult = getFaceDetector().detectNativeBitmap(src, null);
        if(engineResult == null){
            return null;
        }else{
            return new MBCFaceResult(engineResult.faceResult);
        }
    }

    /**
     * Like the boolean re-detect, but the flags come only from configList, which can only switch
     * keys on.
     */
    public synchronized MBCFaceResult faceReDetectToMBCFaceResult(NativeBitmap src, FaceData reuseEngineFaceData, List<String> configList) {
        if (src == null) {
            return null;
        }
        if(!isInitReady()){
            init();
        }

        trySetOutsideFacePoints(reuseEngineFaceData);

        // Cleared so fdfa face data from an earlier faceDetect call is not combined with the
        // outside points just set.
        getFaceDetector().getDetectOption().faceOption.fdfaFaceDatas = null;
        getFaceDetector().getFaceDetector().setFaceDetectMode(2);

        initDetectorConfig(configList);
        MTAiEngineResult engineResult = getFaceDetector().detectNativeBitmap(src, null);
        if(engineResult == null){
            return null;
        }else{
            return new MBCFaceResult(engineResult.faceResult);
        }
    }

    public synchronized FaceData faceReDetect(NativeBitmap src, FaceData reuseEngineFaceData, boolean enableGender, boolean enableAge, boolean enableDetect3D) {
        return faceReDetect(src, reuseEngineFaceData, enableGender, enableAge, enableDetect3D, false, false, false);
    }

    public synchronized FaceData faceReDetect(NativeBitmap src, FaceData reuseEngineFaceData, boolean enableGender, boolean enableAge, boolean enableDetect3D, boolean enableOcclusionAndFaceCutting, boolean enableParsingHeavy, boolean enableParsing) {
        MBCFaceResult tempMBCResult = faceReDetectToMBCFaceResult(src, reuseEngineFaceData, enableGender, enableAge, enableDetect3D, enableOcclusionAndFaceCutting, enableParsingHeavy, enableParsing);
        FaceData faceData = new FaceData();
        MBCFaceDetectHelper.convertMBCFaceResultToFaceData(tempMBCResult, faceData);
        return faceData;
    }

    /**
     * Re-detects with earlier faces as outside points and detect mode 2. Unlike
     * faceDetectToMBCFaceResult, it lets the caller turn on light parsing through enableParsing.
     */
    public synchronized MBCFaceResult faceReDetectToMBCFaceResult(NativeBitmap src, FaceData reuseEngineFaceData, boolean enableGender, boolean enableAge, boolean enableDetect3D, boolean enableOcclusionAndFaceCutting, boolean enableParsingHeavy, boolean enableParsing) {
        if (src == null) {
            return null;
        }
        if(!isInitReady()){
            init();
        }

        trySetOutsideFacePoints(reuseEngineFaceData);

        getFaceDetector().getDetectOption().faceOption.fdfaFaceDatas = null;
        getFaceDetector().getFaceDetector().setFaceDetectMode(2);

        initDetectorConfig(enableGender, enableAge, enableDetect3D, enableOcclusionAndFaceCutting, enableParsingHeavy, enableParsing);
        MTAiEngineResult engineResult = getFaceDetector().detectNativeBitmap(src, null);
        if(engineResult == null){
            return null;
        }else{
            return new MBCFaceResult(engineResult.faceResult);
        }
    }

    /**
     * Engine flags persist between calls because the engine is shared. face_maskEnable,
     * face_parsing and face_parsing_heavy are each set on or off from the arguments, so they do
     * not carry over to later detections.
     */
    private void initDetectorConfig(boolean needGender, boolean needAge, boolean needDetect3dModel, boolean enableOcclusionAndFaceCutting, boolean needParsingHeavy, boolean enableParsing) {

        getFaceDetector().setEngineConfig("face_faceEnable", true);

        // Gender and age follow the arguments, so this overload can switch them off again after
        // the list overload turned them on.
        getFaceDetector().setEngineConfig("face_genderEnable", needGender);
        getFaceDetector().setEngineConfig("face_ageEnable", needAge);
        getFaceDetector().setEngineConfig("face_visibleEnable", true);
        getFaceDetector().setEngineConfig("face_headEnable", true);

        getFaceDetector().setEngineConfig("face_poseEstimateInterval", true);

        // Worked cases: heavy true gives face_parsing_heavy on and face_parsing off whatever
        // enableParsing is. enableParsing alone gives face_parsing on and heavy off. Both false
        // turns both off.
        if (enableParsing || needParsingHeavy) {
            if (needParsingHeavy) {
                getFaceDetector().setEngineConfig("face_parsing_heavy", true);
                getFaceDetector().setEngineConfig("face_parsing", false);
            } else {
                getFaceDetector().setEngineConfig("face_parsing", true);
                getFaceDetector().setEngineConfig("face_parsing_heavy", false);
            }
            // Inside the parsing branch the mask flag follows enableOcclusionAndFaceCutting; for
            // example, parsing on with occlusion false leaves face_maskEnable off.
            getFaceDetector().setEngineConfig("face_maskEnable", enableOcclusionAndFaceCutting);
        } else {
            getFaceDetector().setEngineConfig("face_parsing_heavy", false);
            getFaceDetector().setEngineConfig("face_parsing", false);
            // Without any parsing the mask flag is switched on regardless of
            // enableOcclusionAndFaceCutting.
            getFaceDetector().setEngineConfig("face_maskEnable", true);
        }

        // Repeats the branch result for the true case, so with occlusion true the mask is on in
        // every path.
        if (enableOcclusionAndFaceCutting) {
            getFaceDetector().setEngineConfig("face_maskEnable", true);
        }

        // Set from the argument on each call, so a 3DFA flag left on elsewhere is cleared when
        // needDetect3dModel is false.
        getFaceDetector().setEngineConfig("face_3DFA_Enable", needDetect3dModel);
    }
}
