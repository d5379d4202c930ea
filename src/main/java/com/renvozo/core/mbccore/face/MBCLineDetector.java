/*
 * Runs a one-off line (sketch) detection. It builds a temporary engine with line detection enabled
 * and collects the landmarks of faces whose ID matches face_index. It wraps the optional mask
 * bitmaps as engine images, runs detection, releases the engine, and copies the sketch image bytes
 * into a new direct buffer returned through outBuffer[0]. filterHairMask passes a buffer and two
 * bitmaps' native handles to native code, which works on the buffer.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;

import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTCsketchModule.MTCsketchResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MBCLineDetector {

    static public MTCsketchResult detectLine(NativeBitmap nativeBitmap,
                                             FaceData faceData,
                                             int face_index,
                                             NativeBitmap facemask,
                                             NativeBitmap writeFaceMask,
                                             int isCard,
                                             int fix_style,
                                             float face_threshold_dilate,
                                             float face_threshold,
                                             ByteBuffer[] outBuffer) {

        // A new engine is created for every call and released after detection, so no detector
        // state carries over between calls.
        MBCAIEngine mbcAIEngine = new MBCAIEngine(0,9);
        mbcAIEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
        mbcAIEngine.setEngineConfig("lineEnable",true);
        ArrayList<PointF[]> facePointsList = new ArrayList<>();
        // face_index is matched against face IDs, not positions. Every face sharing that ID is
        // added, and no match leaves an empty list.
        for (int i = 0; i < faceData.getFaceCount(); i++) {
            if (faceData.getFaceID(i) == face_index) {
                PointF[] facePoints = faceData.getFaceLandmarkPercentWithPoint(i, 2);
                facePointsList.add(facePoints);
            }
        }

        MTAiEngineImage mask = null;

        // A mask is passed only if its bitmap is live and has a nonzero pixel pointer; otherwise
        // null goes to the detector. The row stride equals the width, meaning one byte per pixel.
        if (facemask != null && !facemask.isRecycled() && facemask.getPixelsPointer() != 0) {
            mask = MTAiEngineImage.createImageFromFormatBytePointer(facemask.getWidth(), facemask.getHeight(), facemask.getPixelsPointer(), 0, 1, facemask.getWidth());
        }

        MTAiEngineImage writemask = null;
        if (writeFaceMask != null && !writeFaceMask.isRecycled() && writeFaceMask.getPixelsPointer() != 0) {
            writemask = MTAiEngineImage.createImageFromFormatBytePointer(writeFaceMask.getWidth(), writeFaceMask.getHeight(), writeFaceMask.getPixelsPointer(), 0, 1, writeFaceMask.getWidth());
        }

        mbcAIEngine.getLineDetector().setLineDetectNeedDatas(facePointsList, mask, writemask, isCard, fix_style, face_threshold_dilate, face_threshold);
        // The bitmap is passed with a null second argument; setLineDetectNeedDatas must run before
        // this call so the landmarks and masks are in place.
        MTAiEngineResult result = mbcAIEngine.detectNativeBitmap(nativeBitmap, null);
        mbcAIEngine.releaseDetector(false);

        MTCsketchResult outCsketchResult = null;
        // Every link down to imageDataBuffer is checked, because any missing part means there is
        // nothing to copy.
        if(result != null && result.csketchResult != null && result.csketchResult.csketch != null && result.csketchResult.csketch.imageDataBuffer != null) {
            // put copies from the source's position to its limit. The source is rewound afterwards
            // so it reads from the start again, and flip sets limit to the bytes written with
            // position 0 (e.g. 1000 bytes copied gives position 0, limit 1000).
            ByteBuffer bak = ByteBuffer.allocateDirect(result.csketchResult.csketch.imageDataBuffer.capacity());
            bak.rewind();
            bak.put(result.csketchResult.csketch.imageDataBuffer);
            result.csketchResult.csketch.imageDataBuffer.rewind();
            bak.flip();
            // outBuffer needs at least one slot. It is written only when a sketch image exists;
            // otherwise it is untouched and the method returns null.
            outBuffer[0] = bak;
            outCsketchResult = result.csketchResult;
        }
        return outCsketchResult;
    }

    static public void filterHairMask(ByteBuffer buffer, int width, int height, NativeBitmap originImg, NativeBitmap originMask) {
        // With a null buffer or null mask the native filter is skipped and the buffer is left as
        // is.
        if (buffer == null || originMask == null) {
            return;
        }
        nativeFilterHairMask(buffer, width, height, originImg.nativeInstance(), originMask.nativeInstance());
    }

    private native static void nativeFilterHairMask(ByteBuffer buffer, int width, int height, long originImg, long originMask);
}
