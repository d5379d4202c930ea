/*
 * Runs body detection on a Bitmap or a NativeBitmap through one MBCAIEngine per instance, and
 * returns the body result only when it contains a body, or null otherwise. processBodyInOne sets
 * image mode and the neck and breast options before it detects, while bodyInOneProcessor only
 * turns body detection on. releaseProcessor releases the engine's detector.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneResult;

public class MBCAIBodyInOneProcessor {
  private static final String AI_BodyInOne_TAG = "AI_BodyInOne";
  private MBCAIEngine mEngine = null;

  public MBCAIBodyInOneProcessor() {
    mEngine = new MBCAIEngine(0, 23);
    mEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
  }

  /**
   * Only checks the path: a null path throws RuntimeException, and any other value is ignored.
   */
  public void initModel(String dirModelPath) {
    if (dirModelPath == null){
      throw new RuntimeException("bodyInOne modelPath is null");
    }
  }

  public MTBodyInOneResult processBodyInOne(Bitmap bitmap, boolean useNeck, boolean useBreast) {
    if (bitmap == null) {
      Log.e(AI_BodyInOne_TAG, "the originBitmap  is null");
      return null;
    }

    // These settings are applied on every call, so each call sets its own neck and breast flags
    // before detection runs.
    mEngine.getBodyInOneDetector().useImageMode();
    mEngine.getBodyInOneDetector().setEngineConfig("bodyInOneEnable", true);
    mEngine.getBodyInOneDetector().setEngineConfig("bodyInOneNeckEnable", useNeck);
    mEngine.getBodyInOneDetector().setEngineConfig("bodyInOneBreastEnable", useBreast);
    MTAiEngineResult engineResult = mEngine.detectNativeBitmap(bitmap, null);

    if(engineResult != null && engineResult.bodyInOneResult != null && engineResult.bodyInOneResult.body != null){
      return engineResult.bodyInOneResult;
    }

    return null;
  }

  public MTBodyInOneResult bodyInOneProcessor(NativeBitmap originBitmap) {
    if (originBitmap == null) {
      Log.e(AI_BodyInOne_TAG, "the originBitmap  is null");
      return null;
    }

    // Image mode and the neck and breast options are not set here, so detection uses whatever
    // settings the detector already holds.
    mEngine.getBodyInOneDetector().setEngineConfig("bodyInOneEnable", true);
    MTAiEngineResult engineResult = mEngine.detectNativeBitmap(originBitmap, null);

    if (engineResult != null && engineResult.bodyInOneResult != null && engineResult.bodyInOneResult.body != null) {
      return engineResult.bodyInOneResult;
    }

    return null;
  }

  public void releaseProcessor(){
    mEngine.releaseDetector(false);
  }

}
