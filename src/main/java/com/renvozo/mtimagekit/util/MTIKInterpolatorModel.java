/*
 * Creates and frees native interpolator objects. A Java interpolator keeps its type and the handle
 * returned by a native create call. CubicBezierInterpolator sets both in its constructor, and
 * finalize on the base class passes the handle to dispose, which forwards it to nDispose. Of the
 * interpolator kinds, only the cubic Bézier one has a Java class here; the other create calls
 * return bare handles.
 */
package com.renvozo.mtimagekit.util;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

public class MTIKInterpolatorModel extends NativeLibraryBase {

    public enum  MTIKInterpolatorType {
        MTIKLinearInterpolatorType,
        MTIKAccelerateInterpolatorType,
        MTIKDecelerateInterpolatorType,
        MTIKAccelerateDecelerateInterpolatorType,
        MTIKHesitateInterpolatorType,
        MTIKCubicBezierInterpolatorType,
        MTIKUnKnowInterpolatorType
    }

    public static class InterpolatorBase {
        public long nativeHandle = 0L;
        /**
         * Defaults to the unknown type until a subclass constructor overwrites it.
         */
        public MTIKInterpolatorType interpolatorType = MTIKInterpolatorType.MTIKUnKnowInterpolatorType;

        @Override
        protected void finalize() throws Throwable {
            // The superclass finalize runs before the native handle is released.
            super.finalize();
            dispose(nativeHandle);
        }
    }

    public static class CubicBezierInterpolator extends InterpolatorBase {
        public float x1 = 0;
        public float y1 = 0;
        private float x2 = 0;
        public float y2 = 0;

        public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
            interpolatorType = MTIKInterpolatorType.MTIKCubicBezierInterpolatorType;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            // The four control values are stored in the fields and also sent to native code. It
            // returns the handle that finalize later disposes.
            this.nativeHandle = nCreateCubicBezierInterpolator(x1, y1, x2, y2);
        }
    }


    static void dispose(long nativeHandle) { nDispose(nativeHandle); }

    private static native long nCreateCubicBezierInterpolator(float x1, float y1, float x2, float y2);
    private static native long nCreateHesitateInterpolator();
    private static native long nCreateLinearInterpolator();
    private static native long nCreateAccelerateInterpolator(float factor);
    private static native long nCreateDecelerateInterpolator(float factor);
    private static native long nCreateAccelerateDecelerateInterpolator();


    private static native void nDispose(long nativeHandle);
}
