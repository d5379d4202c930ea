/*
 * Finds faces whose mouth is open, grades their teeth, and applies a teeth refinement to a bitmap
 * in place, all through one engine instance. The static getTeethArray tests each face's mouth
 * landmarks: first the ratio of the 100–104 distance to the 98–102 distance, then, if asked, the
 * mean visibility of points 98 to 109. calssifyTeethLevel passes normalized landmarks to the
 * engine's teeth detector and runs a classify-only pass that returns one strength per face.
 * processAITeeth takes those strengths, runs a refine-only pass and copies the result pixels back
 * into the bitmap. initModel supplies the model folder and releaseTeethProcessor releases the
 * detector.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.util.ArrayList;

/**
 * 美牙处理
 */
public class MBCAITeethProcessor {

    /**
     * Effect levels that calssifyTeethLevel documents for each entry of the strength array it
     * returns; 0 means no effect.
     */
    public final static int EFFECT_TYPE_NOTHING = 0;
    public final static int EFFECT_TYPE_LIGHT = 1;
    public final static int EFFECT_TYPE_SEVERE = 2;
    private static final String TEETH_TAG = "AI_TEETH";
    /**
     * Both passes run on this one engine and differ only in two config flags, so each pass sets
     * both flags itself before it detects.
     */
    private MBCAIEngine mEngine;

    public MBCAITeethProcessor() {
        // The same 11 is passed again to setModelFolderPath in initModel; log output follows the
        // global NativeJNIUtil flag.
        mEngine = new MBCAIEngine(0, 11);
        mEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
    }

    /**
     * Plain Euclidean distance: (0,0) to (3,4) gives 5.
     */
    private static float calDistance(PointF point1, PointF point2) {
        return (float) Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
    }

    /**
     * Defaults to also checking the visibility of the mouth points.
     */
    public static ArrayList<Integer> getTeethArray(FaceData faceData) {
        return getTeethArray(faceData, true);
    }

    /**
     * 计算符合美牙的人脸，并返回这些符合美牙的索引
     *
     * @param faceData      JNI算法传过来的人脸seria
     * @param judgeAngleTag 该值为False 的时候，只通过嘴巴距离来判断有没有张开，不再根据嘴部关键点可见度判断
     * @return 返回一个整型的list，包含须符合美牙的人脸的索引数组
     */
    public static ArrayList<Integer> getTeethArray(FaceData faceData, boolean judgeAngleTag) {
        ArrayList<Integer> mFaceList = new ArrayList<Integer>();
        if (faceData != null) {
            for (int i = 0; i < faceData.getFaceCount(); i++) {
                // Indexing up to 104 requires landmark set 2 to hold at least 105 points; fewer
                // would throw ArrayIndexOutOfBoundsException.
                PointF[] pointF2D = faceData.getFaceLandmark(i, 2);

                PointF point98 = pointF2D[98];
                PointF point102 = pointF2D[102];
                PointF point100 = pointF2D[100];
                PointF point104 = pointF2D[104];
                float valueA = calDistance(point98, point102);
                float valueB = calDistance(point100, point104);
                // Example: valueB 10 and valueA 40 give 0.25, inside the open-mouth range. If
                // points 98 and 102 coincide, valueA is 0 and percent becomes Infinity or NaN;
                // both fail the test below, so that face is skipped.
                float percent = valueB / valueA;
                if (percent > 0.1f && percent < 0.5f) { // 大于0.1且小于0.5判定为张嘴
                    //嘴部关键点可见度检测
                    if (judgeAngleTag) {
                        float[] visibilities = faceData.getFacePointVisibilities(i);
                        // Without visibility data, or with fewer than 118 entries, the face is
                        // accepted on the ratio alone.
                        if (visibilities == null || visibilities.length < 118) { //可见度数据不足时不做判断
                            mFaceList.add(i);
                        } else {
                            // The mean over these twelve points must exceed 0.55: seven visible
                            // (1) and five hidden (0) give about 0.58 and pass, while six of each
                            // give 0.5 and fail.
                            int[] p = {98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109};
                            float sum = 0.0f;
                            for (int j = 0; j < p.length; j++) {
                                sum += visibilities[p[j]];
                            }
                            if (sum / p.length > 0.55f) { //0表示不可见点，1表示可见点
                                mFaceList.add(i);
                            }
                        }
                    } else { //不判断可见度
                        mFaceList.add(i);
                    }
                }
            }
        } else {
            Log.e(TEETH_TAG, "getTeethArray the faceData is null");
        }
        // Never null; the list is empty when faceData is null or no face qualifies.
        return mFaceList;
    }

    /**
     * 设置人脸数据，用于牙齿分级
     *
     * @param faceData JNI算法传过来的人脸数据seria
     */
    private void setFaceData(FaceData faceData) {
        if (faceData != null) {
            ArrayList<PointF[]> tempPoints = new ArrayList<PointF[]>();
            for (int i = 0; i < faceData.getFaceCount(); i++) {
                // clone gives the detector a new array for each face, but the PointF objects
                // inside it are still the ones FaceData returned.
                PointF[] pointF2D = faceData.getFaceLandmarkPercentWithPoint(i, 2).clone();
                tempPoints.add(pointF2D);
            }
            // Faces are added in index order, so each list position matches a face index; the
            // other two arguments are passed as null.
            mEngine.getTeethDetector().setClassifyFaceData(tempPoints, null, null);

        } else {
            Log.e(TEETH_TAG, "the faceData is null");
        }
    }

    /**
     * 用于调节人脸美牙程度 EFFECT_TYPE_NOTHING = 0; 无效果
     * EFFECT_TYPE_LIGHT = 1; 轻度效果
     * EFFECT_TYPE_SEVERE = 2; 重度效果
     *
     * @param originBitmap 原始图片
     * @param faceData     人脸数据
     * @return 每张人脸美牙的程度列表
     */
    public int[] calssifyTeethLevel(NativeBitmap originBitmap, FaceData faceData) {
        // Stays null when either input is null or detection returns null, so callers have to
        // handle a null array.
        int[] strengths = null;
        if (originBitmap != null && faceData != null) {
            setFaceData(faceData); //将获取的人脸seria的数据传给底层
            // Classification on and refinement off, so this pass only grades; processAITeeth sets
            // the opposite pair.
            mEngine.setEngineConfig("teethClassifyEnable", true);
            mEngine.setEngineConfig("teethRefineEnable", false);
            MTAiEngineResult engineResult = mEngine.detectNativeBitmap(originBitmap, null);
            if (engineResult == null) {
                return strengths;
            }
            strengths = engineResult.teethResult.strengths;
        } else {
            Log.e(TEETH_TAG, "the originBitmap or faceData is null");
        }
        return strengths;
    }

    /**
     * 初始化模型
     *
     * @param path 模型的所在的路径
     */
    public void initModel(String path) {
        mEngine.setModelFolderPath(path, 11);
    }

    /**
     * 传入单张图片进行美牙
     *
     * @param originBitmap 进行美牙的图片
     * @param strengths    代表每个人脸美牙级别的集合
     */
    public void processAITeeth(NativeBitmap originBitmap, FaceData faceData, int[] strengths) {
        if (originBitmap != null && faceData != null) {
            mEngine.setEngineConfig("teethClassifyEnable", false);
            mEngine.setEngineConfig("teethRefineEnable", true);
            // Expects one level per face, normally the array that calssifyTeethLevel returned.
            mEngine.getTeethDetector().setStrengths(strengths);
            MTAiEngineResult engineResult = mEngine.detectNativeBitmap(originBitmap, null);
            if (engineResult != null && engineResult.teethResult != null) {
                MTAiEngineImage engineImage = engineResult.teethResult.image;
                // Pixels are copied back only when the engine produced an image with positive
                // width and height; otherwise the bitmap is left unchanged.
                if (engineImage != null && engineImage.getWidth() > 0 && engineResult.teethResult.image.getHeight() > 0) {
                    originBitmap.copyPixelsFromBuffer(engineResult.teethResult.image.getImageByteBuffer());
                }

            }
        } else {
            Log.e(TEETH_TAG, "the originBitmap or faceData is null");
        }
    }

    public void releaseTeethProcessor() {
        mEngine.releaseDetector(false);
    }
}
