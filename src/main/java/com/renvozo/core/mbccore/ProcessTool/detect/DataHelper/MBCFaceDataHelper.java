/*
 * Static converters from face detection output to the forms the processing code uses: FaceData
 * from a result, flat point arrays, per-point visibility and an eight-slot emotion score array.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.DataHelper;

import android.graphics.PointF;

import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.face.MBCFaceDetectHelper;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTEmotion;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;

public class MBCFaceDataHelper {

	public static FaceData getFaceData(MTAiEngineResult detectResult) {
		// A missing result, face result or face array gives an empty FaceData rather than null.
		if (detectResult != null
				&& detectResult.faceResult != null
				&& detectResult.faceResult.faces != null) {
			MTFace[] mtFaces = detectResult.faceResult.faces;
			MTAiEngineSize size = detectResult.faceResult.size;
			// Only faces, size and orientation come from the result; the other arguments are fixed
			// values.
			return MBCFaceDetectHelper.convertMTFaceToFaceData(mtFaces, null, size.width, size.height, detectResult.faceResult.orientation, true, -1);
		}
		return new FaceData();
	}

	public static float[] getFacePoints(PointF[] morphPoints) {
		if (morphPoints == null || morphPoints.length == 0) {
			return null;
		}
		// Point i occupies indices 2i and 2i+1, so n points give an array of length 2n.
		float[] result = new float[morphPoints.length * 2];
		for (int i = 0; i < morphPoints.length; i++) {
			PointF point = morphPoints[i];
			result[i * 2] = point.x;
			result[i * 2 + 1] = point.y;
		}
		return result;
	}

	/**
	 * Null visibility gives num ones, so every point counts as fully visible; a non-null array is
	 * returned as is, whatever its length.
	 */
	public static float[] getFaceVisibles(float[] visibility, int num) {
		if (visibility != null) {
			return visibility;
		} else {
			float[] visibles = new float[num];
			for (int i = 0; i < num; i++) {
				visibles[i] = 1.0f;
			}
			return visibles;
		}
	}

	public static float[] getEmotion(MTEmotion emotion) {
		// top == -1 yields null, just as a missing emotion does.
		if (emotion == null || emotion.top == -1) {
			return null;
		}
		// Index meaning is fixed by this slot order, so readers of the array depend on it staying
		// the same.
		float[] scores = new float[8];
		scores[0] = emotion.sadScore;
		scores[1] = emotion.neutralScore;
		scores[2] = emotion.smileScore;
		scores[3] = emotion.laughScore;
		scores[4] = emotion.surpriseScore;
		scores[5] = emotion.fearScore;
		scores[6] = emotion.angryScore;
		scores[7] = emotion.disgustScore;

		return scores;
	}
}
