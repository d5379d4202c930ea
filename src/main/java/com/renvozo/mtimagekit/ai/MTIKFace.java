/*
 * Represents one detected face as a handle to a native face record. Most getters and setters are
 * thin forwards to a static native call on that handle. A face can start blank, be filled field by
 * field from a detector MTFace, or wrap a handle that native code already produced. Normalized
 * rectangles and points are scaled to pixels on the Java side using an image Size. The wrapper
 * releases its handle in finalize, so each MTIKFace owns the handle it holds, including one passed
 * to the long constructor.
 */
package com.renvozo.mtimagekit.ai;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 单人脸数据。用于记录人脸信息.
 */
@Keep
public class MTIKFace implements Cloneable {

    /**
     * Handle of the native face record. It is created by nCreate or adopted from the caller, and
     * released in finalize.
     */
    private long nativeInstance = 0;

    /**
     * Creates a blank native record. check does no validation, so a zero handle from nCreate is
     * kept as is.
     */
    public MTIKFace() {
        nativeInstance = nCreate();
        check(nativeInstance);

    }

    /**
     * Copies each detector field into the native record through the setters below. A null aiFace
     * leaves the record blank.
     */
    public MTIKFace(MTFace aiFace) {
        this.nativeInstance = nCreate();
        if (aiFace != null) {
            setFaceID(aiFace.ID);

            if (aiFace.gender != null) {
                // Only the top gender value is stored, as an int. Gender is skipped entirely when
                // the detector gives no gender object.
                setGender(aiFace.gender.top);
            }
            if (aiFace.age != null) {
                // The age is copied only when the detector supplied an age object; otherwise the
                // record keeps the value nCreate gave it.
                setAge(aiFace.age.value);
            }

            // setFaceRect ignores a null rect, and setFacePoint ignores null or empty points, so
            // missing detector data leaves those fields untouched.
            setFaceRect(aiFace.faceBounds);
            setFacePoint(aiFace.facePoints);
            setFacialLandmark2DVisible(aiFace.visibility);

            // Detector angles go into roll, yaw and pitch only. The Src angle fields are not set
            // by this constructor.
            setRollAngle(aiFace.rollAngle);
            setYawAngle(aiFace.yawAngle);
            setPitchAngle(aiFace.pitchAngle);

            setScore(aiFace.score);
            setHeadPoint(aiFace.headPoints);
            // frData and frNorm are forwarded without checks, so a null frData reaches native as
            // null. The fr version is not copied from the detector.
            setFrData(aiFace.frData);
            setFrNorm(aiFace.frNorm);

            setQualityBright(aiFace.qualityBright);
            setQualityBlur(aiFace.qualityBlur);
            setQualityComp(aiFace.qualityComp);
            setIsPartFace(aiFace.isPartFace);
        }

        // Runs after all fields are filled. The body of check is empty, so nothing is verified.
        check(nativeInstance);
    }

    /**
     * Adopts an existing native handle. Because finalize releases it, the same handle must not
     * also be released by its previous holder.
     */
    public MTIKFace(long instance) {
        nativeInstance = instance;
        check(nativeInstance);
    }

    /**
     * Always throws. A field-by-field clone would copy the handle, and both objects would then
     * release it in finalize.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("This class is not cloneable.");
    }

    /**
     * Releases the native record when the wrapper is collected. Any raw handle obtained from
     * instance() is invalid after that.
     */
    @Override
    protected void finalize() throws
            Throwable {
        super.finalize();
        nRelease(nativeInstance);
    }

    /**
     * Called by each of the three constructors with the new handle.
     */
    public void check(long instance) {
        // 不做校验
    }

    /**
     * Raw handle used by MTIKFaceResult to add, set or look up faces. Ownership stays with this
     * wrapper, so the wrapper must outlive any native use of the handle.
     */
    public long instance() {
        return nativeInstance;
    }

    /**
     * 设置人脸性别
     *
     * @param gender
     */
    public void setGender(int gender) {
        nSetGender(nativeInstance, gender);
    }

    /**
     * 获取人脸性别.
     *
     * @return
     */
    public int getGender() {
        return nGetGender(nativeInstance);
    }

    /**
     * 获取人脸年龄.
     *
     * @return
     */
    public int getAge() {
        return nGetAge(nativeInstance);
    }

    /**
     * 设置人脸年龄.
     *
     * @param age
     */
    public void setAge(int age) {
        nSetAge(nativeInstance, age);
    }

    /**
     * 获取人脸ID.
     *
     * @return
     */
    public int getFaceID() {
        return nGetFaceID(nativeInstance);
    }

    /**
     * 设置人脸ID.
     *
     * @param id
     */
    public void setFaceID(int id) {
        nSetFaceID(nativeInstance, id);
    }

    /**
     * 获取人脸区域.
     *
     * @return
     */
    public RectF getFaceRect() {
        return nGetFaceRect(nativeInstance);
    }

    /**
     * 获取人脸区域(不归一化).
     *
     * @return
     */
    public RectF getFaceRectNoNormalized(Size imgSize) {
        // Scales the normalized rect by the image size: x edges by width and y edges by height.
        // For example, left 0.25 with width 800 becomes 200. The RectF obtained from native is
        // changed in place and returned.
        RectF faceRectNoNormalized = getFaceRect();

        faceRectNoNormalized.left *= imgSize.getWidth();
        faceRectNoNormalized.top *= imgSize.getHeight();
        faceRectNoNormalized.right *= imgSize.getWidth();
        faceRectNoNormalized.bottom *= imgSize.getHeight();

        return faceRectNoNormalized;
    }

    /**
     * 设置人脸区域
     *
     * @param rect rect
     */
    public void setFaceRect(RectF rect) {
        // A null rect is ignored and the stored rect stays as it was, which covers a missing
        // faceBounds in the MTFace constructor.
        if (rect == null) {
            return;
        }
        nSetFaceRect(nativeInstance, rect);
    }

    /**
     * 人脸点.
     *
     * @return
     */
    public PointF[] getFacePoint() {
        // A null list from native gives null, while an empty list gives an empty array.
        ArrayList<PointF> faceRect = nGetFacePoint(nativeInstance);

        return faceRect == null ? null : faceRect.toArray(new PointF[faceRect.size()]);
    }

    /**
     * 人脸点(不归一化).
     *
     * @return
     */
    public PointF[] getFacePointNoNormalized(Size imgSize) {
        // Scales each point in the native list before converting it. For example, x 0.5 with width
        // 1080 becomes 540 and y 0.25 with height 1920 becomes 480. A null list gives null.
        ArrayList<PointF> faceRect = nGetFacePoint(nativeInstance);

        if (faceRect == null) {
            return null;
        }

        // A pre-sized array lets toArray fill it directly.
        PointF[] result = new PointF[faceRect.size()];

        for (int i = 0; i < faceRect.size(); i++) {
            faceRect.get(i).x *= imgSize.getWidth();
            faceRect.get(i).y *= imgSize.getHeight();
        }

        return faceRect.toArray(result);
    }

    /**
     * 人脸点.
     *
     * @param points
     */
    public void setFacePoint(PointF[] points) {
        // Null or empty input leaves the stored points unchanged. Otherwise the array is copied
        // into an ArrayList, because the native setter takes a list.
        if (points != null && points.length > 0) {
            ArrayList<PointF> pointArrayList = new ArrayList<PointF>();
            Collections.addAll(pointArrayList, points);
            nSetFacePoint(nativeInstance, pointArrayList);
        }
    }

    /**
     * 获取人脸可见性.
     *
     * @return
     */
    public float[] getFacialLandmark2DVisible() {
        return nGetFacialLandmark2DVisible(nativeInstance);
    }

    /**
     * 设置人脸可见性.
     *
     * @param visible
     */
    public void setFacialLandmark2DVisible(float[] visible) {
        // Forwarded without a null check, unlike the rect and point setters.
        nSetFacialLandmark2DVisible(nativeInstance, visible);
    }

    /**
     * 是否是侧脸.
     */
    @Keep
    public enum MTIKLateralFaceEnum {
        /**
         * 正脸.
         */
        MTIK_Normal,
        /**
         * 左侧脸.
         */
        MTIK_Left,
        /**
         * 右侧脸.
         */
        MTIK_Right
    }

    /**
     * 判断是否是侧脸.
     */
    public MTIKLateralFaceEnum isLateralFace() {
        // Maps the native integer to the enum by ordinal: 0 is MTIK_Normal, 1 is MTIK_Left, 2 is
        // MTIK_Right. Any other value throws ArrayIndexOutOfBoundsException, so the declared order
        // of the enum is the mapping.
        return MTIKLateralFaceEnum.values()[nIsLateralFace(nativeInstance)];
    }

    /**
     * 获取人脸RollAngle.
     *
     * @return
     */
    public float getRollAngle() {
        // Roll, yaw and pitch are plain floats in the native record. No unit conversion or range
        // check happens on the Java side.
        return nGetRollAngle(nativeInstance);
    }

    /**
     * 设置人脸RollAngle.
     *
     * @param mRollAngle
     */
    public void setRollAngle(float mRollAngle) {
        nSetRollAngle(nativeInstance, mRollAngle);
    }

    /**
     * 获取人脸YawAngle.
     *
     * @return
     */
    public float getYawAngle() {
        return nGetYawAngle(nativeInstance);
    }

    /**
     * 设置人脸YawAngle.
     *
     * @param mYawAngle
     */
    public void setYawAngle(float mYawAngle) {
        nSetYawAngle(nativeInstance, mYawAngle);
    }

    /**
     * 获取pitchAngle.
     *
     * @return
     */
    public float getPitchAngle() {
        return nGetPitchAngle(nativeInstance);
    }

    /**
     * 设置pitchAngle.
     *
     * @param mPitchAngle
     */
    public void setPitchAngle(float mPitchAngle) {
        nSetPitchAngle(nativeInstance, mPitchAngle);
    }

    /**
     * 获取人脸计算的分数.
     *
     * @return
     */
    public float getScore() {
        return nGetScore(nativeInstance);
    }

    /**
     * 设置人脸计算的分数.
     *
     * @param score
     */
    public void setScore(float score) {
        nSetScore(nativeInstance, score);
    }

    /***
     * 获取人脸顶点.
     *
     * @return
     */
    public PointF[] getHeadPoint() {
        ArrayList<PointF> headPoint = nGetHeadPoint(nativeInstance);

        // Unlike getFacePoint, an empty head-point list is returned as null, so callers see null
        // both when points are missing and when there are none.
        return headPoint != null && headPoint.size() > 0 ? headPoint.toArray(new PointF[headPoint.size()]) : null;
    }

    /**
     * 设置头顶点.
     *
     * @param headPoint
     */
    public void setHeadPoint(PointF[] headPoint) {
        // Null or empty input is ignored, the same rule as setFacePoint.
        if (headPoint != null && headPoint.length > 0) {
            ArrayList<PointF> pointArrayList = new ArrayList<PointF>();
            Collections.addAll(pointArrayList, headPoint);
            nSetHeadPoint(nativeInstance, pointArrayList);
        }
    }

    /***
     * 获取头顶点 （没有归一化）.
     *
     * @param detectSize
     * @return
     */
    public PointF[] getHeadPointNoNormalized(Size detectSize) {
        // Scales head points by detectSize in place before converting them. An empty native list
        // yields an empty array here, not null as in getHeadPoint.
        ArrayList<PointF> headPoint = nGetHeadPoint(nativeInstance);

        if (headPoint == null) {
            return null;
        }

        PointF[] result = new PointF[headPoint.size()];

        for (int i = 0; i < headPoint.size(); i++) {
            headPoint.get(i).x *= detectSize.getWidth();
            headPoint.get(i).y *= detectSize.getHeight();
        }

        return headPoint.toArray(result);
    }

    /**
     * 获取fr版本.
     *
     * @return
     */
    public int getFrVersion() {
        return nGetFrVersion(nativeInstance);
    }

    /**
     * 设置fr版本.
     *
     * @param version
     */
    public void setFrVersion(int version) {
        nSetFrVersion(nativeInstance, version);
    }

    /**
     * 获取人脸特征.
     *
     * @return
     */
    public float[] getFrData() {
        return nGetFrData(nativeInstance);
    }

    /**
     * 设置人脸特征.
     *
     * @param data
     */
    public void setFrData(float[] data) {
        // The MTFace constructor calls this with the detector's frData. No length or null check is
        // made before the array reaches native.
        nSetFrData(nativeInstance, data);
    }

    /**
     * 获取人脸的FrNorm数据.
     *
     * @return
     */
    public float getFrNorm() {
        return nGetFrNorm(nativeInstance);
    }

    /**
     * 设置人脸的FrNorm数据.
     *
     * @param norm
     */
    public void setFrNorm(float norm) {
        nSetFrNorm(nativeInstance, norm);
    }

    /**
     * 获取人脸模糊质量标记.
     *
     * @return
     */
    public float getQualityBlur() {
        return nGetQualityBlur(nativeInstance);
    }

    /**
     * 设置人脸模糊质量标记.
     *
     * @param norm
     */
    public void setQualityBlur(float norm) {
        nSetQualityBlur(nativeInstance, norm);
    }

    /**
     * Bright and comp quality values are copied by the MTFace constructor alongside blur, and like
     * the other floats are stored without validation.
     */
    public float getQualityBright() {
        return nGetQualityBright(nativeInstance);
    }

    public void setQualityBright(float norm) {
        nSetQualityBright(nativeInstance, norm);
    }

    public float getQualityComp() {
        return nGetQualityComp(nativeInstance);
    }

    public void setQualityComp(float norm) {
        nSetQualityComp(nativeInstance, norm);
    }

    /**
     * 是否是不完整人脸.
     *
     * @return
     */
    public boolean getIsPartFace() {
        return nGetIsPartFace(nativeInstance);
    }

    /**
     * 设置是否是不完整人脸.
     *
     * @param NewValue
     */
    public void setIsPartFace(boolean NewValue) {
        nSetIsPartFace(nativeInstance, NewValue);
    }


    /**
     * The constant order fixes each value's ordinal. Nothing in this class converts a native value
     * to this enum.
     */
    @Keep
    public enum MTIKRaceEnum {
        MTIK_RaceNone,
        MTIK_RaceWhite,
        MTIK_RaceYellow,
        MTIK_RaceBlack,
        MTIK_RaceIndiaNorth,
        MTIK_RaceIndiaSouth,
        /**
         * 东南亚.
         */
        MTIK_RaceSouthestAsia,
        /**
         * 拉丁美洲.
         */
        MTIK_RaceLatinAmerica,
        /**
         * 中东.
         */
        MTIK_RaceMiddleEast
    }

    /***
     * 源RollAngle.
     *
     * @return
     */
    public float getSrcRollAngle() {
        // The Src angles are native fields separate from roll, yaw and pitch. Only these Src
        // accessors read or write them.
        return nGetSrcRollAngle(nativeInstance);
    }

    ;

    /**
     * 设置源RollAngle.
     */
    public void setSrcRollAngle(float mSrcRollAngle) {
        nSetSrcRollAngle(nativeInstance, mSrcRollAngle);
    }

    ;

    /**
     * Src源YawAngle.
     *
     * @return
     */
    public float getSrcYawAngle() {
        return nGetSrcYawAngle(nativeInstance);
    }

    ;

    /**
     * 设置Src源YawAngle.
     */
    public void setSrcYawAngle(float mSrcYawAngle) {
        nSetSrcYawAngle(nativeInstance, mSrcYawAngle);
    }

    ;

    /**
     * 获取原始人脸PitchAngle.
     *
     * @return
     */
    public float getSrcPitchAngle() {
        return nGetSrcPitchAngle(nativeInstance);
    }

    ;

    /**
     * 设置原始人脸PitchAngle.
     */
    public void setSrcPitchAngle(float mSrcPitchAngle) {
        nSetSrcPitchAngle(nativeInstance, mSrcPitchAngle);
    }

    /**
     * 获取人脸编码特征.
     *
     * @return
     */
    public byte[] getEncodeFeature() {
        // The encoded feature is read-only from this class, which has no setter for it.
        return nGetEncodeFeature(nativeInstance);
    }

    /**
     * 获取面部解析数据.
     *
     * @return
     */
    public MTIKFaceParsing getFaceParsing() {
        // Returns whatever object native builds, with no null handling in Java.
        return nGetFaceParsing(nativeInstance);
    }

    /**
     * 获取人脸侧脸信息.
     *
     * @return
     */
    public AiPointParams getFacialFeature() {
        // Native packs the data into at least seven floats: enabled flag, start x and y, end x and
        // y, then sizeX and sizeY. Enabled is true only when the first value is exactly 1. A null
        // or shorter array throws.
        float[] result = nGetFacialFeature(nativeInstance);

        AiPointParams facialFeature = new AiPointParams();

        facialFeature.startPoint = new AiPointParams.Point2F();
        facialFeature.endPoint = new AiPointParams.Vector2F();
        facialFeature.enabled = result[0] == 1;
        facialFeature.startPoint.xValue = result[1];
        facialFeature.startPoint.yValue = result[2];
        facialFeature.endPoint.xValue = result[3];
        facialFeature.endPoint.yValue = result[4];
        facialFeature.sizeX = result[5];
        facialFeature.sizeY = result[6];

        return facialFeature;
    }

    /**
     * 设置人脸侧脸信息.
     */
    public void setFacialFeature(@NonNull AiPointParams params) {
        // Unpacks the params into separate arguments in the same order getFacialFeature reads
        // them. startPoint and endPoint must be non-null, or this throws NullPointerException.
        nSetFacialFeature(nativeInstance,
                params.enabled,
                params.startPoint.xValue,
                params.startPoint.yValue,
                params.endPoint.xValue,
                params.endPoint.yValue,
                params.sizeX,
                params.sizeY);
    }

    /**
     * Returns the handle of a new blank face record, used by the no-argument and MTFace
     * constructors.
     */
    public native static long nCreate();

    /**
     * Frees a face handle. In this class it is called only from finalize.
     */
    public native static void nRelease(long nativeInstance);

    /**
     * Native validity check. The Java check method does not call it.
     */
    public native static boolean nCheck(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 性别
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetGender(long nativeInstance, int gender);

    public native static int nGetGender(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 年龄
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetAge(long nativeInstance, int age);

    public native static int nGetAge(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 人脸ID
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetFaceID(long nativeInstance, int faceID);

    public native static int nGetFaceID(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 人脸区域
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetFaceRect(long nativeInstance, RectF rect);

    /**
     * getFaceRectNoNormalized treats this rect as normalized and scales the returned object
     * directly.
     */
    public native static RectF nGetFaceRect(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 人脸点
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetFacePoint(long nativeInstance, ArrayList<PointF> faceRect);

    /**
     * Both point getters read this list. getFacePointNoNormalized changes its PointF objects
     * before converting them.
     */
    public native static ArrayList<PointF> nGetFacePoint(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 人脸可见性
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetFacialLandmark2DVisible(long nativeInstance, float[] visible);

    public native static float[] nGetFacialLandmark2DVisible(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 是否是侧脸
    ///////////////////////////////////////////////////////////////////////////
    public native static int nIsLateralFace(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // RollAngle
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetRollAngle(long nativeInstance, float angle);

    public native static float nGetRollAngle(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // YawAngle
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetYawAngle(long nativeInstance, float angle);

    public native static float nGetYawAngle(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // PitchAngle
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetPitchAngle(long nativeInstance, float angle);

    public native static float nGetPitchAngle(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 分数
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetScore(long nativeInstance, float score);

    public native static float nGetScore(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 头顶点
    ///////////////////////////////////////////////////////////////////////////
    public native static ArrayList<PointF> nGetHeadPoint(long nativeInstance);

    /**
     * Takes a list, which is why setHeadPoint copies its array into an ArrayList first.
     */
    public native static void nSetHeadPoint(long nativeInstance, ArrayList<PointF> headPoint);

    ///////////////////////////////////////////////////////////////////////////
    // fr 版本
    ///////////////////////////////////////////////////////////////////////////
    public native static int nGetFrVersion(long nativeInstance);

    public native static void nSetFrVersion(long nativeInstance, int value);

    ///////////////////////////////////////////////////////////////////////////
    // 人脸特征
    ///////////////////////////////////////////////////////////////////////////
    public native static float[] nGetFrData(long nativeInstance);

    /**
     * Receives the array given to setFrData unchanged.
     */
    public native static void nSetFrData(long nativeInstance, float[] data);

    ///////////////////////////////////////////////////////////////////////////
    // FrNorm数据
    ///////////////////////////////////////////////////////////////////////////
    public native static float nGetFrNorm(long nativeInstance);

    public native static void nSetFrNorm(long nativeInstance, float value);
    ///////////////////////////////////////////////////////////////////////////
    // 人脸模糊质量
    ///////////////////////////////////////////////////////////////////////////

    public native static float nGetQualityBlur(long nativeInstance);

    public native static void nSetQualityBlur(long nativeInstance, float value);


    public native static float nGetQualityBright(long nativeInstance);

    public native static void nSetQualityBright(long nativeInstance, float value);

    public native static float nGetQualityComp(long nativeInstance);

    public native static void nSetQualityComp(long nativeInstance, float value);


    ///////////////////////////////////////////////////////////////////////////
    // isPartFace
    ///////////////////////////////////////////////////////////////////////////
    public native static boolean nGetIsPartFace(long nativeInstance);

    public native static void nSetIsPartFace(long nativeInstance, boolean value);
    ///////////////////////////////////////////////////////////////////////////
    // 源RollAngle
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetSrcRollAngle(long nativeInstance, float angle);

    public native static float nGetSrcRollAngle(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 源YawAngle
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetSrcYawAngle(long nativeInstance, float angle);

    public native static float nGetSrcYawAngle(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 源PitchAngle
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetSrcPitchAngle(long nativeInstance, float angle);

    public native static float nGetSrcPitchAngle(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 获取人脸编码特征
    ///////////////////////////////////////////////////////////////////////////
    public native static byte[] nGetEncodeFeature(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 获取面部解析数据
    ///////////////////////////////////////////////////////////////////////////
    public native static MTIKFaceParsing nGetFaceParsing(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 获取侧脸信息
    ///////////////////////////////////////////////////////////////////////////
    public native static float[] nGetFacialFeature(long nativeInstance);

    ///////////////////////////////////////////////////////////////////////////
    // 设置侧脸信息
    ///////////////////////////////////////////////////////////////////////////
    public native static void nSetFacialFeature(long nativeInstance, boolean enabled, float startPoint_x, float startPoint_y, float endPoint_x, float endPoint_y, float sizeX, float sizeY);

}
