// Stand-in for the AR effects kernel's Java API (its native library can't be had): detection data for the kernel; it keeps what it is given.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelPreviewDataInterfaceJNI extends ARKernelBaseDataInterfaceClass {
    private int width;
    private int height;
    private boolean captureFrame;

    public void setPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPreviewResolution(int w, int h) {
    }

    public void setIsCaptureFrame(boolean capture) {
        captureFrame = capture;
    }

    @Override
    public void reset() {
        width = 0;
        height = 0;
        captureFrame = false;
    }
}
