/*
 * Runs a model-based denoise on a bitmap, with separate strengths for skin and for the rest of the
 * image. processImage checks its inputs and loads the model once through initAiBeauty, keeping it
 * in mSubAiBeauty. It wraps the segment's mask bytes as an image the size of the bitmap, then sets
 * the two strengths and the mask on the model. It runs the model with per-face gender codes and
 * landmark arrays taken from FaceData, converts the output to a new Bitmap and releases the
 * intermediate images. The model stays loaded until release is called.
 */
package com.renvozo.core.mbccore.face.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubAIBeauty.MTSubAIBeauty;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImageUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MBCAIDenoiseProcessor {

    private String TAG = "MBCAIDenoiseProcessor";
    /**
     * Package-visible field, loaded lazily and kept across processImage calls until release.
     */
    MTSubAIBeauty mSubAiBeauty = null;


    private MTAiEngineImage getAiEngineSkinMask(MTSegment skinSegment, int width, int height) {
        // ByteBuffer.wrap shares maskData instead of copying it, and the bitmap's width and height
        // are given as the mask's size, so the mask is described with the bitmap's dimensions.
        return MTAiEngineImage.createImageFromFormatByteBuffer(width, height, ByteBuffer.wrap(skinSegment.maskData), 0, 1, width);
    }

    /**
     * 从faceData 中获取脸部数据
     */
    private ArrayList<PointF[]> getFacePoints(FaceData faceData) {
        ArrayList<PointF[]> ret = new ArrayList<>();
        for (int i = 0; i < faceData.getFaceCount(); i++) {
            // Each face's landmark array is cloned so the list holds its own arrays; array clone
            // is shallow, so the PointF objects inside are still shared.
            PointF[] faceLandmark = (PointF[]) faceData.getFaceLandmark(i, 2).clone();
            ret.add(faceLandmark);
        }
        // Returns null instead of an empty list when there are no faces, and processImage passes
        // that value straight to run.
        return (ret.size() <= 0) ? null : ret;
    }

    /**
     * 从faceData 中获取脸部性别数据
     */
    private int[] getGenders(FaceData faceData) {
        int size = faceData.getFaceCount();
        int[] answer = new int[size];
        for (int i = 0; i < size; i++) {
            // Any gender other than FEMALE or MALE maps to the child code; for example, faces
            // reported as FEMALE and then as some other value give the female code followed by the
            // child code.
            if (FaceData.MTGenderEnum.FEMALE == faceData.getGender(i)) {
                answer[i] = MTSubAIBeauty.AIBeautyGender.AIBEAUTY_GENDER_FEMALE.value();
            } else if (FaceData.MTGenderEnum.MALE == faceData.getGender(i)) {
                answer[i] = MTSubAIBeauty.AIBeautyGender.AIBEAUTY_GENDER_MALE.value();
            } else {
                answer[i] = MTSubAIBeauty.AIBeautyGender.AIBEAUTY_GENDER_CHILD.value();
            }
        }
        return answer;
    }

    private boolean initAiBeauty(Context context) {
        if (null != mSubAiBeauty) {
            return true;
        }
        // The instance stays in a local until loading succeeds, so a failed load is released,
        // mSubAiBeauty stays null and the next call can try again.
        MTSubAIBeauty tempAiBeauty = new MTSubAIBeauty(context);
        boolean ret = tempAiBeauty.loadModel(" ", MTSubAIBeauty.AIBeautyDeviceType.AIBEAUTY_DEVICE_CPU_C4, MTSubAIBeauty.AIBeautyDataType.AIBEAUTY_DATA_TYPE_FLOAT);
        if (!ret) {
            tempAiBeauty.release();
            Log.e(TAG, "loadModel failed");
            return false;
        }
        mSubAiBeauty = tempAiBeauty;
        return true;
    }

    private boolean isLegalValue(int value, String str) {
        if (value < 0 || value > 100) {
            Log.e(TAG, str + " alpha is error:" + value + " (must in 0~100)");
            return false;
        }
        return true;
    }

    private void updateSubAIBeautyData(int skinAlpha, int backgroundAlpha, MTAiEngineImage aiEngineSkinMask) {
        // processImage calls these setters before run, so the strengths and the mask are set on
        // the model before the image is processed.
        mSubAiBeauty.setDenoiseSkinIntensity(skinAlpha);
        mSubAiBeauty.setIntensityDenoiseAlpha(backgroundAlpha);
        mSubAiBeauty.setSkinMask(aiEngineSkinMask);
    }


    /**
     * Returns null for null inputs, a strength outside 0 to 100, a failed model load or a null
     * model output; the model itself is not released here.
     */
    public Bitmap processImage(Context context, Bitmap orgBitmap, MTSegment skinSegment, FaceData faceData, int skinAlpha, int backgroundAlpha) {
        if (skinSegment == null || faceData == null || context == null || orgBitmap == null) {
            Log.e(TAG, "skinSegment=null:" + (skinSegment == null) + " faceData=null:" + (faceData == null) + " context=null:" + (context == null) + " orgBitmap=null:" + (orgBitmap == null));
            return null;
        }

        if (!isLegalValue(skinAlpha, "skinAlpha") || !isLegalValue(backgroundAlpha, "backgroundAlpha")) {
            return null;
        }


        if (!initAiBeauty(context)) {
            return null;
        }

        MTAiEngineImage mtAiEngineSkinMask = getAiEngineSkinMask(skinSegment, orgBitmap.getWidth(), orgBitmap.getHeight());
        updateSubAIBeautyData(skinAlpha, backgroundAlpha, mtAiEngineSkinMask);

        MTAiEngineImage mtAiEngineOrgImg = MTAiEngineImage.createImageFromBitmap(orgBitmap);
        MTAiEngineImage maiEngineImage = mSubAiBeauty.run(mtAiEngineOrgImg, getGenders(faceData), getFacePoints(faceData));
        Bitmap ret = null;
        if (maiEngineImage != null) {
            ret = MTAiEngineImageUtils.CreateBitmapFromImage(maiEngineImage);
        }
        // The input and mask images are released whether or not run produced output; the output
        // image is released only after it has been converted to a Bitmap.
        mtAiEngineOrgImg.release();
        mtAiEngineSkinMask.release();
        if (maiEngineImage != null) {
            maiEngineImage.release();
        }
        return ret;
    }


    /**
     * Clearing the field makes the next processImage load the model again, and a second release
     * call does nothing.
     */
    public void release() {
        if (null != mSubAiBeauty) {
            mSubAiBeauty.release();
            mSubAiBeauty = null;
        }

    }

}
