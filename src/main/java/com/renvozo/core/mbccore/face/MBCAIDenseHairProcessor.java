/*
 * Runs a dense-hair pipeline in several passes on one MBCAIEngine, resetting and setting its face,
 * photo-segmentation and dense-hair detectors before each pass and giving each pass the previous
 * pass's result. hairLinePreProcess crops around a face supplied by the caller, detects the face
 * again on the crop with a short-lived second engine, checks a height factor and then runs
 * preprocessing. hairLinePostProcess applies an alpha image inside a cut region and returns a
 * texture id. sparseProcess crops, segments the hair and post-processes, returning another texture
 * id. The GPU environment is registered on the first pre- or sparse-process call and unregistered
 * by releaseProcessor.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTDenseHairModule.MTDenseHairResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MBCAIDenseHairProcessor {
  public static final String PHOTO_FACE_CONTOUR_MODEL_PATH = "SegmentModel/PhotoFaceContour.manis";
  private static final String TAG = "MBCAIDenseHairProcessor";
  private MBCAIEngine mEngine = null;

  public MBCAIDenseHairProcessor() {
    mEngine = new MBCAIEngine(0, 26);
    mEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
  }

  public void initModel() {

  }

  /**
   * Returns null on a null bitmap, on any failed pass or on a missing image; otherwise it returns
   * the preprocess result, which carries p2pDataImage and p2pMaskImage.
   */
  public MTDenseHairResult hairLinePreProcess(NativeBitmap originBitmap, float denseThreshold, FaceData faceData, int faceIndex) {
    if (originBitmap == null) {
      Log.e(TAG, "the originBitmap  is null");
      return null;
    }
    // The registered flag is stored on the engine, so registration happens once until
    // releaseProcessor clears the flag.
    if(!mEngine.getHasRegisterGpuEnvironment()){
      mEngine.registerGpuEnvironment();
      mEngine.setHasRegisterGpuEnvironment(true);
    }

    MTAiEngineFrame mtAiEngineFrame = MBCFaceDetectHelper.convertNativeBitmapToMTAiEngineFrame(originBitmap);

    // Resetting all three detectors first clears any options left by an earlier call on this
    // shared engine.
    mEngine.getFaceDetector().resetOption();
    mEngine.getPhotoSegDetector().resetOption();
    mEngine.getDenseHairDetector().resetOption();
    //这里使用外部传入的faceData
    mEngine.getDenseHairDetector().setFaceData(faceData, faceIndex);
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairCropImageEnable", true);
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairSparseOutSideFaceEnable", true);
    MTAiEngineResult mtAiEngineResult = new MTAiEngineResult();
    // The first pass crops around the given face, and the crop image feeds all later passes.
    mtAiEngineResult = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, mtAiEngineResult, false);

    if (mtAiEngineResult == null || mtAiEngineResult.denseHairResult == null || mtAiEngineResult.denseHairResult.denseHairCropImage == null) {
      return null;
    }

    //自己重新生成faceData再传入第二次
    {
      mEngine.getFaceDetector().resetOption();
      mEngine.getPhotoSegDetector().setEngineConfig("hairEnable", true);
      mEngine.getPhotoSegDetector().setEngineConfig("faceContourEnable", true);
      mEngine.getPhotoSegDetector().setMaskSize(512, 512);
      mEngine.getPhotoSegDetector().setFaceCrop(false);

      mEngine.getDenseHairDetector().resetOption();
      mEngine.getDenseHairDetector().setEngineConfig("DenseHairLinePredictEnable", true);
      mEngine.getDenseHairDetector().setEngineConfig("DenseHairSparseOutSideFaceEnable", true);
      // The crop replaces the frame's colour image, so the face detection and segmentation below
      // run on the crop instead of the original image.
      mtAiEngineFrame.colorImage = mtAiEngineResult.denseHairResult.denseHairCropImage;
      // A separate engine detects the face on the crop; a new one is made on each call, and it is
      // released on both branches below.
      MBCAIEngine mbcAiEngine = new MBCAIEngine(0, 0);
      mbcAiEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
      mbcAiEngine.getFaceDetector().setEngineConfig("face_faceEnable", true);
      mbcAiEngine.getFaceDetector().setEngineConfig("face_poseEstimateInterval", true);
      mbcAiEngine.getFaceDetector().setFaceDetectMode(2);
      mbcAiEngine.setEngineConfig("face_poseEstimateInterval", true);
      MTAiEngineResult faceEngineResult = mbcAiEngine.detectMTAiEngineFrame(mtAiEngineFrame, mtAiEngineResult, false);
      if (faceEngineResult != null && faceEngineResult.faceResult != null && faceEngineResult.faceResult.faces != null && faceEngineResult.faceResult.faces.length > 0) {
        // Only the first detected face is used, and its points and its pitch, roll and yaw angles
        // replace the face data the caller passed in.
        mEngine.getDenseHairDetector().setFaceData(faceEngineResult.faceResult.faces[0].facePoints, faceEngineResult.faceResult.faces[0].pitchAngle, faceEngineResult.faceResult.faces[0].rollAngle, faceEngineResult.faceResult.faces[0].yawAngle);
        mbcAiEngine.releaseDetector(false);
        // The second pass runs segmentation with the 512x512 hair and face-contour settings and
        // with line prediction, and it is given the face result.
        MTAiEngineResult segEngineResult = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, faceEngineResult, false);
        if (segEngineResult != null && segEngineResult.denseHairResult != null) {
          // A factor strictly between -4 and 0 rejects the image: -2 returns null, while -4, 0 or
          // 3 go on.
          if (segEngineResult.denseHairResult.factorHeight < 0 && segEngineResult.denseHairResult.factorHeight > -4) {
            return null;
          }

          mEngine.getFaceDetector().resetOption();
          mEngine.getPhotoSegDetector().resetOption();
          mEngine.getDenseHairDetector().resetOption();
          mEngine.getDenseHairDetector().setEngineConfig("DenseHairPreprocessEnable", true);

          // The caller's threshold is used as the height factor for the preprocessing pass.
          mEngine.getDenseHairDetector().setFactorHeight(denseThreshold);

          MTAiEngineResult resultEnginge2 = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, segEngineResult, false);

          if (resultEnginge2 == null || resultEnginge2.denseHairResult == null || resultEnginge2.denseHairResult.p2pDataImage == null || resultEnginge2.denseHairResult.p2pMaskImage == null) {
            return null;
          }

          return resultEnginge2.denseHairResult;
        }
      } else {
        mbcAiEngine.releaseDetector(false);
      }
    }

    // Reached when no face is found on the crop or when the segmentation pass gives no dense-hair
    // result.
    return null;
  }
  /**
   * Runs only the postprocess option and returns 0 when the engine gives no dense-hair result;
   * unlike the other two methods, it does not register the GPU environment itself.
   */
  public int hairLinePostProcess(Bitmap alphaImage, Bitmap originBitmap, int startX, int startY, int cropWidth, int cropHeight) {
    MTAiEngineFrame mtAiEngineFrame = MBCFaceDetectHelper.convertBitmapToMTAiEngineFrame(originBitmap);
    // The alpha image is carried in the frame's p2pAlpha slot next to the original bitmap.
    mtAiEngineFrame.p2pAlpha = MTAiEngineImage.createImageFromBitmap(alphaImage);

    mEngine.getDenseHairDetector().resetOption();
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairPostprocessEnable", true);
    mEngine.getDenseHairDetector().setHairlineCutRegion(startX, startY, cropWidth, cropHeight);
    MTAiEngineResult segEngineResult = new MTAiEngineResult();
    segEngineResult = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, segEngineResult, false);
    if (segEngineResult != null && segEngineResult.denseHairResult != null) {
      return segEngineResult.denseHairResult.denseHairTextureId;
    }

    return 0;
  }

  /**
   * Returns a texture id from three chained passes, or 0 on a null bitmap or on any failed pass.
   */
  public int sparseProcess(NativeBitmap originBitmap,float sparseValue, FaceData faceData, int faceIndex) {
    if(originBitmap == null){
      Log.e(TAG, "sparseProcess: originBitmap == null");
      return 0;
    }

    if(!mEngine.getHasRegisterGpuEnvironment()){
      mEngine.registerGpuEnvironment();
      mEngine.setHasRegisterGpuEnvironment(true);
    }

    MTAiEngineFrame mtAiEngineFrame = MBCFaceDetectHelper.convertNativeBitmapToMTAiEngineFrame(originBitmap);

    mEngine.getFaceDetector().resetOption();
    mEngine.getPhotoSegDetector().resetOption();
    mEngine.getDenseHairDetector().resetOption();
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairSparseCropEnable", true);
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairSparseOutSideFaceEnable", true);
    //这里使用外部传入的faceData
    mEngine.getDenseHairDetector().setFaceData(faceData, faceIndex);

    MTAiEngineResult mtAiEngineResult = new MTAiEngineResult();
    mtAiEngineResult = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, mtAiEngineResult, false);


    if(mtAiEngineResult == null || mtAiEngineResult.denseHairResult == null || mtAiEngineResult.denseHairResult.sparseCropImage == null){
      return 0;
    }

    //segDetector
    mtAiEngineFrame.colorImage = mtAiEngineResult.denseHairResult.sparseFaceImage;
    // From here the second pass runs on the sparse face image from the first pass, with face
    // detection, a 1024x1024 hair and face-contour mask, and sparse hair all turned on.
    mEngine.getFaceDetector().setEngineConfig("face_faceEnable", true);

    //hairmask
    mEngine.getPhotoSegDetector().setMaskSize(1024, 1024);
    mEngine.getPhotoSegDetector().setFaceCrop(false);
    mEngine.getPhotoSegDetector().setEngineConfig("hairEnable", true);
    mEngine.getPhotoSegDetector().setEngineConfig("faceContourEnable", true);
    mEngine.getDenseHairDetector().resetOption();
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairSparseHairEnable", true);

    MTAiEngineResult mtAiEngineResult2 = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, mtAiEngineResult, false);

    if(mtAiEngineResult2 == null || mtAiEngineResult2.denseHairResult == null || mtAiEngineResult2.denseHairResult.sparseHairMaskImage == null){
      return 0;
    }

    // The third pass takes the hair mask as its colour image and uses the caller's sparse value in
    // post-processing.
    mtAiEngineFrame.colorImage = mtAiEngineResult2.denseHairResult.sparseHairMaskImage;
    mEngine.getFaceDetector().resetOption();
    mEngine.getPhotoSegDetector().resetOption();
    mEngine.getDenseHairDetector().resetOption();
    mEngine.getDenseHairDetector().setEngineConfig("DenseHairSparsePostProcessEnable", true);
    mEngine.getDenseHairDetector().setSparseValue(sparseValue);

    MTAiEngineResult mtAiEngineResult3 = mEngine.detectMTAiEngineFrame(mtAiEngineFrame, mtAiEngineResult2, false);

    if(mtAiEngineResult3 == null || mtAiEngineResult3.denseHairResult == null){
      return 0;
    }

    return mtAiEngineResult3.denseHairResult.sparseTextureId;

  }

  /**
   * Releases the detector and unregisters the GPU environment only if it was registered, then
   * clears the flag so that a later call registers it again.
   */
  public void releaseProcessor() {
    mEngine.releaseDetector(false);
    if(mEngine.getHasRegisterGpuEnvironment()){
      Log.i(TAG, "unregisterGpuEnvironment");
      mEngine.unregisterGpuEnvironment();
      mEngine.setHasRegisterGpuEnvironment(false);
    }
  }

}
