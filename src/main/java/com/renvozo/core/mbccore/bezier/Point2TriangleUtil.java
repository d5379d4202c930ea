/*
 * Wraps a native object that the constructor creates and this class holds as a long handle. The
 * object takes a grid of points and exposes index and vertex data as counts and long values. run()
 * flattens the points and passes them with the grid size and the dimensions. destroy() frees the
 * native object and sets the handle to 0, and finalize() also calls destroy().
 */
package com.renvozo.core.mbccore.bezier;

import android.graphics.PointF;

public class Point2TriangleUtil {

  private long nativeInstance = 0L;

  private static native long nativeCreate();

  private static native void nativeDestroy(long instance);

  private static native void nativeRun(long instance, float[] points, int rows, int columns,
      float width, float height);

  public static native long nativeGetIndexsData(long instance);

  public static native int nativeGetVerticesDataCount(long instance);

  public static native long nativeGetVerticesData(long instance);

  public static native int nativeGetIndexsDataCount(long instance);

  public Point2TriangleUtil() {
    nativeInstance = nativeCreate();
  }

  public void destroy() {
    nativeDestroy(nativeInstance);
    nativeInstance = 0L;
  }

  @Override
  protected void finalize() throws Throwable {
    destroy();
    super.finalize();
  }

  public void run(PointF[] points, int rows, int columns, float width, float height) {
    // Flattens the points to x0, y0, x1, y1 and so on; a null array throws before the native call
    // is made.
    float[] pointArray = new float[points.length * 2];
    for (int i = 0; i < points.length; i++) {
      pointArray[i * 2] = points[i].x;
      pointArray[i * 2 + 1] = points[i].y;
    }
    nativeRun(nativeInstance, pointArray, rows, columns, width, height);
  }

  public long getIndexsData() {
    return nativeGetIndexsData(nativeInstance);
  }

  public int getIndexsDataCount() {
    return nativeGetIndexsDataCount(nativeInstance);
  }

  public long getVerticesData() {
    return nativeGetVerticesData(nativeInstance);
  }

  public int getVerticesDataCount() {
    return nativeGetVerticesDataCount(nativeInstance);
  }
}
