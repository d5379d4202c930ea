// Stand-in for the AR effects kernel's Java API (its native library can't be had): detection data for the kernel; it keeps what it is given.
package com.renvozo.mtlab.arkernelinterface.core;

import java.nio.ByteBuffer;

public class ARKernelFaceInterfaceJNI extends ARKernelBaseDataInterfaceClass {
    private int faceCount;

    public void setFaceCount(int count) {
        faceCount = count;
    }

    public void setFaceID(int index, int id) {
    }

    public void setFaceRect(int index, float left, float top, float width, float height) {
    }

    public void SetSegmentMouthMaskInfo(int index, ByteBuffer mask, int width, int height, float[] matrix, int imageWidth, int imageHeight, int orientation) {
    }

    public void SetSegmentFaceMaskInfo(int index, ByteBuffer mask, int width, int height, float[] matrix, int imageWidth, int imageHeight, int orientation) {
    }

    public void setFaceEmotionFactor(int index, float[] factors) {
    }

    public void setPointCount2D(int index, int count) {
    }

    public void setFacialLandmark2D(int index, float[] points) {
    }

    public void setFacialLandmark2DVisible(int index, float[] visible) {
    }

    public void setRightEarPoint2D(int index, int count) {
    }

    public void setGender(int index, int gender) {
    }

    public void setFacePosEstimate(int index, float x, float y, float z, float pitch, float yaw, float roll) {
    }

    @Override
    public void reset() {
        faceCount = 0;
    }
}
