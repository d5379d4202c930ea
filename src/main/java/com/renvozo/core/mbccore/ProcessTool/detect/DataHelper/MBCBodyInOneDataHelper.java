/*
 * Extracts keypoints from body-in-one detection results. The constructor walks every type this
 * engine can produce and picks the largest body in each available result. It keeps the first
 * non-null pose, neck and breast point sets it finds. The box, detect size and valid-body count
 * come from the last result that had a body. Getters expose the sets as raw points, flat x/y
 * arrays or score arrays, and isVaild checks the pose.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.DataHelper;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.mbccore.ProcessTool.detect.engineImpl.MBCAiBodyInOne;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOne;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOnePoint;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;

import java.util.HashMap;
import java.util.Set;

public class MBCBodyInOneDataHelper {
	private MTBodyInOnePoint[] mBodyPose;
	private MTBodyInOnePoint[] mBodyNeck;
	private MTBodyInOnePoint[] mBodyBreast;
	private RectF mBox;
	private MTAiEngineSize mDetectSize;
    /**
     * Number of bodies whose box area exceeds 40% of the largest body's area, the largest itself
     * included.
     */
    private int mValidBoxCount = 0;
	public MBCBodyInOneDataHelper(HashMap<Integer, MTAiEngineResult> results) {
		Set<Integer> enableLens = MBCAiBodyInOne.getTotalRequires();

		for (Integer require : enableLens) {
			// The same result object may be stored under several types, so the same body can be
			// examined more than once.
			if (!results.containsKey(require)) {
				continue;
			}
			MTAiEngineResult result = results.get(require);
			MTBodyInOneResult bodyInOneResult = result.bodyInOneResult;
			MTBodyInOne maxBody = getMaxBody(bodyInOneResult);
			if (maxBody == null) {
				continue;
			}
			// Only the first non-null set is kept, and later results cannot overwrite it.
			if (mBodyPose == null) {
				mBodyPose = maxBody.pose;
			}
			if (mBodyNeck == null) {
				mBodyNeck = maxBody.neck;
			}
			if (mBodyBreast == null) {
				mBodyBreast = maxBody.breast;
			}
			// Unlike the point sets, these are overwritten by each later result that has a body.
			mBox = maxBody.box;
			mDetectSize = bodyInOneResult.size;

            float maxBodySize = maxBody.box.width() * maxBody.box.height();
            mValidBoxCount = getValidBoxCount(maxBodySize, bodyInOneResult);
		}
	}
	/**
	 * A pose is valid only if some point's score is strictly above this.
	 */
	private static final float POINT_DEFAULT_SCORE = 0.2f;

	/**
	 * Returns null when no body has a positive box area, since a size must exceed the starting 0
	 * to be picked.
	 */
	private MTBodyInOne getMaxBody(MTBodyInOneResult result) {
		if (result == null || result.body == null || result.body.length == 0) {
			return null;
		}
		MTBodyInOne maxBody = null;
		float maxBodySize = 0f;

		for (int i = 0; i < result.body.length; i++) {
			float size = result.body[i].box.width() * result.body[i].box.height();
			if (size > maxBodySize) {
				maxBodySize = size;
				maxBody = result.body[i];
			}
		}
		return maxBody;
	}

	private float[] getPoints(MTBodyInOnePoint[] points) {
		if (points == null || points.length == 0) {
			return null;
		}
		// Interleaved layout: point i goes to indices 2i and 2i+1, so (3,4),(5,6) becomes
		// [3,4,5,6].
		float[] result = new float[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			PointF point = points[i].point;
			result[i * 2] = point.x;
			result[i * 2 + 1] = point.y;
		}
		return result;
	}

	private float[] getScores(MTBodyInOnePoint[] points) {
		if (points == null || points.length == 0) {
			return null;
		}
		float[] result = new float[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = points[i].score;
		}
		return result;
	}

	public MTBodyInOnePoint[] getBodyBreast() {
		return mBodyBreast;
	}

	public float[] getBodyBreastPoints() {
		return getPoints(mBodyBreast);
	}

	public float[] getBodyBreastScore() {
		return getScores(mBodyBreast);
	}

	public MTBodyInOnePoint[] getBodyNeck() {
		return mBodyNeck;
	}

	public float[] getBodyNeckPoints() {
		return getPoints(mBodyNeck);
	}

	public float[] getBodyNeckScore() {
		return getScores(mBodyNeck);
	}

	public MTBodyInOnePoint[] getBodyPose() {
		return mBodyPose;
	}

	public float[] getBodyPosePoints() {
		return getPoints(mBodyPose);
	}

	public float[] getBodyPoseScore() {
		return getScores(mBodyPose);
	}

    private int getValidBoxCount(float maxBodySize, MTBodyInOneResult result) {
	    // A largest area of 100 gives threshold 40; areas 100, 50 and 40 count as 2, since 40 is
	    // not above 40.
	    float threshold = maxBodySize * 0.4f;
	    int count = 0;
	    for (int i = 0; i < result.body.length; i++) {
            MTBodyInOne body = result.body[i];
            float decoyBodySize = body.box.width() * body.box.height();
            if (decoyBodySize > threshold) {
                count += 1;
            }
        }
        return count;
    }

    public int getValidBodyCount() {
	    return mValidBoxCount;
    }

	/**
	 * False when the pose is missing or empty, or when every score is at most 0.2.
	 */
	public boolean isVaild() {
		if (mBodyPose == null || mBodyPose.length == 0) {
			return false;
		}
		for (MTBodyInOnePoint point : mBodyPose) {
			if (point.score > POINT_DEFAULT_SCORE) {
				return true;
			}
		}
		return false;
	}
}
