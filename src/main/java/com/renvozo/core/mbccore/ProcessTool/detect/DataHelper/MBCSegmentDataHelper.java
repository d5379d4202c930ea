/*
 * Turns segmentation masks in a detection result into Bitmaps, one getter each for the skin mask
 * and the face-contour skin mask. Each getter returns null when the result, its segment result,
 * the segment or the mask buffer is missing.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.DataHelper;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.MTProcessor.ImageEditProcessor;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;

public class MBCSegmentDataHelper {
	private static Bitmap getMaskBitmap(MTSegment segment) {
		Bitmap result = null;
		if (segment != null && segment.maskDataBuffer != null) {
			result = ImageEditProcessor.ByteBufferToBitmap(segment.maskDataBuffer, segment.width, segment.height, segment.width, 0);
		}
		return result;
	}

	public static Bitmap getSkinMaskBitmap(MTAiEngineResult detectResult) {
		Bitmap result = null;
		// Both getters share getMaskBitmap and differ only in which segment they read.
		if (detectResult != null && detectResult.segmentResult != null) {
			result = getMaskBitmap(detectResult.segmentResult.skinSegment);
		}
		return result;
	}

	public static Bitmap getFaceContourMaskBitmap(MTAiEngineResult detectResult) {
		Bitmap result = null;
		if (detectResult != null && detectResult.segmentResult != null) {
			result = getMaskBitmap(detectResult.segmentResult.faceContourSkinSegment);
		}
		return result;
	}
}
