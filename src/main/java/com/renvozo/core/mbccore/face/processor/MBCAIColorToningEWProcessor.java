/*
 * Runs a model-based exposure and dehaze adjustment on a bitmap using the GPU, and returns the id
 * of a new texture that holds the result. processImage first checks its inputs and loads the model
 * lazily through init. It then uploads the bitmap as an input texture, allocates an output texture
 * of the same size, and runs the model between initGL and exitGL. Afterwards it deletes the input
 * texture and releases the model, so mSubAiBeauty is null again and the next call loads the model
 * anew.
 */
package com.renvozo.core.mbccore.face.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.renvozo.core.mbccore.gl.GLUtils;
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubColorToning.MTSubColorToningEW;
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubColorToning.MTSubColorToningType;

public class MBCAIColorToningEWProcessor {

    private String TAG = "MBCAIColorToningEWProcessor";
    /**
     * Holds the loaded model between init and release; null means the model is not loaded.
     */
    private MTSubColorToningEW mSubAiBeauty = null;

    private int createEmptyTexture(int w, int h) {
        int[] textureId = {0};
        GLUtils.createTextures2D(textureId, w, h);
        return textureId[0];
    }

    /**
     * Adds the four option flag values into one mask; the same mask goes to loadModel in init and
     * to runGL in processImage.
     */
    private int getOption() {
        final int options =
                MTSubColorToningEW.ColorToningEWOptionType.CORLORTONING_OVER_EXPOSURE_OPTION.value() +
                        MTSubColorToningEW.ColorToningEWOptionType.CORLORTONING_UNDER_EXPOSURE_OPTION.value() +
                        MTSubColorToningEW.ColorToningEWOptionType.CORLORTONING_EXPOSURE_CLASSIFIER_OPTION.value() +
                        MTSubColorToningEW.ColorToningEWOptionType.CORLORTONING_DL_CT_DEHAZE_OPTION.value();
        return options;
    }

    private boolean init(Context context) {
        if (null != mSubAiBeauty) {
            return true;
        }
        int deviceType = MTSubColorToningType.deviceType.CORLORTONING_DEVICE_CPU_C4.value();
        int dataType = MTSubColorToningType.dataType.CORLORTONING_DATA_TYPE_FLOAT.value();
        int options = getOption();
        // The instance stays in a local until loadModel succeeds, so a failed load is released and
        // leaves mSubAiBeauty null, and a later call can try again.
        MTSubColorToningEW tempAiBeauty = new MTSubColorToningEW(context);
        boolean ret = tempAiBeauty.loadModel(" ", deviceType, dataType, options);
        if (!ret) {
            Log.e(TAG, "loadModel failed");
            tempAiBeauty.release();
            return false;
        }
        mSubAiBeauty = tempAiBeauty;
        return true;
    }


    /**
     * Accepts 0 to 100 inclusive: 100 passes, while 101 or -1 logs an error and returns false.
     */
    private boolean isLegalValue(int value, String str) {
        if (value < 0 || value > 100) {
            Log.e(TAG, str + " alpha is error:" + value + " (must in 0~100)");
            return false;
        }
        return true;
    }

    /**
     * Returns 0 on every failure path; on success the output texture is not deleted here, so the
     * caller owns it.
     */
    public int processImage(Context context, Bitmap orgImg, int dehazeAlpha, int exposureAlpha) {
        if (context == null || orgImg == null || orgImg.isRecycled()) {
            Log.e(TAG, "context==null:" + (context == null) + " orgImg==null:" + (orgImg == null) + " orgImg==null:" + (orgImg == null));
            return 0;
        }

        if (!isLegalValue(dehazeAlpha, "dehazeAlpha") || !isLegalValue(exposureAlpha, "exposureAlpha")) {
            return 0;
        }

        if (!init(context)) {
            return 0;
        }

        int inputTextureId = GLUtils.loadTexture(orgImg, false, GLES20.GL_RGBA);
        if (inputTextureId == 0) {
            Log.e(TAG, "创建textureId失败");
            return 0;
        }

        int outputTextureId = createEmptyTexture(orgImg.getWidth(), orgImg.getHeight());
        if (outputTextureId == 0) {
            // The input texture already exists at this point, so it is deleted before returning on
            // this failure path.
            GLES20.glDeleteTextures(1, new int[]{inputTextureId}, 0);
            Log.e(TAG, "创建outputTexture失败");
            return 0;
        }

        mSubAiBeauty.initGL();

        MTSubColorToningEW.ColorToningEWParam mBeautyParam = new MTSubColorToningEW.ColorToningEWParam();
        mBeautyParam.ai_dehaze = dehazeAlpha;
        mBeautyParam.ai_exposure = exposureAlpha;
        // White balance strength is fixed at 0; only the dehaze and exposure strengths come from
        // the caller.
        mBeautyParam.ai_wb = 0;
        mSubAiBeauty.setEnhanceParam(mBeautyParam);

        mSubAiBeauty.runGL(inputTextureId, outputTextureId, orgImg.getWidth(), orgImg.getHeight(), getOption());
        // The input texture is not needed once runGL has run, so it is deleted while the output
        // texture is kept for the caller.
        GLES20.glDeleteTextures(1, new int[]{inputTextureId}, 0);
        mSubAiBeauty.exitGL();
        // Frees the model after each run, so the check at the top of init only skips loading if no
        // release happened in between.
        release();
        return outputTextureId;
    }


    /**
     * After the first call the field is null, so any later call does nothing.
     */
    public void release() {
        if (null != mSubAiBeauty) {
            mSubAiBeauty.release();
            mSubAiBeauty = null;
        }
    }


}
