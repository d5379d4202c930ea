// Stand-in for the AI detection engine's Java API (its native library can't be had): one detected face.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import android.graphics.PointF;
import android.graphics.RectF;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTAge;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTCheek;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTEmotion;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTEyelid;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTGender;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTGlasses;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute.MTJaw;
import java.nio.ByteBuffer;

public class MTFace implements Cloneable {
    public int ID;
    public float score;
    public RectF faceBounds;
    public PointF[] facePoints;
    public float[] visibility;
    public PointF[] headPoints;
    public PointF[] leftEarPoints;
    public PointF[] rightEarPoints;
    public RectF neckBounds;
    public PointF[] neckPoints;
    public float rollAngle;
    public float yawAngle;
    public float pitchAngle;
    public float translateX = Float.NaN;
    public float translateY;
    public float translateZ;
    public MTGender gender = new MTGender();
    public MTAge age = new MTAge();
    public MTEmotion emotion;
    public MTEyelid eyelid;
    public MTGlasses glasses;
    public MTJaw jaw;
    public MTCheek cheek;
    public float[] frData;
    public float frNorm;
    public float qualityBright;
    public float qualityBlur;
    public float qualityComp;
    public boolean isPartFace;
    public MTAiEngineImage lipMask;
    public ByteBuffer lipMaskData;
    public int maskWidth;
    public int maskHeight;
    public float[] maskMatrix;
    public float[] lipMouthMaskMatrix;
    public MTAiEngineImage parsingMask;
    public float[] parsingMaskMatrix;

    /** Copies the face; bounds, points and gender/age get their own copies. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        MTFace face = (MTFace) super.clone();
        face.faceBounds = faceBounds != null ? new RectF(faceBounds) : null;
        face.facePoints = copy(facePoints);
        face.headPoints = copy(headPoints);
        face.leftEarPoints = copy(leftEarPoints);
        face.rightEarPoints = copy(rightEarPoints);
        face.neckPoints = copy(neckPoints);
        face.gender = gender != null ? gender.clone() : null;
        face.age = age != null ? age.clone() : null;
        return face;
    }

    private static PointF[] copy(PointF[] points) {
        if (points == null) {
            return null;
        }
        PointF[] out = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            out[i] = points[i] != null ? new PointF(points[i].x, points[i].y) : null;
        }
        return out;
    }
}
