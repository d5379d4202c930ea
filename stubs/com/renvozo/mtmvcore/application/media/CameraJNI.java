// Stand-in for the video core's camera-preview JNI (its native library can't be had): no native preview is made, so every handle is 0.
package com.renvozo.mtmvcore.application.media;

public class CameraJNI {
    public static long new_CameraPreview() {
        return 0L;
    }

    public static void delete_CameraPreview(long ptr) {
    }

    public static void CameraPreview_start(long ptr, CameraPreview preview) {
    }

    public static void CameraPreview_end(long ptr, CameraPreview preview) {
    }

    public static void CameraPreview_setCurTime(long ptr, CameraPreview preview, int position) {
    }

    public static long CameraPreview_getTimeLine(long ptr, CameraPreview preview) {
        return 0L;
    }

    public static void CameraPreview_updateTexture(long ptr, CameraPreview preview, int matrix, int t, int frameBuffer, int pid) {
    }
}
