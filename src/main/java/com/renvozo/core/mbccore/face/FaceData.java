/*
 * Wraps a natively allocated face-analysis record, addressed by the long handle held in
 * nativeInstance, and exposes it as per-face getters and setters indexed by face. Most values
 * (rects, landmarks, ear and head points, angles, age, gender, race, emotion scores, mask
 * matrices) live only on the native side and pass through as normalized floats, which some methods
 * scale to or from pixel sizes. A few values are kept only in Java: orientation, child-age types,
 * age scores, the eyebrow flag, the mouth and parsing mask lists, and the raw MTFaceResult read by
 * the eyelid and glasses queries. The handle is created in the constructor, copied, cleared, saved
 * to or loaded from a cache file by path, and released in finalize.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.types.NDebug;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTEyelid;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTGlasses;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

import libloader.MmkvLibLoader;

@Keep
public class FaceData extends MBCCoreConfigJni {

    /**
     * Values passed as landmark_type to the landmark getters and setters; toString passes the
     * literal 2, the same value as LANDMARK_TYPE_2D.
     */
    public static final int LANDMARK_TYPE_83 = 1;
    public static final int LANDMARK_TYPE_2D = 2;

    /**
     * Reused output array for getFaceLandmark. Callers receive this same array, so the next call
     * with the same point count overwrites the PointF objects a caller is still holding.
     */
    private PointF[] mLandmark;
    /**
     * Reused output array for getFaceLandmarkPercentWithPoint, shared with callers in the same way
     * as mLandmark.
     */
    private PointF[] mLandmarkPercent;
    //图片获取的方向
    private int mOrientation;
    public NecklaceData mNecklaceData;
    /**
     * Per-face child-age types, kept only in Java. It is allocated with 10 slots on the first
     * setChildAgeType call and is null until then.
     */
    private int[] mChildAges;
    /**
     * Per-face age scores, kept only in Java. It is allocated with 10 slots on the first
     * setAgeScore call and is null until then.
     */
    private float[] mAgeScore;
    private ArrayList<MouthMask> mouthMasks;
    private ArrayList<parsingMask> parsingMasks;
    /**
     * Handle to the native record. Every native getter and setter takes it as its first argument.
     */
    protected long nativeInstance;
    /**
     * Raw detector output, read only by the eyelid and glasses queries. It is shared by reference
     * with copies and is left unchanged by clear.
     */
    public MTFaceResult rawResult;

    private boolean mMovedEyeBrow;

    /**
     * Builds an empty record with empty mask lists and fresh necklace data, and obtains a new
     * native handle.
     */
    public FaceData() {
        mLandmark = null;
        mLandmarkPercent = null;
        mOrientation = 0;
        mNecklaceData = new NecklaceData();
        mChildAges = null;
        mAgeScore = null;
        mouthMasks = new ArrayList();
        parsingMasks = new ArrayList<>();
        // The handle is assigned inside a Runnable passed to trySyncRunNativeMethod. The copy
        // constructor reads nativeInstance right after this(), so it relies on the assignment
        // having run by the time this constructor returns.
        MBCCoreConfigJni.trySyncRunNativeMethod(new Runnable() {

            @Override
            public void run() {
                nativeInstance = nativeCreate();
            }
        });
        mMovedEyeBrow = false;
    }

    /**
     * Copy constructor used by copy(). It first creates a fresh native record, then has the native
     * side copy the source record into it.
     */
    private FaceData(FaceData src) {
        this();
        if (src != null) {
            nativeCopy(src.nativeInstance(), nativeInstance);
            mMovedEyeBrow = src.mMovedEyeBrow;
            // These arrays and rawResult are assigned by reference, so the copy and the source
            // share them. Orientation keeps its default 0, and the necklace data keeps the fresh
            // instance made by this().
            mChildAges = src.mChildAges;
            mAgeScore = src.mAgeScore;
            rawResult = src.rawResult;
        }
    }

    /**
     * Loads a cached record from path into a new FaceData. The native success flag is dropped
     * here, so a failed load still returns an object; the overload below reports the flag instead.
     */
    public static FaceData cache2FaceData(String path) {
        FaceData facedata = new FaceData();
        nativeCache2FaceData(path, facedata.nativeInstance());
        return facedata;
    }

    public static boolean cache2FaceData(String path, FaceData face) {
        return nativeCache2FaceData(path, face.nativeInstance());
    }

    /**
     * Saves the native record of face to path and logs how long that took. A null face is logged
     * and gives false without any native call.
     */
    public static boolean faceData2Cache(FaceData face, String path) {
        long currentTime = System.currentTimeMillis();
        boolean result = false;
        if (null != face) {
            result = nativeFaceData2Cache(face.nativeInstance(), path);
            long resultTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore faceData2Cache use" + (resultTime - currentTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:faceData2Cache face data is null");
        }
        return result;
    }

    private static void loadLibrary() {
        if (MteApplication.getInstance().getContext()!=null){
            MmkvLibLoader.loadLibrary(MteApplication.getInstance().getContext(),"mttypes");
        } else {
            System.loadLibrary("mttypes");
        }
    }

    public void addMouthMask(MouthMask mouthMask) {
        mouthMasks.add(mouthMask);
    }

    public void addParsingMask(parsingMask parsingMask) {
        this.parsingMasks.add(parsingMask);
    }

    /**
     * Resets the native record, both mask lists, the age arrays and the necklace rects and points.
     * Orientation, the eyebrow flag, rawResult and the cached landmark arrays are left as they
     * were.
     */
    public void clear() {
        mouthMasks.clear();
        mChildAges = null;
        mAgeScore = null;
        parsingMasks.clear();
        nativeClear(nativeInstance);
        mNecklaceData.mNecklaceRects.clear();
        mNecklaceData.mNecklacePoints.clear();
    }

    public void clearMouthMasks() {
        mouthMasks.clear();
    }

    public void clearParsingMasks() {
        parsingMasks.clear();
    }

    /**
     * Makes a copy whose mask lists hold new MouthMask and parsingMask objects backed by new
     * direct buffers, so the copy's mask pixels do not share storage with this object's.
     */
    public FaceData copy() {
        FaceData tmp = new FaceData(this);
        Iterator mouthMaskIterator = mouthMasks.iterator();

        while (mouthMaskIterator.hasNext()) {
            MouthMask mask = (MouthMask) mouthMaskIterator.next();
            tmp.addMouthMask(new MouthMask(mask));
        }
        Iterator parsingMaskIterator = parsingMasks.iterator();
        while (parsingMaskIterator.hasNext()) {
            parsingMask pM = (parsingMask) parsingMaskIterator.next();
            tmp.addParsingMask(new parsingMask(pM));
        }
        return tmp;
    }

    /**
     * Releases the native record when the object is garbage-collected; super.finalize still runs
     * if the native release throws.
     */
    protected void finalize() throws Throwable {
        try {
            finalizer(this.nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public int getAge(int index) {
        return nativeGetAge(nativeInstance, index);
    }

    /**
     * Returns -0.0f when no scores were set or index is past the 10-slot array. A caller comparing
     * against 0 with == treats this as equal to 0.
     */
    public float getAgeScore(int index) {
        if (mAgeScore == null || mAgeScore.length <= index) {
            return (float) -0.0;
        } else {
            return mAgeScore[index];
        }
    }

    /**
     * Returns -1 when no types were set or index is beyond the stored array.
     */
    public int getChildAgeType(int index) {
        if (mChildAges == null || mChildAges.length <= index) {
            return -1;
        } else {
            return mChildAges[index];
        }
    }

    /**
     * Scales the native normalized rect {left, top, right, bottom} to pixels, truncating each
     * value toward zero. For example, {0.25, 0.1, 0.75, 0.6} with 640x480 gives Rect(160, 48, 480,
     * 288). The result is null unless exactly four floats come back.
     */
    public Rect getFaceRect(int index, int imageWidth, int imageHeight) {
        float faceRectF[] = nativeGetFaceRect(nativeInstance, index);
        Rect faceRect = null;
        if (faceRectF != null && faceRectF.length == 4) {
            faceRect = new Rect((int) (faceRectF[0] * (float) imageWidth), (int) (faceRectF[1] * (float) imageHeight),
                    (int) (faceRectF[2] * (float) imageWidth), (int) (faceRectF[3] * (float) imageHeight));
        }
        return faceRect;
    }

    public int getDetectHeight() {
        return nativeGetDetectHeight(nativeInstance);
    }

    public int getDetectWidth() {
        return nativeGetDetectWidth(nativeInstance);
    }

    public int getFaceCount() {
        return nativeGetFaceCount(nativeInstance);
    }

    public float[] getFaceEmotionScore(int faceIndex) {
        return nativeGetFaceEmotionScore(nativeInstance, faceIndex);
    }

    public int getFaceID(int index) {
        return nativeGetFaceID(nativeInstance, index);
    }

    /**
     * Converts interleaved normalized x,y pairs into pixel points. For example, (0.5, 0.25) with
     * 640x480 gives (320, 120).
     */
    public PointF[] getFaceLandmark(int index, int landmark_type, int image_width, int image_height) {
        float faceLandmark[] = nativeGetLandmark(nativeInstance, landmark_type, index);
        PointF ret[] = null;
        if (faceLandmark != null && faceLandmark.length > 0) {
            // The cached array is reallocated only when the point count changes; otherwise its
            // slots are refilled with new PointF objects, and callers get back that same array.
            if (mLandmark == null || (mLandmark != null && mLandmark.length != faceLandmark.length / 2)) {
                mLandmark = new PointF[faceLandmark.length / 2];
            }
            for (int i = 0; i < faceLandmark.length / 2; i++) {
                mLandmark[i] = new PointF(faceLandmark[2 * i] * (float) image_width,
                        faceLandmark[2 * i + 1] * (float) image_height);
            }
            ret = mLandmark;
        }
        return ret;
    }

    /**
     * Returns the native normalized array unchanged, as interleaved x,y pairs.
     */
    public float[] getFaceLandmarkPercent(int index, int landmark_type) {
        return nativeGetLandmark(nativeInstance, landmark_type, index);
    }

    public PointF[] getFaceLandmarkPercentWithPoint(int index, int landmark_type) {
        float faceLandmark[] = nativeGetLandmark(nativeInstance, landmark_type, index);
        PointF ret[] = null;
        if (faceLandmark != null && faceLandmark.length > 0) {
            if (mLandmarkPercent == null || (mLandmarkPercent != null && mLandmarkPercent.length != faceLandmark.length / 2)) {
                mLandmarkPercent = new PointF[faceLandmark.length / 2];
            }
            for (int i = 0; i < faceLandmark.length / 2; i++) {
                mLandmarkPercent[i] = new PointF(faceLandmark[2 * i], faceLandmark[2 * i + 1]);
            }
            ret = mLandmarkPercent;
        }
        return ret;
    }

    /**
     * Scales the array returned by nativeGetLandmark in place and returns it. The loop steps by
     * two and reads i + 1, so it expects an even length. A null result is returned as null.
     */
    public float[] getFaceLandmarks(int index, int landmark_type, int image_width, int image_height) {
        float faceLandmark[] = nativeGetLandmark(nativeInstance, landmark_type, index);
        for (int i = 0; faceLandmark != null && i < faceLandmark.length; i += 2) {
            faceLandmark[i] *= (float) image_width;
            faceLandmark[i + 1] *= (float) image_height;
        }
        return faceLandmark;
    }

    /**
     * An empty array from native is turned into null, so callers only need to check for null.
     */
    public float[] getFacePointVisibilities(int faceIndex) {
        float faceLandmarkVisibility[] = nativeGetVisibilities(nativeInstance, faceIndex);
        if (faceLandmarkVisibility != null && faceLandmarkVisibility.length > 0) {
            return faceLandmarkVisibility;
        } else {
            return null;
        }
    }

    /**
     * Same read as getFaceRectPercent: the native normalized rect as a RectF, or null unless four
     * values come back.
     */
    public RectF getFaceRectF(int index) {
        float faceRectF[] = nativeGetFaceRect(nativeInstance, index);
        RectF rect = null;
        if (faceRectF != null && faceRectF.length == 4) {
            rect = new RectF(faceRectF[0], faceRectF[1], faceRectF[2], faceRectF[3]);
        }
        return rect;
    }

    /**
     * Scales by the detect width and height stored in the native record, so this gives pixels in
     * the detection image's size.
     */
    public Rect getFaceRect(int index) {
        return getFaceRect(index, getDetectWidth(), getDetectHeight());
    }

    /**
     * Returns null, not an empty list, when the face count is 0 or less. An entry can be null when
     * that face's native rect does not have four values.
     */
    public ArrayList<Rect> getFaceRectList() {
        int faceCount = getFaceCount();
        ArrayList tempFaceRect = null;
        if (faceCount > 0) {
            tempFaceRect = new ArrayList();
            for (int i = 0; i < faceCount; i++) {
                tempFaceRect.add(getFaceRect(i));
            }
        }
        return tempFaceRect;
    }

    public RectF getFaceRectPercent(int index) {
        float faceRectF[] = nativeGetFaceRect(nativeInstance, index);
        RectF rect = null;
        if (faceRectF != null && faceRectF.length == 4) {
            rect = new RectF(faceRectF[0], faceRectF[1], faceRectF[2], faceRectF[3]);
        }
        return rect;
    }

    /**
     * Maps the native code to the enum: 0 is FEMALE, 1 is MALE, and any other value gives
     * UNDEFINE_GENDER.
     */
    public MTGenderEnum getGender(int index) {
        int gender = nativeGetGender(nativeInstance, index);
        MTGenderEnum mTMaleEnum = MTGenderEnum.UNDEFINE_GENDER;
        switch (gender) {
            case 0: {
                mTMaleEnum = MTGenderEnum.FEMALE;
            }
            break;
            case 1: {
                mTMaleEnum = MTGenderEnum.MALE;
            }
            break;
        }
        return mTMaleEnum;
    }

    public boolean getHasFaceEmotionScore(int faceIndex) {
        return nativeGetHasFaceEmotionScore(nativeInstance, faceIndex);
    }

    public float[] getHeadPointsPercent(int faceIndex) {
        return nativeGetHeadPoints(nativeInstance, faceIndex);
    }

    /**
     * Pairs the interleaved head-point floats into PointF objects without scaling. A new array is
     * built on each call, unlike the landmark getters.
     */
    public PointF[] getHeadPointsPercentToPoint(int faceIndex) {
        PointF ret[] = null;
        float imagePoints[] = nativeGetHeadPoints(nativeInstance, faceIndex);
        if (imagePoints != null && imagePoints.length > 0) {
            ret = new PointF[imagePoints.length / 2];
            for (int i = 0; i < imagePoints.length / 2; i++) {
                ret[i] = new PointF(imagePoints[2 * i], imagePoints[2 * i + 1]);
            }
        }
        return ret;
    }

    public PointF[] getLeftEarCentrePointsPercent(int faceIndex) {
        PointF ret[] = null;
        float imagePoints[] = nativeGetLeftEarCentrePoints(nativeInstance, faceIndex);
        if (imagePoints != null && imagePoints.length > 0) {
            ret = new PointF[imagePoints.length / 2];
            for (int i = 0; i < imagePoints.length / 2; i++) {
                ret[i] = new PointF(imagePoints[2 * i], imagePoints[2 * i + 1]);
            }
        }
        return ret;
    }

    public float[] getLeftEarPointsPercent(int faceIndex) {
        return nativeGetLeftEarPoints(nativeInstance, faceIndex);
    }

    public PointF[] getLeftEarPointsPercentWithPoint(int faceIndex) {
        PointF ret[] = null;
        float imagePoints[] = nativeGetLeftEarPoints(nativeInstance, faceIndex);
        if (imagePoints != null && imagePoints.length > 0) {
            ret = new PointF[imagePoints.length / 2];
            for (int i = 0; i < imagePoints.length / 2; i++) {
                ret[i] = new PointF(imagePoints[2 * i], imagePoints[2 * i + 1]);
            }
        }
        return ret;
    }

    /**
     * Reads the top value of the left eyelid from rawResult. It gives -1 when rawResult, the face
     * entry or its eyelid is null. faceIndex must be a valid index into rawResult.faces; an index
     * outside it throws ArrayIndexOutOfBoundsException.
     */
    public int getLeftEyelidType(int faceIndex) {
        if (rawResult == null) {
            return -1;
        }
        MTFace face = rawResult.faces[faceIndex];
        MTEyelid eyelid = face != null ? face.eyelid : null;
        return eyelid != null ? eyelid.left.top : -1;
    }
    /**
     * Picks the face whose normalized rect has the largest width times height and returns its face
     * ID. Faces with no rect count as area 0. With no faces, or no area above 0, maxIndex stays 0
     * and the ID of face 0 is returned.
     */
    public int getMaxFaceId() {
        int maxIndex = 0;
        float maxSize = 0.0f;
        for (int i = 0; i < getFaceCount(); i ++) {
            RectF rectF = getFaceRectF(i);
            float currentFaceSize = rectF != null ? rectF.width() * rectF.height() : 0.0f;
            if (currentFaceSize>maxSize) {
                maxSize = currentFaceSize;
                maxIndex = i;
            }
        }
        return getFaceID(maxIndex);
    }

    /**
     * An empty or null matrix is only logged; the native value is still returned, so callers must
     * check it for null or empty.
     */
    public float[] getMouthMaskAffineMatrix(int faceIndex) {
        float MatrixData[] = nativeGetMouthMaskAffineMatrix(nativeInstance, faceIndex);
        if (MatrixData == null || MatrixData.length <= 0) {
            Log.e("FaceData", "ERROR::getMouthMaskAffineMatrix::the output matrix is invalid");
        }
        return MatrixData;
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect this object.
     */
    public ArrayList<MouthMask> getMouthMasks() {
        return mouthMasks;
    }

    public boolean getMovedEyeBrow() {
        return mMovedEyeBrow;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public float[] getParsingMaskAffineMatrix(int faceIndex) {
        float MatrixData[] = nativeGetParsingMaskAffineMatrix(nativeInstance, faceIndex);
        if (MatrixData == null || MatrixData.length <= 0) {
            Log.e("FaceData", "ERROR::getMouthMaskAffineMatrix::the output matrix is invalid");
        }
        return MatrixData;
    }

    public ArrayList<parsingMask> getParsingMasks() {
        return parsingMasks;
    }

    public float getPitchAngle(int index) {
        return nativeGetPitchAngle(nativeInstance, index);
    }

    public float getPoseX(int index) {
        return nativeGetPoseX(nativeInstance, index);
    }

    public float getPoseY(int index) {
        return nativeGetPoseY(nativeInstance, index);
    }

    public float getPoseZ(int index) {
        return nativeGetPoseZ(nativeInstance, index);
    }

    /**
     * Maps native codes 0, 1 and 2 to the three named values; any other code gives
     * UNDEFINE_SKIN_RACE.
     */
    public MTRaceEnum getRace(int index) {
        int race = nativeGetRace(nativeInstance, index);
        MTRaceEnum racePatern = MTRaceEnum.UNDEFINE_SKIN_RACE;
        switch (race) {
            case 0: {
                racePatern = MTRaceEnum.BLACK_SKIN_RACE;
            }
            break;
            case 1: {
                racePatern = MTRaceEnum.WHITE_SKIN_RACE;
            }
            break;
            case 2: {
                racePatern = MTRaceEnum.YELLOW_SKIN_RACE;
                break;
            }
        }
        return racePatern;
    }

    public PointF[] getRightEarCentrePointsPercent(int faceIndex) {
        PointF ret[] = null;
        float imagePoints[] = nativeGetRightEarCentrePoints(nativeInstance, faceIndex);
        if (imagePoints != null && imagePoints.length > 0) {
            ret = new PointF[imagePoints.length / 2];
            for (int i = 0; i < imagePoints.length / 2; i++) {
                ret[i] = new PointF(imagePoints[2 * i], imagePoints[2 * i + 1]);
            }
        }
        return ret;
    }

    public float[] getRightEarPointsPercent(int faceIndex) {
        return nativeGetRightEarPoints(nativeInstance, faceIndex);
    }

    public PointF[] getRightEarPointsPercentToPoint(int faceIndex) {
        PointF ret[] = null;
        float imagePoints[] = nativeGetRightEarPoints(nativeInstance, faceIndex);
        if (imagePoints != null && imagePoints.length > 0) {
            ret = new PointF[imagePoints.length / 2];
            for (int i = 0; i < imagePoints.length / 2; i++) {
                ret[i] = new PointF(imagePoints[2 * i], imagePoints[2 * i + 1]);
            }
        }
        return ret;
    }

    public int getRightEyelidType(int faceIndex) {
        if (rawResult == null) {
            return -1;
        }
        MTFace face = rawResult.faces[faceIndex];
        MTEyelid eyelid = face != null ? face.eyelid : null;
        return eyelid != null ? eyelid.right.top : -1;
    }

    public float getRollAngle(int index) {
        return nativeGetRollAngle(nativeInstance, index);
    }

    public float getYawAngle(int index) {
        return nativeGetYawAngle(nativeInstance, index);
    }

    /**
     * Reports true only when rawResult, the face entry and its glasses all exist and
     * glasses.size.top is neither -1 nor 0. faceIndex must be a valid index into rawResult.faces.
     */
    public boolean isWearingGlasses(int faceIndex) {
        if (rawResult == null) {
            return false;
        }
        MTFace face = rawResult.faces[faceIndex];
        MTGlasses glasses = face != null ? face.glasses : null;
        return glasses != null && glasses.size.top != -1 && glasses.size.top != 0;
    }

    public long nativeInstance() {
        return this.nativeInstance;
    }

    public void setAge(int index, int age) {
        nativeSetAge(nativeInstance, index, age);
    }

    /**
     * Allocates 10 slots on first use. Writes to an index of 10 or more are silently dropped, and
     * a negative index throws ArrayIndexOutOfBoundsException.
     */
    public void setAgeScore(float score, int index) {
        if (mAgeScore == null) {
            mAgeScore = new float[10];
        }
        if (mAgeScore != null && mAgeScore.length > index) {
            mAgeScore[index] = score;
        }
    }

    /**
     * Uses the same 10-slot rule as setAgeScore; index 10 or more is ignored.
     */
    public void setChildAgeType(int type, int index) {
        if (mChildAges == null) {
            mChildAges = new int[10];
        }
        if (mChildAges != null && mChildAges.length > index) {
            mChildAges[index] = type;
        }
    }

    public void setDetectHeight(int height) {
        nativeSetDetectHeight(nativeInstance, height);
    }

    public void setDetectWidth(int width) {
        nativeSetDetectWidth(nativeInstance, width);
    }

    public void setFaceCount(int count) {
        nativeSetFaceCount(nativeInstance, count);
    }

    public boolean setFaceEmotionScore(float mEmotionScores[], int faceIndex) {
        if (mEmotionScores != null) {
            return nativeSetFaceEmotionScore(nativeInstance, faceIndex, mEmotionScores);
        } else {
            Log.e("FaceData", "ERROR::setFaceEmotionScore::the input mEmotionScores is invalid");
            return false;
        }
    }

    /**
     * Normalizes interleaved pixel x,y pairs by the given image size before storing them; for
     * example, (320, 240) in a 640x480 image becomes (0.5, 0.5). For an odd-length input the loop
     * runs length/2 times, so the last element of temp stays 0. Null or empty input returns false
     * without a native call.
     */
    public boolean setFaceLandmark(float points[], int index, int landmark_type, int details_imageWidth, int details_imageHeight) {
        boolean result = false;
        if (points != null && points.length > 0) {
            // points holds interleaved x, y pairs
            float temp[] = new float[points.length];
            for (int i = 0; i < points.length / 2; i++) {
                temp[2 * i] = points[2 * i] / (float) details_imageWidth;
                temp[2 * i + 1] = points[2 * i + 1] / (float) details_imageHeight;
            }
            result = nativeSetLandmark(nativeInstance, landmark_type, index, temp);
        }
        return result;
    }

    /**
     * Same normalization for PointF input, producing 2 × points.length floats. A null element in
     * points throws NullPointerException.
     */
    public boolean setFaceLandmark(PointF points[], int index, int landmark_type, int details_imageWidth, int details_imageHeight) {
        boolean result = false;
        if (points != null && points.length > 0) {
            float temp[] = new float[2 * points.length];
            for (int i = 0; i < points.length; i++) {
                temp[2 * i] = points[i].x / (float) details_imageWidth;
                temp[2 * i + 1] = points[i].y / (float) details_imageHeight;
            }
            result = nativeSetLandmark(nativeInstance, landmark_type, index, temp);
        }
        return result;
    }

    /**
     * Stores already-normalized values unchanged; null or empty input gives false.
     */
    public boolean setFaceLandmarkPercent(float points[], int index, int landmark_type) {
        boolean result = false;
        if (points != null && points.length > 0) {
            result = nativeSetLandmark(nativeInstance, landmark_type, index, points);
        }
        return result;
    }

    public boolean setFaceLandmarkPercent(PointF points[], int index, int landmark_type) {
        boolean result = false;
        if (points != null && points.length > 0) {
            float temp[] = new float[2 * points.length];
            for (int i = 0; i < points.length; i++) {
                temp[2 * i] = points[i].x;
                temp[2 * i + 1] = points[i].y;
            }
            result = nativeSetLandmark(nativeInstance, landmark_type, index, temp);
        }
        return result;
    }

    /**
     * Passes a new array holding the same values to the native setter; null or empty input gives
     * false.
     */
    public boolean setFacePointVisibilities(int faceIndex, float visibilities[]) {
        boolean result = false;
        if (visibilities != null && visibilities.length > 0) {
            float faceLandmarkVisibility[] = new float[visibilities.length];
            for (int i = 0; i < visibilities.length; i++) {
                faceLandmarkVisibility[i] = visibilities[i];
            }
            result = nativeSetVisibilities(nativeInstance, faceIndex, faceLandmarkVisibility);
        }
        return result;
    }

    /**
     * Converts a pixel rect to normalized {left, top, right, bottom}; for example, left 160 in a
     * 640-wide image becomes 0.25. faceRectF must not be null, and a zero width or height gives
     * Infinity or NaN values.
     */
    public void setFaceRect(int index, RectF faceRectF, int imageWidht, int imageHeight) {
        float faceRect[] = new float[4];
        faceRect[0] = faceRectF.left / (float) imageWidht;
        faceRect[1] = faceRectF.top / (float) imageHeight;
        faceRect[2] = faceRectF.right / (float) imageWidht;
        faceRect[3] = faceRectF.bottom / (float) imageHeight;
        nativeSetFaceRect(nativeInstance, index, faceRect);
    }

    /**
     * Stores an already-normalized rect in the same four-float order as setFaceRect.
     */
    public void setFaceRectPercent(int index, RectF faceRectF) {
        float faceRect[] = new float[4];
        faceRect[0] = faceRectF.left;
        faceRect[1] = faceRectF.top;
        faceRect[2] = faceRectF.right;
        faceRect[3] = faceRectF.bottom;
        nativeSetFaceRect(nativeInstance, index, faceRect);
    }

    /**
     * Sends the enum's numeric id to native, so UNDEFINE_GENDER is stored as -1.
     */
    public void setGender(int index, MTGenderEnum gender) {
        nativeSetGender(nativeInstance, index, gender.id);
    }

    public boolean setHasFaceEmotionScore(int faceIndex, boolean hasEmotionScore) {
        return nativeSetHasFaceEmotionScore(nativeInstance, faceIndex, hasEmotionScore);
    }

    public void setHeadPointsPercent(float mHeaderPoint[], int faceIndex) {
        if (mHeaderPoint != null && mHeaderPoint.length > 0) {
            nativeSetHeadPoints(nativeInstance, faceIndex, mHeaderPoint);
        }
    }

    public void setLeftEarCentrePointsPercent(float mLeftEarCentrePoint[], int faceIndex) {
        if (mLeftEarCentrePoint != null && mLeftEarCentrePoint.length > 0) {
            nativeSetLeftEarCentrePoints(nativeInstance, faceIndex, mLeftEarCentrePoint);
        }
    }

    public void setLeftEarPointsPercent(float mLeftEarPoints[], int faceIndex) {
        if (mLeftEarPoints != null && mLeftEarPoints.length > 0) {
            nativeSetLeftEarPoints(nativeInstance, faceIndex, mLeftEarPoints);
        }
    }

    /**
     * A null matrix is logged and gives false without a native call.
     */
    public boolean setMouthMaskAffineMatrix(float mouthToAffineMatrix[], int faceIndex) {
        boolean result = false;
        if (mouthToAffineMatrix != null) {
            result = nativeSetMouthMaskAffineMatrix(nativeInstance, faceIndex, mouthToAffineMatrix);
        } else {
            Log.e("FaceData", "ERROR::setMouthMaskAffineMatrix::the input matrix is invalid");
        }
        return result;
    }

    public void setMovedEyeBrow(boolean mMovedEyeBrow) {
        this.mMovedEyeBrow = mMovedEyeBrow;
    }

    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    public boolean setParsingMaskAffineMatrix(float parsingMaskToAffineMatrix[], int faceIndex) {
        boolean result = false;
        if (parsingMaskToAffineMatrix != null) {
            result = nativeSetParsingMaskAffineMatrix(nativeInstance, faceIndex, parsingMaskToAffineMatrix);
        } else {
            Log.e("FaceData", "ERROR::setMouthMaskAffineMatrix::the input matrix is invalid");
        }
        return result;
    }

    public void setRace(int index, MTRaceEnum race) {
        nativeSetRace(nativeInstance, index, race.id);
    }

    public void setRightEarCentrePointsPercent(float mRightEarCentrePoint[], int faceIndex) {
        if (mRightEarCentrePoint != null && mRightEarCentrePoint.length > 0) {
            nativeSetRightEarCentrePoints(nativeInstance, faceIndex, mRightEarCentrePoint);
        }
    }

    public void setRightEarPointsPercent(float mRightEarPoints[], int faceIndex) {
        if (mRightEarPoints != null && mRightEarPoints.length > 0) {
            nativeSetRightEarPoints(nativeInstance, faceIndex, mRightEarPoints);
        }
    }

    /**
     * Builds a debug summary of each face. It calls getFaceLandmarkPercentWithPoint, so it
     * overwrites the cached mLandmarkPercent array. Only the first 2D landmark is printed; the
     * array is never empty when it is non-null.
     */
    public String toString() {
        String result = "";
        result = result + "\nfaceCount: " + getFaceCount() + "\ndetect image width: " + getDetectWidth() + "; height: " + getDetectHeight();
        for (int i = 0; i < getFaceCount(); i++) {
            PointF[] landmarks2D = getFaceLandmarkPercentWithPoint(i, 2);
            result = result + "\n{\n  faceRect: " + getFaceRectPercent(i) + "; \n  landmarks2D count: " + (landmarks2D != null ? landmarks2D.length : 0) + "; landmarks2D: " + (landmarks2D != null ? landmarks2D[0] : null) + ";\n  age: " + getAge(i) + "; race: " + getRace(i) + "; Gender: " + getGender(i) + ";\n  rollAnge: " + getRollAngle(i) + "; pitchAngle: " + getPitchAngle(i) + "; yawAngle: " + getYawAngle(i) + "\n}";
        }
        return result;
    }

    private static native void finalizer(long instance);

    private static native boolean nativeCache2FaceData(String path, long facedata_nativeinstance);

    private static native void nativeClear(long instance);

    private static native boolean nativeCopy(long srcInstance, long dstInstance);

    private static native long nativeCreate();

    private static native boolean nativeFaceData2Cache(long facedata_nativeinstance, String path);

    private static native int nativeGetAge(long instance, int index);

    private static native int nativeGetDetectHeight(long instance);

    private static native int nativeGetDetectWidth(long instance);

    private static native int nativeGetFaceCount(long instance);

    private static native float[] nativeGetFaceEmotionScore(long instance, int faceIndex);

    private static native int nativeGetFaceID(long instance, int index);

    private static native float[] nativeGetFaceRect(long instance, int index);

    private static native int nativeGetGender(long instance, int index);

    private static native boolean nativeGetHasFaceEmotionScore(long instance, int faceIndex);

    private static native float[] nativeGetHeadPoints(long instance, int faceIndex);

    private static native float[] nativeGetLandmark(long instance, int landmarkType, int index);

    private static native float[] nativeGetLeftEarCentrePoints(long instance, int faceIndex);

    private static native float[] nativeGetLeftEarPoints(long instance, int faceIndex);

    private static native float[] nativeGetMouthMaskAffineMatrix(long instance, int faceIndex);

    private static native float[] nativeGetParsingMaskAffineMatrix(long instance, int faceIndex);

    private static native float nativeGetPitchAngle(long instance, int index);

    private static native float nativeGetPoseX(long instance, int index);

    private static native float nativeGetPoseY(long instance, int index);

    private static native float nativeGetPoseZ(long instance, int index);

    private static native int nativeGetRace(long instance, int index);

    private static native float[] nativeGetRightEarCentrePoints(long instance, int faceIndex);

    private static native float[] nativeGetRightEarPoints(long instance, int faceIndex);

    private static native float nativeGetRollAngle(long instance, int index);

    private static native float[] nativeGetVisibilities(long instance, int faceIndex);

    private static native float nativeGetYawAngle(long instance, int index);

    private static native void nativeSetAge(long instance, int index, int age);

    private static native void nativeSetDetectHeight(long instance, int height);

    private static native void nativeSetDetectWidth(long instance, int width);

    private static native void nativeSetFaceCount(long instance, int count);

    private static native boolean nativeSetFaceEmotionScore(long instance, int faceIndex, float[] emotionScores);

    private static native void nativeSetFaceID(long instance, int faceIndex, int faceId);

    private static native void nativeSetFaceRect(long instance, int index, float[] faceRect);

    private static native void nativeSetGender(long instance, int index, int gender);

    private static native boolean nativeSetHasFaceEmotionScore(long instance, int faceIndex, boolean hasEmotionScore);

    private static native void nativeSetHeadPoints(long instance, int faceIndex, float[] points);

    private static native boolean nativeSetLandmark(long instance, int landmarkType, int index, float[] points);

    private static native void nativeSetLeftEarCentrePoints(long instance, int faceIndex, float[] points);

    private static native void nativeSetLeftEarPoints(long instance, int faceIndex, float[] points);

    private static native boolean nativeSetMouthMaskAffineMatrix(long instance, int faceIndex, float[] matrix);

    private static native boolean nativeSetParsingMaskAffineMatrix(long instance, int faceIndex, float[] matrix);

    private static native void nativeSetRace(long instance, int index, int race);

    private static native void nativeSetRightEarCentrePoints(long instance, int faceIndex, float[] points);

    private static native void nativeSetRightEarPoints(long instance, int faceIndex, float[] points);

    private static native boolean nativeSetVisibilities(long instance, int faceIndex, float[] visibilities);

    private static native void nativesetFaceFeature(long instance, int faceIndex, int mouthDownRaise, int mouthAmplitude, int lowerlipBulge, int smileMouth, int longfaceScale, float[] scaleScores);

    /**
     * Forwards the feature values to the native setter together with the handle; the parameter
     * order of this method differs from the native declaration above it.
     */
    public void setFaceFeature(int faceIndex, int mouthDownRaise, int smileMouth, int mouthAmplitude, int lowerlipBulge, int longfaceScale, float scaleScores[]) {
        nativesetFaceFeature(nativeInstance, faceIndex, mouthDownRaise, mouthAmplitude, lowerlipBulge, smileMouth, longfaceScale, scaleScores);
    }

    /**
     * Uses the detect width and height stored in the native record as the pixel scale.
     */
    public PointF[] getFaceLandmark(int faceIndex, int landmarkType) {
        return getFaceLandmark(faceIndex, landmarkType, getDetectWidth(), getDetectHeight());
    }

    public void setFaceID(int faceIndex, int faceID) {
        nativeSetFaceID(nativeInstance, faceIndex, faceID);
    }

    /**
     * Gender codes as read and written through the native record; id is the value passed to and
     * from native.
     */
    public enum MTGenderEnum {
        UNDEFINE_GENDER(-1),
        FEMALE(0),
        MALE(1);

        public int id;

        MTGenderEnum(int id) {
            this.id = id;
        }

        /**
         * Returns the constant's name for each known id and otherwise falls back to the default
         * enum name.
         */
        public String toString() {
            if (this.id == -1) {
                return "UNDEFINE_GENDER";
            }
            if (this.id == 0) {
                return "FEMALE";
            }
            if (this.id == 1) {
                return "MALE";
            }
            return super.toString();
        }
    }

    /**
     * Race codes as read and written through the native record; id is the value passed to and from
     * native.
     */
    public enum MTRaceEnum {
        UNDEFINE_SKIN_RACE(-1),
        BLACK_SKIN_RACE(0),
        WHITE_SKIN_RACE(1),
        YELLOW_SKIN_RACE(2);

        public int id;

        MTRaceEnum(int id) {
            this.id = id;
        }

        public String toString() {
            if (this.id == -1) {
                return "UNDEFINE_SKIN_RACE";
            }
            if (this.id == 0) {
                return "BLACK_SKIN_RACE";
            }
            if (this.id == 1) {
                return "WHITE_SKIN_RACE";
            }
            if (this.id == 2) {
                return "YELLOW_SKIN_RACE";
            }
            return super.toString();
        }
    }

    /**
     * Mouth mask bitmap held in a ByteBuffer, with its width, height, row stride and orientation.
     */
    public static class MouthMask {
        private ByteBuffer mMouthMask;
        private int mMouthWidth;
        private int mMouthHeight;
        private int mMouthStride;
        private int mMouthOrientation;
        private boolean mIsValid;

        public MouthMask(ByteBuffer maskBuffer, int width, int height, int stride, int orientation) {
            mMouthMask = maskBuffer;
            mMouthWidth = width;
            mMouthHeight = height;
            mMouthStride = stride;
            mMouthOrientation = orientation;
            // Validity is computed only here and copied by the copy constructor; the setters below
            // do not recompute it.
            mIsValid = mMouthWidth > 0 && mMouthHeight > 0 && mMouthStride > 0;

        }

        /**
         * Copies src into a new direct buffer in native byte order. The buffer's order affects
         * only multi-byte reads, not the bytes copied.
         */
        public MouthMask(MouthMask src) {
            ByteBuffer tmpMouthMask = ByteBuffer.allocateDirect(src.mMouthMask.capacity());
            // put copies from src's position up to its limit, so the position is reset to 0 first.
            // After the copy, src's position is left at its limit.
            src.mMouthMask.position(0);
            tmpMouthMask.rewind();
            tmpMouthMask.order(ByteOrder.nativeOrder());
            tmpMouthMask.put(src.mMouthMask);
            // flip sets the limit to the number of bytes copied and the position to 0; for
            // example, a 100-byte source gives limit 100 and position 0, ready to read.
            tmpMouthMask.flip();
            tmpMouthMask.position(0);
            mMouthMask = tmpMouthMask;
            mMouthWidth = src.mMouthWidth;
            mMouthHeight = src.mMouthHeight;
            mMouthStride = src.mMouthStride;
            mMouthOrientation = src.mMouthOrientation;
            mIsValid = src.mIsValid;
        }

        public boolean getIsValid() {
            return mIsValid;
        }

        public int getMouthHeight() {
            return mMouthHeight;
        }

        public ByteBuffer getMouthMask() {
            return mMouthMask;
        }

        public int getMouthOrientation() {
            return mMouthOrientation;
        }

        public int getMouthStride() {
            return mMouthStride;
        }

        public int getMouthWidth() {
            return mMouthWidth;
        }

        public void setMouthHeight(int height) {
            mMouthHeight = height;
        }

        public void setMouthMask(ByteBuffer mouthMask) {
            mMouthMask = mouthMask;
        }

        public void setMouthOrientation(int orientation) {
            mMouthOrientation = orientation;
        }

        public void setMouthStride(int stride) {
            mMouthStride = stride;
        }

        public void setMouthWidth(int width) {
            mMouthWidth = width;
        }
    }

    /**
     * Parsing mask bitmap held in a ByteBuffer, with the same layout fields and validity rule as
     * MouthMask.
     */
    public static class parsingMask {
        private ByteBuffer mParsingMask;
        private int mParsingWidth;
        private int mParsingHeight;
        private int mParsingStride;
        private int mParsingOrientation;
        private boolean mIsValid;

        public parsingMask(ByteBuffer maskBuffer, int width, int height, int stride, int orientation) {
            mParsingMask = maskBuffer;
            mParsingWidth = width;
            mParsingHeight = height;
            mParsingStride = stride;
            mParsingOrientation = orientation;
            // As in MouthMask, the flag is set only here and is not updated by the setters.
            mIsValid = mParsingWidth > 0 && mParsingHeight > 0 && mParsingStride > 0;
        }

        /**
         * Copies the bytes from position 0 to src's limit into a new direct buffer, then flips it
         * so it can be read from 0. src's position is left at its limit.
         */
        public parsingMask(parsingMask src) {
            ByteBuffer tmpParsingMask = ByteBuffer.allocateDirect(src.mParsingMask.capacity());
            src.mParsingMask.position(0);
            tmpParsingMask.rewind();
            tmpParsingMask.order(ByteOrder.nativeOrder());
            tmpParsingMask.put(src.mParsingMask);
            tmpParsingMask.flip();
            tmpParsingMask.position(0);
            mParsingMask = tmpParsingMask;
            mParsingWidth = src.mParsingWidth;
            mParsingHeight = src.mParsingHeight;
            mParsingStride = src.mParsingStride;
            mParsingOrientation = src.mParsingOrientation;
            mIsValid = src.mIsValid;
        }

        public boolean getIsValid() {
            return mIsValid;
        }

        public int getParsingHeight() {
            return mParsingHeight;
        }

        public ByteBuffer getParsingMask() {
            return mParsingMask;
        }

        public int getParsingOrientation() {
            return mParsingOrientation;
        }

        public int getParsingStride() {
            return mParsingStride;
        }

        public int getParsingWidth() {
            return mParsingWidth;
        }

        public void setParsingHeight(int height) {
            this.mParsingHeight = height;
        }

        public void setParsingMask(ByteBuffer parsingMask) {
            this.mParsingMask = parsingMask;
        }

        public void setParsingOrientation(int orientation) {
            this.mParsingOrientation = orientation;
        }

        public void setParsingStride(int stride) {
            this.mParsingStride = stride;
        }

        public void setParsingWidth(int width) {
            this.mParsingWidth = width;
        }
    }
}
