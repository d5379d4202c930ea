/*
 * Static helpers that convert between RectF bounds and four-corner PointF arrays, read rotation
 * and scale from the first two values of a matrix array, and widen a 3x3 array into 16 values.
 * isNearlyEqual, getRotationDegrees and getMatrixScale pass their results through ensureFinite, so
 * NaN or infinity turns into a fallback and logs a warning.
 */
package app.media.util;

import android.graphics.PointF;
import android.graphics.RectF;

import log.EffectLog;

import com.renvozo.library.mtmediakit.utils.ObjectUtils;

/**
 * 几何相关
 */
public class GeometryUtils {
    /**
     * Only points 0 and 2 are read, as top-left and bottom-right, matching the order
     * convertRectToPoints writes; points 1 and 3 are ignored, and any length other than 4 throws.
     */
    public static void convertPointsToRect(final PointF[] srcPoints, final RectF dstRect) {

        if (srcPoints.length != 4) {
            throw new RuntimeException("convertFromPointF2RectF error");
        }

        dstRect.left = srcPoints[0].x;
        dstRect.top = srcPoints[0].y;

        dstRect.right = srcPoints[2].x;
        dstRect.bottom = srcPoints[2].y;

    }

    /**
     * Writes corners as top-left, bottom-left, bottom-right, top-right into the existing PointF
     * objects, so every element must already be allocated.
     */
    public static void convertRectToPoints(final RectF src, final PointF[] dst) {

        if (dst.length != 4) {
            throw new RuntimeException("convertFromRectF2PointF error");
        }

        dst[0].x = src.left;
        dst[0].y = src.top;

        dst[1].x = src.left;
        dst[1].y = src.bottom;

        dst[2].x = src.right;
        dst[2].y = src.bottom;

        dst[3].x = src.right;
        dst[3].y = src.top;
    }

    /**
     * The four PointF objects are allocated first because convertRectToPoints only sets fields on
     * existing elements.
     */
    public static PointF[] rectToPoints(final RectF rect) {
        PointF[] points = new PointF[4];
        points[0] = new PointF();
        points[1] = new PointF();
        points[2] = new PointF();
        points[3] = new PointF();

        convertRectToPoints(rect, points);
        return points;

    }

    /**
     * Two values count as equal when they differ by less than 0.001 after ensureFinite (NaN and
     * infinity count as 0).
     */
    public static boolean isNearlyEqual(float a, float b) {
        return Math.abs(ensureFinite(a, 0f) - ensureFinite(b, 0f)) < 0.001F;
    }

    /**
     * get bounding box by points,reset the points to the box.
     *
     * @param mvVerticesPos [in|out]The points pending packaging processing
     */
    public static void fitToBoundingBox(PointF[] mvVerticesPos) {

        // Min starts at MAX_VALUE and max at -MAX_VALUE so the first point sets both; the writes
        // below use indices 0 to 3, so the array needs at least four points.
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;

        // For example, (1,5),(3,2),(2,8),(0,4) give x 0..3 and y 2..8, so the points become
        // (0,2),(0,8),(3,8),(3,2).
        for (int index = 0; index < mvVerticesPos.length; index++) {

            if (mvVerticesPos[index].x > maxX) {
                maxX = mvVerticesPos[index].x;
            }

            if (mvVerticesPos[index].x < minX) {
                minX = mvVerticesPos[index].x;
            }

            if (mvVerticesPos[index].y > maxY) {
                maxY = mvVerticesPos[index].y;
            }

            if (mvVerticesPos[index].y < minY) {
                minY = mvVerticesPos[index].y;
            }

        }

        //set points value to boundingBox
        mvVerticesPos[0].x = minX;
        mvVerticesPos[0].y = minY;

        mvVerticesPos[1].x = minX;
        mvVerticesPos[1].y = maxY;

        mvVerticesPos[2].x = maxX;
        mvVerticesPos[2].y = maxY;

        mvVerticesPos[3].x = maxX;
        mvVerticesPos[3].y = minY;
    }

    /**
     * @param matrix matrix values
     * @return rotation angle in degrees
     */
    public static float getRotationDegrees(final float[] matrix) {
        // atan2 of matrix[1] over matrix[0] is converted to degrees and rounded to a whole number;
        // matrix[0]=0 and matrix[1]=1 give 90.
        return ensureFinite(Math.round(Math.atan2(matrix[1], matrix[0]) * (180 / Math.PI)),
                0.0f);
    }

    public static float[] getRectCenter(final RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }

    public static float[] rectToCoordinates(final RectF rect) {
        return new float[]{
                rect.left,
                rect.top,

                rect.right,
                rect.top,

                rect.right,
                rect.bottom,

                rect.left,
                rect.bottom,
        };
    }

    /**
     * Values 0,1 and 3,4 head the first two groups of four, values 2 and 5 move to indices 12 and
     * 13, and the third and fourth diagonal entries are 1.
     */
    public static float[] toMatrix4x4(final float[] matrix3x3) {
        return new float[]{
                matrix3x3[0],
                matrix3x3[1],
                0.0f,
                0.0f,

                matrix3x3[3],
                matrix3x3[4],

                0.0f,
                0.0f,

                0.0f,
                0.0f,
                1.0f, 0.0f,

                matrix3x3[2],
                matrix3x3[5],

                0.0f, 1.0f,
        };
    }

    /**
     * Computes sqrt(m[0]^2 + m[1]^2). For example, m[0]=3 and m[1]=4 give 5.
     */
    public static float getMatrixScale(final float[] matrix) {
        return ensureFinite(
                (float) (Math.sqrt(Math.pow(matrix[0], 2) + Math.pow(matrix[1], 2))),
                0.0f);
    }

    public static boolean isFiniteFloat(final float x) {
        return !Double.isInfinite(x) && !Double.isNaN(x);
    }

    /**
     * Returns a unchanged when it is finite; otherwise logs it with the current stack trace and
     * returns the fallback b.
     */
    public static float ensureFinite(final float a, final float b) {
        if (!isFiniteFloat(a)) {
            EffectLog.w("MathUtils", "invalid value:" + a + "|" + ObjectUtils.getStackTraceString());
            return b;
        } else {
            return a;
        }
    }
}
