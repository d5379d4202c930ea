/*
 * Lifts eyes on a NativeBitmap through MTSubEyeLifting, which the constructor initialises with two
 * CPU models and a shader. process() checks its inputs, builds one landmark array and one set of
 * weights per face, runs prepare() on one image and process() on another, and returns the
 * processed image. After release() or a failed initialisation, process() returns null.
 */
package com.renvozo.core.mbccore.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubEyeLifting.MTSubEyeLifting;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.util.ArrayList;

public class MBCAIMulEyeFaceLiftingProcessor {
    private boolean mIsInitSuccess = false;
    private MTSubEyeLifting mtSubEyeLifting = null;

    public MBCAIMulEyeFaceLiftingProcessor(Context context){
        mtSubEyeLifting = new MTSubEyeLifting(context);
        // Initialisation stops at the first step that fails, which leaves mIsInitSuccess false.
        if(init()){
            mIsInitSuccess = true;
        }
    }

    public boolean haveInit(){
        return mIsInitSuccess;
    }

    private boolean init() {
        if(!mtSubEyeLifting.init()){
            return false;
        }
        if(!mtSubEyeLifting.loadModel(null, MTSubEyeLifting.EyeLiftingDeviceType.EyeLifting_CPU,
                MTSubEyeLifting.EyeLiftingModelType.EyeLifting_INPAINTING)){
            return false;
        }
        if(!mtSubEyeLifting.loadModel(null,  MTSubEyeLifting.EyeLiftingDeviceType.EyeLifting_CPU,
                MTSubEyeLifting.EyeLiftingModelType.EyeLifting_SEGMENT)) {
            return false;
        }
        return mtSubEyeLifting.loadShader(null);
    }

    /**
     * Holds one face's left and right eye weights; faceId must be a valid index into the FaceData
     * passed to process().
     */
    public  static  class FaceEyeInfo{
        int faceId;
        float leftEyeAlpha;
        float rightEyeAlpha;
        public FaceEyeInfo(int id, float left, float right){
            faceId = id;
            leftEyeAlpha = left;
            rightEyeAlpha = right;
        };
    }

    /**
     * Returns one landmark array per entry in list order, or null if FaceData is null or empty or
     * any faceId is out of range; for example, with 2 faces the ids {0, 1} pass and the ids {0, 2}
     * fail.
     */
    private ArrayList<PointF[]> getFacePoint(FaceData faceData, ArrayList<FaceEyeInfo> faceInfo) {
        ArrayList<PointF[]> facePointList = null;
        if (faceData != null && faceData.getFaceCount() > 0) {
            facePointList = new ArrayList<>();
            for (FaceEyeInfo info: faceInfo) {
                //faceId为在原图中的索引，在faceInfo中的索引index为在处理图中的索引
                if (info.faceId >= 0 && info.faceId < faceData.getFaceCount()) {
                    // clone() copies the array but not the PointF objects inside it.
                    PointF[] faceLandmarks = faceData.getFaceLandmarkPercentWithPoint(info.faceId,
                            2).clone();
                    facePointList.add(faceLandmarks);
                } else {
                    return null;
                }
            }
        }
        return facePointList;
    }

    /**
     * faceID is set to the list position rather than to FaceEyeInfo.faceId, so it matches the
     * order of the landmark arrays; any weight outside [0, 1.5] makes the whole method return
     * null.
     */
    private ArrayList<MTSubEyeLifting.EyeLiftingProcessParameter> packEyeLiftingParams(ArrayList<FaceEyeInfo> faceInfo){
        ArrayList<MTSubEyeLifting.EyeLiftingProcessParameter> parameterLst = new ArrayList<>();
        for (int i=0; i< faceInfo.size(); i++) {
            MTSubEyeLifting.EyeLiftingProcessParameter param = new MTSubEyeLifting.EyeLiftingProcessParameter();
            param.faceID = i;
            param.leftEyeWeight = faceInfo.get(i).leftEyeAlpha;
            param.rightEyeWeight = faceInfo.get(i).rightEyeAlpha;
            if (!isLegalEyeAlpha(param.leftEyeWeight) || !isLegalEyeAlpha(param.rightEyeWeight)) {
                return null;
            }
            parameterLst.add(param);
        }
        return parameterLst;
    }

    /**
     * The range check includes both ends, and NaN fails both comparisons, so it is rejected.
     */
    private boolean isLegalEyeAlpha(float alpha) {
        if (0 <= alpha && alpha <= 1.5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null on a failed initialisation, any null or empty input, bad face ids or weights,
     * or a failed prepare or process; on success the returned image goes to the caller.
     */
    public MTAiEngineImage process(NativeBitmap nBmp, FaceData faceData, ArrayList<FaceEyeInfo> faceInfo) {
        if (mIsInitSuccess == false || nBmp == null || faceData == null
                || faceInfo == null || faceInfo.size() == 0) {
            return null;
        }
        ArrayList<PointF[]> facePointList = getFacePoint(faceData, faceInfo);
        if (facePointList == null) {
            return null;
        }
        ArrayList<MTSubEyeLifting.EyeLiftingProcessParameter> parameterLst = packEyeLiftingParams(faceInfo);
        if (parameterLst == null || parameterLst.isEmpty()) {
            return null;
        }
        // Two images are made from the same bitmap. The first is used only for prepare() and
        // released right after it. The second receives the result and is returned, or released
        // here when process() fails.
        Bitmap bmp = nBmp.getImage();
        MTAiEngineImage image = MTAiEngineImage.createImageFromBitmap(bmp);
        if (image == null) {
            return null;
        }
        // prepare() receives the landmark arrays in the same order as the parameters' faceID
        // values.
        boolean rslt = mtSubEyeLifting.prepare(image, facePointList);
        image.release();
        if (!rslt) {
            return null;
        }
        MTAiEngineImage inputImage = MTAiEngineImage.createImageFromBitmap(bmp);
        if (!mtSubEyeLifting.process(inputImage, parameterLst)) {
            if (inputImage != null) {
                inputImage.release();
            }
            return null;
        }
        return inputImage;
    }

    /**
     * Releases the native object if it is present and then sets the field to null, so a second
     * call only resets the flag.
     */
    public void release() {
        if(null != mtSubEyeLifting){
            mtSubEyeLifting.release();
        }
        this.mtSubEyeLifting = null;
        mIsInitSuccess = false;
    }
}
