/*
 * Copies the first body found in a body-detection result into flat float arrays: 38 contour
 * points, 14 pose points, their scores, and a bounding box with its score. When the result is not
 * already normalized, coordinates are divided by the engine image size. Once the arrays are
 * filled, the constructor stores the outcome of isBodyContourAvaiable. That check passes only when
 * the average pose score and the average contour score both reach pointMaxScore and the box score
 * lies in (0.91, 1]. A null result, or one with no bodies, leaves every array zeroed and both
 * flags false.
 */
package com.talralor.genme.mtscript.data;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.mtlab.MTAiInterface.MTBodyModule.MTBody;
import com.renvozo.mtlab.MTAiInterface.MTBodyModule.MTBodyResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;
import com.talralor.genme.appconfig.AppConfigHelper;

import java.io.Serializable;

public class BodyContourData implements Serializable {
    public static final int BODYPOSE_POINT_SIZE = 14;
    public static final int BODYCONTOURE_POINT_SIZE = 38;
    /**
     * The 14 pose points plus the 38 contour points. In the detector's point array, indices 0 to
     * 37 are contour points and 38 to 51 are pose points.
     */
    public static final int BODYTOTAL_POINT_SIZE = 52;
    private static final float POINT_DEFAULT_SCORE = 0.05f;
    /**
     * Stored as interleaved x,y pairs, so point i is at indices 2i and 2i+1, which is 76 floats.
     */
    private float[] mBodyContourPoints = new float[2 * BODYCONTOURE_POINT_SIZE];
    private float[] mBodyContourScore = new float[BODYCONTOURE_POINT_SIZE];
    /**
     * Layout is left, right, top, bottom, then the box score. This is not the left, top, right,
     * bottom order of RectF.
     */
    private float[] mBodyContourBoxs = new float[5];

    /**
     * Each getter returns the backing array itself, not a copy, so a caller that writes to it
     * changes this object.
     */
    public float[] getBodyContourBoxs() {
        return mBodyContourBoxs;
    }

    public float[] getBodyContourPoints() {
        return mBodyContourPoints;
    }

    public float[] getBodyContourScore() {
        return mBodyContourScore;
    }

    public float[] getBodyPosePoints() {
        return mBodyPosePoints;
    }

    public float[] getBodyPoseScore() {
        return mBodyPoseScore;
    }

    private float[] mBodyPosePoints = new float[2 * BODYPOSE_POINT_SIZE];
    private float[] mBodyPoseScore = new float[BODYPOSE_POINT_SIZE];
    private boolean mIsBodyContourAvaiable = false;
    private boolean mIsMultiPerson = false;
    private int mDetectorWidth = 0;
    private int mDetectorHeight = 0;

    public boolean getIsBodyContourAvaiable() {
        return mIsBodyContourAvaiable;
    }

    public boolean getIsMultiPerson() {
        return mIsMultiPerson;
    }

    /**
     * The minimum average score a point group must reach. It is replaced by the constructor
     * argument only when the result holds at least one body.
     */
    private float pointMaxScore = POINT_DEFAULT_SCORE;

    public BodyContourData(MTBodyResult result) {
        this(result, POINT_DEFAULT_SCORE);
    }

    /**
     * bodyPoints and bodyScores of the first body must each hold at least 52 entries, or the loops
     * below throw ArrayIndexOutOfBoundsException.
     */
    public BodyContourData(MTBodyResult result, float pointMaxScore) {
        if (null == result) {
            return;
        }
        MTBody[] bodys = result.contourBodys;
        if (null == bodys || 0 >= bodys.length) {
            return;
        }
        this.pointMaxScore = pointMaxScore;
        PointF[] pointFArr = bodys[0].bodyPoints;
        mIsMultiPerson = false;
        float width = 1.0F;
        float height = 1.0F;
        // For example, x = 360 with an engine width of 720 is stored as 0.5. With normalize set,
        // dividing by 1 leaves the value unchanged.
        if (!result.normalize) {
            MTAiEngineSize size = result.size;
            width = (float) size.width;
            height = (float) size.height;
        }

        if (null != pointFArr) {
            for (int index = 0; index < 38; ++index) {
                mBodyContourPoints[index * 2] = pointFArr[index].x / width;
                mBodyContourPoints[index * 2 + 1] = pointFArr[index].y / height;
                mBodyContourScore[index] = result.contourBodys[0].bodyScores[index];
            }

            int poseIndex = 0;
            for (int index = 38; index < 52; ++index) {
                mBodyPosePoints[poseIndex * 2] = pointFArr[index].x / width;
                mBodyPosePoints[poseIndex * 2 + 1] = pointFArr[index].y / height;
                mBodyPoseScore[poseIndex] = result.contourBodys[0].bodyScores[index];
                ++poseIndex;
            }

            MTBody body = result.contourBodys[0];
            RectF rectF = body.boundRect;
            mBodyContourBoxs[0] = rectF.left / width;
            mBodyContourBoxs[1] = rectF.right / width;
            mBodyContourBoxs[2] = rectF.top / height;
            mBodyContourBoxs[3] = rectF.bottom / height;
            mBodyContourBoxs[4] = body.boundScore;
            // A box score above 1 marks several people. Because the availability check needs a
            // score of at most 1, a score of 2.0 sets this flag to true and makes the contour
            // unavailable.
            mIsMultiPerson = mBodyContourBoxs[4] > 1.0F;
            this.mIsBodyContourAvaiable = this.isBodyContourAvaiable();
        }
        // The detector size is recorded even when bodyPoints is null, so result.size must be
        // present here whatever the normalize setting.
        this.setDetectorWidth(result.size.width);
        this.setDetectorHeight(result.size.height);
    }

    public void setDetectorWidth(int width) {
        this.mDetectorWidth = width;
    }

    public void setDetectorHeight(int height) {
        this.mDetectorHeight = height;
    }

    /**
     * The box check is evaluated first but applied last. Either average check can return false
     * before it matters. For example, with a box score of 0.95, a pose average of 0.3, a contour
     * average of 0.2 and the default threshold, the result is true. A box score of exactly 0.91
     * fails, because the comparison is strict.
     */
    public boolean isBodyContourAvaiable() {
        float[] box;
        box = getBodyContourBoxs();
        float width;
        width = 0;
        boolean isAvailable = false;
        // The variable named width receives the box score through the assignment inside the
        // condition.
        if (box.length > 4 && (width = box[4]) > 0.91 && width <= 1) {
            isAvailable = true;
        }

        float[] keyPoints = getBodyPoseScore();
        float keyPointsScoresSum = 0;
        for (int i = 0; i < BODYPOSE_POINT_SIZE; i++) {
            keyPointsScoresSum += keyPoints[i];
        }
        // The averages are logged only in this configuration mode. Logging does not change the
        // result.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r("BodyContourData", "isBodyContourAvaiable keyPointsScoresSum = " + keyPointsScoresSum / BODYPOSE_POINT_SIZE + " pointMaxScore = " + pointMaxScore);
        }
        // The 14 pose scores are averaged. For example, all at 0.04 gives 0.04, which fails
        // the default 0.05.
        if (keyPointsScoresSum / BODYPOSE_POINT_SIZE < pointMaxScore) {
            return false;
        }

        float[] contourPointsScores = getBodyContourScore();
        float contourPointsScoresSum = 0;
        for (int i = 0; i < BODYCONTOURE_POINT_SIZE; i++) {
            contourPointsScoresSum += contourPointsScores[i];
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r("BodyContourData", "isBodyContourAvaiable contourPointsScoresSum = " + contourPointsScoresSum / BODYCONTOURE_POINT_SIZE + " pointMaxScore = " + pointMaxScore);
        }
        // Same test as for the pose scores, applied to the 38 contour scores.
        if (contourPointsScoresSum / BODYCONTOURE_POINT_SIZE < pointMaxScore) {
            return false;
        }
        return isAvailable;
    }
}
