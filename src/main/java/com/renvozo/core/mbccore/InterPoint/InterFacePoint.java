/*
 * Wraps a native face-landmark engine behind a long handle that the constructor creates and
 * finalize releases. Callers run it on an image, either a NativeBitmap or an android Bitmap,
 * together with a FaceData, and may reset it against a FaceData. They then read landmarks per
 * index with getLandmarks, which turns the flat native coordinate array into PointF objects. Each
 * native call after creation receives the stored handle, so every method depends on the
 * constructor having set it.
 */
package com.renvozo.core.mbccore.InterPoint;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class InterFacePoint extends MBCCoreConfigJni {
    /**
     * Supported point-count types; getLandmarks passes only these three values on to native code.
     */
    public static final int TYPE_171 = 171;
    public static final int TYPE_211 = 211;
    public static final int TYPE_310 = 310;
    /**
     * Native object handle exposed through nativeInstance(); BeautyProcessor, for example, passes
     * it to its native face beauty call.
     */
    protected long nativeInstance;
    @PointType
    private int nativeInt;

    public InterFacePoint() {
        // The handle is created inside a Runnable handed to trySyncRunNativeMethod from
        // MBCCoreConfigJni, so it is stored only when that method runs the Runnable.
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                InterFacePoint.this.nativeInstance = InterFacePoint.nativeCreate();
                NDebug.i(NDebug.TAG, "java new CInterFacePoint obj address=" + InterFacePoint.this.nativeInstance);
            }
        });
    }

    private static native void finalizer(long instance);

    @Override
    protected void finalize() throws Throwable {
        try {
            NDebug.i(NDebug.TAG, "java finalize CInterFacePoint obj address=" + this.nativeInstance);
            // Releases the native object when this wrapper is collected; the finally block makes
            // super.finalize run even if the release throws.
            finalizer(this.nativeInstance);
        } finally {
            super.finalize();
        }
    }

    private static native long nativeCreate();

    private static native float[] nativeGetPoints(long instance, int index, int pointType);

    private static native boolean nativeReset(long instance, long faceDataInstance);

    private static native boolean nativeRun(long instance, long bitmapInstance, long faceDataInstance);

    private static native boolean nativeRunBitmap(long instance, Bitmap bitmap, long faceDataInstance);

    public long nativeInstance() {
        return this.nativeInstance;
    }

    public boolean reset(FaceData faceData) {
        return nativeReset(this.nativeInstance, faceData.nativeInstance());
    }

    /**
     * Returns false without any native call when the bitmap is null; faceData must be non-null
     * because its handle is read. The elapsed native time is logged together with the image size.
     */
    public boolean run(NativeBitmap nativeBitmap, FaceData faceData) {
        boolean result;
        long currentTimeMillis = System.currentTimeMillis();
        if (nativeBitmap != null) {
            result = nativeRun(this.nativeInstance, nativeBitmap.nativeInstance(), faceData.nativeInstance());
            long endTimeMillis = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore CInterFacePoint(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (endTimeMillis - currentTimeMillis) + " ms");
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same flow as the NativeBitmap overload, but the android Bitmap itself is handed to native
     * code.
     */
    public boolean run(Bitmap bitmap, FaceData faceData) {
        boolean result;
        long currentTimeMillis = System.currentTimeMillis();
        if (bitmap != null) {
            result = nativeRunBitmap(this.nativeInstance, bitmap, faceData.nativeInstance());
            long endTimeMillis = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore CInterFacePoint(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (endTimeMillis - currentTimeMillis) + " ms");
        } else {
            result = false;
        }
        return result;
    }

    public ArrayList<PointF> getLandmarks(int index, @PointType int pointType) {
        // Unsupported point types fall back to 171 points
        int type = (pointType == 171 || pointType == 211 || pointType == 310) ? pointType : 171;
        float[] points = nativeGetPoints(this.nativeInstance, index, type);
        ArrayList<PointF> landmarks = null;
        // Null or empty native output yields null rather than an empty list.
        if (points != null && points.length > 0) {
            landmarks = new ArrayList<>();
            // Values are read as x,y pairs, so 342 floats give 171 points, with points[4] and
            // points[5] forming point 2; an odd trailing value is dropped by the integer division.
            for (int i = 0; i < points.length / 2; i++) {
                int offset = i * 2;
                landmarks.add(i, new PointF(points[offset], points[offset + 1]));
            }
        }
        return landmarks;
    }

    public void setPointType(@PointType int pointType) {
        this.nativeInt = pointType;
    }

    /**
     * Marker annotation with no members, used to tag point-type ints such as TYPE_171.
     */
    public @interface PointType {
    }
}
