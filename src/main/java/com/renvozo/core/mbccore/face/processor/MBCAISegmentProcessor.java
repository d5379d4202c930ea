/*
 * Runs segmentation on an image through MBCAIEngine and returns one chosen segment under the key
 * "Mask". The instance methods enable a segmentation key and timing on the photo segmentation
 * detector, run detectNativeBitmap, log the elapsed time and pick the segment. The NativeBitmap
 * form always reads the midas segment, while the Bitmap form chooses the segment by key through
 * getSegment. The static helpers build a new processor, run it once, release the engine and return
 * the map. When the input or the selected segment is missing, the result is null.
 */
package com.renvozo.core.mbccore.face.processor;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.mbccore.face.MBCAIEngine;
import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;

import java.util.HashMap;

/**
 * 深度分割算法
 */
public class MBCAISegmentProcessor {
    /*************************************** Segment检测 *************************************************/
    private final static String TAG = "MBCAISegmentProcessor";
    /**
     * Each instance creates its own engine and frees it in releaseProcessor; the static helpers
     * create one instance per call.
     */
    private MBCAIEngine mEngine;

    public MBCAISegmentProcessor() {
        this.mEngine = new MBCAIEngine(0);
        this.mEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
    }

    /**
     * 检测原图中的Seg数据，返回的HashMap中 Mask 为深度分割图
     */
    public static HashMap<String, MTSegment> MidasProcessor(NativeBitmap originBitmap) {
        if (originBitmap == null) {
            Log.e(TAG, "the originBitmap is null");
            return null;
        }
        HashMap<String, MTSegment> ret = null;

        MBCAISegmentProcessor processor = new MBCAISegmentProcessor();
        try {
            // A CloneNotSupportedException from cloning the segment is rethrown as an unchecked
            // RuntimeException, so callers of the static helper need no throws clause.
            ret = processor.processor(originBitmap);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        // releaseProcessor runs only when processor returns normally.
        processor.releaseProcessor();

        return ret;
    }

    public static HashMap<String, MTSegment> SegmentProcessor(Bitmap originBitmap,  String key) {
        if (originBitmap == null || originBitmap.isRecycled()) {
            Log.e(TAG, "the originBitmap is null");
            return null;
        }
        HashMap<String, MTSegment> ret = null;

        MBCAISegmentProcessor processor = new MBCAISegmentProcessor();
        try {
            ret = processor.processor(originBitmap, key);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        processor.releaseProcessor();
        return ret;
    }
    /**
     * @param key 输入不同key代表获取不同的segment
     */
    private MTSegment getSegment(MTAiEngineResult engineResult, String key){
        // A null result or a missing segmentResult gives null, and so does any key other than the
        // two listed; the match uses equals, so it is exact and case-sensitive.
        if (engineResult != null && engineResult.segmentResult != null) {
            if ("midas_depth_key".equals(key)) {
                MTSegment midasSegment = engineResult.segmentResult.midasSegment;
                return midasSegment;
            }
            else if ("anything_depth_key".equals(key)) {
                MTSegment anythingSegment = engineResult.segmentResult.depthAnythingSegment;
                return anythingSegment;
            }

        }
        return null;
    }

    /**
     * 返回的HashMap中 Mask 为深度分割图
     */
    public HashMap<String, MTSegment> processor(NativeBitmap originBitmap) throws CloneNotSupportedException {
        if (originBitmap == null) {
            Log.e(TAG, "the originBitmap  is null");
            return null;
        }
        // This form always asks for the midas depth segment, and unlike the Bitmap form it does
        // not call setMaskSize.
        mEngine.getPhotoSegDetector().setEngineConfig("midas_depth_key", true);
        mEngine.getPhotoSegDetector().setEngineConfig("segment_time_key", true);

        long beginTime1 = System.currentTimeMillis();
        // 检测原图的分割图像数据
        MTAiEngineResult result = mEngine.detectNativeBitmap(originBitmap, null);
        // Elapsed wall-clock time is measured with currentTimeMillis and is only logged.
        long time = System.currentTimeMillis() - beginTime1;
        Log.i(TAG, "midasSegment_time = " + time);

        if (result != null && result.segmentResult != null) {
            // 获取深度分割数据
            if (result.segmentResult.midasSegment != null) {
                Log.e(TAG, "segmentResult: runTime" + result.segmentResult.runTime);

                HashMap<String, MTSegment> segment = new HashMap<>();
                // The map stores a clone of the segment rather than the engine's own object, and
                // "Mask" is its only key.
                segment.put("Mask", (MTSegment) result.segmentResult.midasSegment.clone());
                return segment;
            }
        }

        return null;
    }

    public void releaseProcessor() {
        mEngine.releaseDetector(false);
    }

    /**
     * Works like SegmentProcessor with the key fixed to midas_depth_key; unlike the NativeBitmap
     * overload, it also rejects a recycled bitmap.
     */
    public static HashMap<String, MTSegment> MidasProcessor(Bitmap orgImg) {
        if (orgImg == null || orgImg.isRecycled()) {
            Log.e(TAG, "the originBitmap is null");
            return null;
        }
        HashMap<String, MTSegment> ret = null;

        MBCAISegmentProcessor processor = new MBCAISegmentProcessor();
        try {
            ret = processor.processor(orgImg, "midas_depth_key");
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        processor.releaseProcessor();
        return ret;
    }

    /**
     * 返回的HashMap中 Mask 为key对应的分割图
     */
    public HashMap<String, MTSegment> processor(Bitmap orgImg, String key) throws CloneNotSupportedException {
        // Only null is rejected here; the recycled check is done in the static helpers.
        if (orgImg == null) {
            Log.e(TAG, "the originBitmap  is null");
            return null;
        }
        // The caller's key is enabled as an engine config flag, and getSegment later matches the
        // same string, so the key has to be one it recognises to get a non-null result.
        mEngine.getPhotoSegDetector().setEngineConfig(key, true);
        mEngine.getPhotoSegDetector().setEngineConfig("segment_time_key", true);
        // The mask size follows the bitmap, so a 640 by 480 bitmap sets a 640 by 480 mask size.
        mEngine.getPhotoSegDetector().setMaskSize(orgImg.getWidth(), orgImg.getHeight());

        long beginTime1 = System.currentTimeMillis();
        // 检测原图的分割图像数据
        MTAiEngineResult result = mEngine.detectNativeBitmap(orgImg, null);

        long time = System.currentTimeMillis() - beginTime1;
        Log.i(TAG, "Segment_time = " + time);

        // 获取分割数据
        MTSegment segment = getSegment(result, key);
        // Null here means detection gave no result or getSegment did not recognise the key.
        if (null == segment){
            return null;
        }

        HashMap<String, MTSegment> segmentMap = new HashMap<>();
        segmentMap.put("Mask", (MTSegment) segment.clone());
        return segmentMap;

    }
}
