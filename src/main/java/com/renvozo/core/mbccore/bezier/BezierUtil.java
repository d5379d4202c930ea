/*
 * Gets sample points from a native routine given three control points and turns the flat float
 * result into PointF objects.
 */
package com.renvozo.core.mbccore.bezier;

import android.graphics.PointF;

public class BezierUtil {
  private static native float[] nativeRunBezier(float p0x, float p0y, float p1x, float p1y,
      float p2x, float p2y, float sample);

  public static PointF[] runBezier(PointF p0, PointF p1, PointF p2, float sample) {
    float[] result = nativeRunBezier(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, sample);
    PointF[] pointFS = null;
    if (result != null) {
      // The result interleaves x and y, so six floats give three points; an odd trailing float is
      // dropped.
      int count = result.length / 2;
      pointFS = new PointF[count];
      for (int i = 0; i < count; i++) {
        pointFS[i] = new PointF(result[i * 2], result[i * 2 + 1]);
      }
    }
    return pointFS;
  }
}
