/*
 * Wraps a native depth-estimation and defocus (background blur) engine behind one handle, created
 * in the constructor and passed as the first argument to every native call. Callers configure the
 * engine through material folders, a bokeh image, a source image and initializ, then run
 * depthEstimate and one of the defocus variants, and can read the depth map back with
 * getDepthBitmap. Each configuration and run step reports a native boolean, and the Java side
 * imposes no call order. release and finalize both hand the same stored handle to native cleanup.
 */
package com.renvozo.core.mbccore.MTProcessor;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NativeBitmap;

public class MTDepthDefocusProcessor extends MBCCoreConfigJni {
    /**
     * Handle returned by nativeCreate. Every wrapper passes it unchanged as the first native
     * argument, and nothing here reassigns it after construction.
     */
    private long nativeInstance = 0;

    private native void nativeFinalizer(long _nativeInstance);

    private native long nativeCreate();

    private native boolean nativeInitialize(long _nativeIntance, boolean _faceEnable);

    private native void nativeSetMaterialFolder(long _nativeIntance, String binFolderPath, String bokehFmsPath);

    @Override
    protected void finalize() throws Throwable {
        try {
            nativeFinalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public MTDepthDefocusProcessor() {
        nativeInstance = nativeCreate();
    }

    private native boolean nativeDepthEstimate(long _nativeIntance, long _ptr);

    private native boolean nativeDefocusRun(long _nativeIntance, long _inImgNativeBitmap, int _UpImgWidth, int _UpImgHeight,
                                            long _outDepthImgNativeBitmap, long _outImgNativeBitmap, int _dstStride, int texId, int framebuffer,
                                            long _faceDataPtr, float _faceCenterX, float _faceCenterY, int _maskMode, float _blurScale,
                                            float _aperture, float _centerDepthOffset, float _depthBlurThreshold, long glInBuffer);

    private native boolean nativeDefocusRunWithFocus(long _nativeIntance, long sourceRgbaBmp, long bmp, long _faceDataPtr, int maskMode, float focusX, float focusY);

    private native boolean nativeDefocusRunWithBitmap(long _nativeIntance, long sourceRgbaBmp, long bmp, long _faceDataPtr, int maskMode);

    private native void nativeGetDepthBitmap(long _nativeIntance, long nativeBitmap);

    public boolean depthEstimate(NativeBitmap _rgbBitmap) {
        // The bitmap is dereferenced before the native call, so a null bitmap throws
        // NullPointerException on the Java side.
        return nativeDepthEstimate(nativeInstance, _rgbBitmap.nativeInstance());
    }

    /**
     * Shorthand overload that fixes the four tuning values: blurScale 8.0, aperture 0.7,
     * centerDepthOffset 1.5 and depthBlurThreshold -0.5.
     */
    public boolean defocusRun(long inTextureId, int srcWidth, int srcHeight,
                              long inDepthData, long outTextureId,
                              int glDstFormat,
                              int stride, int mode, long faceData, float centerX, float centerY, int maskMode, long glInBuffer) {
        // Arguments reach the native call by position. The native signature's order therefore
        // decides what each value means, not these Java names; for example, glDstFormat lands in
        // _dstStride and mode lands in framebuffer.
        return nativeDefocusRun(nativeInstance,
                inTextureId, srcWidth, srcHeight, inDepthData, outTextureId, glDstFormat, stride, mode, faceData, centerX, centerY, maskMode, 8.0f, 0.7f, 1.5f, -0.5f, glInBuffer);
    }

    /**
     * Full overload that lets the caller supply blurScale, aperture, centerDepthOffset and
     * depthBlurThreshold, forwarded in the same positional order.
     */
    public boolean defocusRun(long inTextureId, int srcWidth, int srcHeight,
                              long inDepthData, long outTextureId,
                              int glDstFormat,
                              int stride, int mode, long faceData, float centerX, float centerY, int maskMode, float blurScale, float aperture, float centerDepthOffset, float depthBlurThreshold, long glInBuffer) {
        return nativeDefocusRun(nativeInstance, inTextureId, srcWidth, srcHeight, inDepthData, outTextureId, glDstFormat, stride, mode, faceData, centerX, centerY, maskMode, blurScale, aperture, centerDepthOffset, depthBlurThreshold, glInBuffer);
    }

    public boolean defocusRunWithFocus(NativeBitmap _sourceRgbaBmp, NativeBitmap _outImageBmp, FaceData _faceData, int _maskMode, float focusX, float focusY) {
        // All three wrapper objects are dereferenced here, so a null source, output or FaceData
        // throws before native code runs. The focus point is passed through unchanged.
        return nativeDefocusRunWithFocus(nativeInstance, _sourceRgbaBmp.nativeInstance(), _outImageBmp.nativeInstance(), _faceData.nativeInstance(), _maskMode, focusX, focusY);
    }

    public boolean defocusRunWithBitmap(NativeBitmap _sourceRgbaBmp, NativeBitmap _outImageBmp, FaceData _faceData, int _maskMode) {
        // Same path as defocusRunWithFocus but without a focus point.
        return nativeDefocusRunWithBitmap(nativeInstance, _sourceRgbaBmp.nativeInstance(), _outImageBmp.nativeInstance(), _faceData.nativeInstance(), _maskMode);
    }

    public NativeBitmap getDepthBitmap() {
        // Each call allocates a new NativeBitmap with this label, lets native code fill it with
        // the depth map, and returns it to the caller.
        NativeBitmap markBmp = NativeBitmap.createBitmap("getDepthBitmap");
        nativeGetDepthBitmap(nativeInstance, markBmp.nativeInstance());
        return markBmp;
    }

    private native boolean nativeSetBokehImage(long _nativeIntance, String path);

    private native boolean nativeSetSourceImage(long _nativeIntance, long native_bitmap);

    public void setMaterialFolder(String binFolderPath, String bokehFmsPath) {
        nativeSetMaterialFolder(nativeInstance, binFolderPath, bokehFmsPath);
    }

    public boolean setBokehImage(String path) {
        return nativeSetBokehImage(nativeInstance, path);
    }

    public boolean setSourceImage(NativeBitmap nativeBitmap) {
        return nativeSetSourceImage(nativeInstance, nativeBitmap.nativeInstance());
    }

    /**
     * Forwards the face flag to native initialization and returns its success flag unchanged.
     */
    public boolean initializ(boolean _faceEnable) {
        return nativeInitialize(nativeInstance, _faceEnable);
    }

    private native void nativeRelease(long _nativeIntance);

    public void release() {
        nativeRelease(nativeInstance);
    }
}
