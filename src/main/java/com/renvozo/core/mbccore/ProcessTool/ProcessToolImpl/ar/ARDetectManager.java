/*
 * Converts detection results and the original bitmap into AR kernel data objects. getDetectData
 * gathers image, body, face and 3D body-slim data, each only when validTypes asks for it.
 * getDeviceData supplies preview and AR configuration for each frame. Image, body and face objects
 * are built once and reused until release. The preview, AR and body-slim objects are kept too, but
 * they are reset and refilled on each call, so only those reflect the map passed in later.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar;

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.CustomDetectData.MBC3DBodySlimData;
import com.renvozo.core.mbccore.ProcessTool.detect.DataHelper.MBC3DBodySlimDataHelper;
import com.renvozo.core.mbccore.ProcessTool.detect.DataHelper.MBCBodyInOneDataHelper;
import com.renvozo.core.mbccore.ProcessTool.detect.DataHelper.MBCFaceDataHelper;
import com.renvozo.core.mbccore.ProcessTool.detect.engineImpl.MBCAiBodyInOne;
import com.renvozo.core.mbccore.ProcessTool.detect.engineImpl.MBCAiFace;
import com.renvozo.core.mbccore.util.ImageUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.library.camera.yuvutil.YuvUtils;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelAugmentedRealityDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelBaseDataInterfaceClass;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelBodyInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelBodySlim3DDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFaceInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelImageDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPreviewDataInterfaceJNI;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ARDetectManager {

    /**
     * Each JNI object is created lazily by its getter; null means not built yet or dropped by
     * release.
     */
    private ARKernelPreviewDataInterfaceJNI mPreviewDataJNI;
    private ARKernelAugmentedRealityDataInterfaceJNI mAugmentedRealityDataJNI;
    private ARKernelImageDataInterfaceJNI mImageDataJNI;
    private ARKernelBodyInterfaceJNI mBodyInOneJNI;
    private ARKernelFaceInterfaceJNI mFaceDataJNI;
    private ARKernelBodySlim3DDataInterfaceJNI mBodySlim3DJNI;

    /**
     * These direct buffers back the image data pushed into mImageDataJNI and are kept as fields so
     * they stay referenced while that object exists.
     */
    private ByteBuffer mGrayBuffer;
    private ByteBuffer mRGBABuffer;
    private NativeBitmap mOrgBitmap;

    public ARDetectManager(NativeBitmap orgBitmap) {
        mPreviewDataJNI = null;
        mAugmentedRealityDataJNI = null;
        mImageDataJNI = null;
        mBodyInOneJNI = null;
        mFaceDataJNI = null;
        mBodySlim3DJNI = null;
        mOrgBitmap = orgBitmap;
    }

    /**
     * Reset and refilled on every call, so each frame starts from front camera and orientation
     * type 1.
     */
    private ARKernelAugmentedRealityDataInterfaceJNI getAugmentedRealityData() {
        if (mAugmentedRealityDataJNI == null) {
            mAugmentedRealityDataJNI = new ARKernelAugmentedRealityDataInterfaceJNI();
        }
        ARKernelAugmentedRealityDataInterfaceJNI data = mAugmentedRealityDataJNI;
        data.reset();
        data.setIsFrontCamera(true);
        data.setDeviceOrientationType(1);
        return data;
    }

    /**
     * Returns null when validTypes needs no body-in-one data; otherwise the first object built is
     * returned on later calls, ignoring any new map until release.
     */
    private ARKernelBodyInterfaceJNI getBodyInOneData(HashMap<Integer, MTAiEngineResult> map, HashSet<Integer> validTypes) {
        if(!MBCAiBodyInOne.needDetect(validTypes)){
            return null;
        }
        if (mBodyInOneJNI != null) {
            return mBodyInOneJNI;
        }
        mBodyInOneJNI = new ARKernelBodyInterfaceJNI();
        MBCBodyInOneDataHelper bodyPoseData = new MBCBodyInOneDataHelper(map);
        // Only exactly one valid body is passed on; for example, two detected bodies, or an
        // invalid result, give a body count of 0.
        if(!bodyPoseData.isVaild() || bodyPoseData.getValidBodyCount() != 1){
            mBodyInOneJNI.setBodyCount(0);
            mBodyInOneJNI.reset();
            return mBodyInOneJNI;
        }

        mBodyInOneJNI.setBodyCount(1);
        // The count passed is the length of the body pose score array.
        mBodyInOneJNI.setBodyData(0, bodyPoseData.getBodyPosePoints(), bodyPoseData.getBodyPoseScore(), bodyPoseData.getBodyPoseScore().length);

        // Neck data, and breast data below, are optional and set only when both points and scores
        // are present.
        if(bodyPoseData.getBodyNeckPoints() != null && bodyPoseData.getBodyNeckScore() != null){
            mBodyInOneJNI.setNeckData(0,bodyPoseData.getBodyNeckPoints(),bodyPoseData.getBodyNeckScore(),bodyPoseData.getBodyNeckScore().length);
        }

        if(bodyPoseData.getBodyBreastPoints() != null && bodyPoseData.getBodyBreastScore() != null){
            mBodyInOneJNI.setBreastData(0,bodyPoseData.getBodyBreastPoints(),bodyPoseData.getBodyBreastScore(),bodyPoseData.getBodyBreastScore().length);
        }

        return mBodyInOneJNI;
    }

    private ARKernelBodySlim3DDataInterfaceJNI getBodySlim3DData(HashMap<Integer, MTAiEngineResult> map,HashSet<Integer> validTypes){
        // Types 9, 11 and 10 are checked in this order, both for the need test and for filling.
        List<Integer> needRequireTypes = new ArrayList<>(Arrays.asList(9, 11, 10));
        if(!needDetect3DData(needRequireTypes, validTypes)){
            return null;
        }
        if(mBodySlim3DJNI == null){
            mBodySlim3DJNI = new ARKernelBodySlim3DDataInterfaceJNI();
        }
        // Reset on every call, so the object holds only data from the current map, unlike the
        // cached body and face objects.
        mBodySlim3DJNI.reset();
        for(Integer detectType : needRequireTypes){
            if(validTypes.contains(detectType)){
                // The instanceof check also rejects null entries; results of other types are
                // skipped.
                if(map.containsKey(detectType) && map.get(detectType) instanceof MBC3DBodySlimData.Data){
                    MBC3DBodySlimData.Data modelData = (MBC3DBodySlimData.Data)map.get(detectType);
                    MBC3DBodySlimDataHelper.updateBodySlim3DData(mBodySlim3DJNI, modelData);
                }
            }
        }
        return mBodySlim3DJNI;
    }

    /**
     * Returns null while no usable face result exists, so a later call can still build the object;
     * once built, it is reused unchanged.
     */
    private ARKernelFaceInterfaceJNI getFaceData(HashMap<Integer, MTAiEngineResult> map,HashSet<Integer> validTypes) {
        if (!MBCAiFace.needDetect(validTypes)) {
            return null;
        }
        if (mFaceDataJNI == null) {
            MTAiEngineResult engineResult = null;
            // The first required type present in the map wins; if that result has no faces, no
            // other type is tried.
            for (Integer type : MBCAiFace.getTotalRequires()) {
                if (map.containsKey(type)) {
                    engineResult = map.get(type);
                    break;
                }
            }
            if (engineResult != null && engineResult.faceResult != null && engineResult.faceResult.faces != null) {
                mFaceDataJNI = new ARKernelFaceInterfaceJNI();
                mFaceDataJNI.reset();

                MTFaceResult faceResult = engineResult.faceResult;
                // Index i is the slot for every per-face setter, from 0 to faces.length - 1.
                mFaceDataJNI.setFaceCount(faceResult.faces.length);
                for (int i = 0; i < faceResult.faces.length; i++) {
                    MTFace mtFace = faceResult.faces[i];
                    mFaceDataJNI.setFaceID(i, mtFace.ID);
                    if(mtFace.faceBounds != null){
                        mFaceDataJNI.setFaceRect(i, mtFace.faceBounds.left, mtFace.faceBounds.top, mtFace.faceBounds.width(), mtFace.faceBounds.height());
                    }

                    //唇部遮罩
                    if(mtFace.lipMaskData != null && mtFace.lipMouthMaskMatrix != null) {
                        // A face without a lip mask or matrix still gets an empty mouth-mask entry
                        // with orientation 1 and the result's image size.
                        mFaceDataJNI.SetSegmentMouthMaskInfo(i, mtFace.lipMaskData, mtFace.maskWidth, mtFace.maskHeight, mtFace.lipMouthMaskMatrix, faceResult.size.width, faceResult.size.height, faceResult.orientation);
                    }else{
                        mFaceDataJNI.SetSegmentMouthMaskInfo(i, null, 0, 0, null, faceResult.size.width, faceResult.size.height, 1);
                    }

                    // Emotion and landmark data are pushed only when the helper returns non-null.
                    float[] emotion = MBCFaceDataHelper.getEmotion(mtFace.emotion);
                    if (emotion != null) {
                        mFaceDataJNI.setFaceEmotionFactor(i, emotion);
                    }

                    float[] facePoints = MBCFaceDataHelper.getFacePoints(mtFace.facePoints);
                    if (facePoints != null) {
                        // The point count comes from mtFace.facePoints.length, not from the length
                        // of the converted float array.
                        mFaceDataJNI.setPointCount2D(i, mtFace.facePoints.length);
                        mFaceDataJNI.setFacialLandmark2D(i, facePoints);
                    }
                    // The visibility length is 0 when facePoints is null.
                    mFaceDataJNI.setFacialLandmark2DVisible(i, MBCFaceDataHelper.getFaceVisibles(mtFace.visibility, mtFace.facePoints == null ? 0 : mtFace.facePoints.length));

                    // The ear point and gender values are fixed for every face.
                    mFaceDataJNI.setRightEarPoint2D(i, 0);
                    mFaceDataJNI.setGender(i, 3);
                    mFaceDataJNI.setFacePosEstimate(i, mtFace.translateX, mtFace.translateY, mtFace.translateZ, mtFace.pitchAngle, mtFace.yawAngle, mtFace.rollAngle);

                    //人脸遮罩
                    mFaceDataJNI.SetSegmentFaceMaskInfo(i, null, 0, 0, null, faceResult.size.width, faceResult.size.height, 1);
                }
                return mFaceDataJNI;
            }
        } else {
            return mFaceDataJNI;
        }
        // Reached when the chosen result has no face result or no faces array.
        return null;
    }

    private ARKernelImageDataInterfaceJNI getImageData(HashMap<Integer, MTAiEngineResult> map,HashSet<Integer> validTypes) {
        // Image data is only needed when type 3 or type 4 is requested.
        if(!validTypes.contains(3) && !validTypes.contains(4)){
            return null;
        }

        if (mImageDataJNI != null) {
            return mImageDataJNI;
        }

        // An unusable bitmap gives null without caching, so the next call retries.
        if(!ImageUtil.isAvailableBitmap(mOrgBitmap)){
            return null;
        }

        // getScaledBitmap may return mOrgBitmap itself, which is why only a distinct copy is
        // recycled below.
        NativeBitmap orgBitmap = ImageUtil.getScaledBitmap(mOrgBitmap);
        int orgWidth = orgBitmap.getWidth();
        int orgHeight = orgBitmap.getHeight();
        // For example, 720x1280 gives 921,600 pixels: an RGBA buffer of 3,686,400 bytes and a gray
        // buffer of 921,600 bytes.
        int colorCount = orgWidth * orgHeight;
        mRGBABuffer = ByteBuffer.allocateDirect(colorCount * 4);
        mGrayBuffer = ByteBuffer.allocateDirect(colorCount);
        orgBitmap.copyPixelsToBuffer(mRGBABuffer);
        // The RGBA row stride is width * 4 bytes and the gray row stride is width bytes, matching
        // the buffer sizes above.
        YuvUtils.rgbaToGray(mRGBABuffer, orgWidth * 4, mGrayBuffer, orgWidth, orgHeight);
        if(orgBitmap != mOrgBitmap){
            orgBitmap.recycle();
        }

        mImageDataJNI = new ARKernelImageDataInterfaceJNI();
        // The RGBA and gray images are pushed with the same strides they were filled with.
        mImageDataJNI.pushImageDataWithByteBuffer(2,1, mRGBABuffer, orgWidth, orgHeight, orgWidth * 4, 1);
        mImageDataJNI.pushImageDataWithByteBuffer(1,0, mGrayBuffer, orgWidth, orgHeight, orgWidth, 1);
        return mImageDataJNI;
    }

    /**
     * Reset on every call and then given the caller's size, a 9:16 resolution and the
     * capture-frame flag.
     */
    private ARKernelPreviewDataInterfaceJNI getPreviewData(int width, int height) {
        if (mPreviewDataJNI == null) {
            mPreviewDataJNI = new ARKernelPreviewDataInterfaceJNI();
        }
        ARKernelPreviewDataInterfaceJNI data = mPreviewDataJNI;
        data.reset();
        data.setPreviewSize(width, height);
        data.setPreviewResolution(9, 16);
        data.setIsCaptureFrame(true);
        return data;
    }

    /**
     * True as soon as any one of the listed types is in validTypes.
     */
    private boolean needDetect3DData(List<Integer> needRequireTypes, HashSet<Integer> validTypes) {
        for (Integer detectType : needRequireTypes) {
            if(validTypes.contains(detectType)){
                return true;
            }
        }
        return false;
    }

    /**
     * Results are listed as image, body, face and then body-slim 3D data, skipping nulls. The null
     * check and the add each call the getter, and for image, body and face the second call returns
     * the object cached by the first.
     */
    public List<ARKernelBaseDataInterfaceClass> getDetectData(HashMap<Integer, MTAiEngineResult> detectResult, HashSet<Integer> validTypes) {
        List<ARKernelBaseDataInterfaceClass> detectData = new ArrayList<>();
        if(getImageData(detectResult, validTypes) != null){
            detectData.add(getImageData(detectResult, validTypes));
        }
        if (getBodyInOneData(detectResult, validTypes) != null) {
            detectData.add(getBodyInOneData(detectResult, validTypes));
        }
        if ((getFaceData(detectResult, validTypes) != null)) {
            detectData.add(getFaceData(detectResult, validTypes));
        }
        ARKernelBodySlim3DDataInterfaceJNI bodySlim3DData = getBodySlim3DData(detectResult, validTypes);
        if(bodySlim3DData != null){
            detectData.add(bodySlim3DData);
        }
        return detectData;
    }

    /**
     * Preview data comes first, then AR data; both objects are reused but refilled on each call.
     */
    public List<ARKernelBaseDataInterfaceClass> getDeviceData(int preview_width,int preview_height){
        List<ARKernelBaseDataInterfaceClass> configData = new ArrayList<>();
        configData.add(getPreviewData(preview_width,preview_height));
        configData.add(getAugmentedRealityData());
        return configData;
    }

    /**
     * clear() only resets the buffers' position and limit; their memory goes once the references
     * are dropped. mOrgBitmap is also nulled, so getImageData returns null after release.
     */
    public void release() {
        if(mGrayBuffer != null){
            mGrayBuffer.clear();
            mGrayBuffer = null;
        }
        if(mRGBABuffer != null){
            mRGBABuffer.clear();
            mRGBABuffer = null;
        }
        mBodyInOneJNI = null;
        mImageDataJNI = null;
        mFaceDataJNI = null;
        mPreviewDataJNI = null;
        mAugmentedRealityDataJNI = null;
        mBodySlim3DJNI = null;
        mOrgBitmap = null;
    }


}
