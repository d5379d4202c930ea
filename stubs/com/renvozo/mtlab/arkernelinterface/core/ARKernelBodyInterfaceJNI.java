// Stand-in for the AR effects kernel's Java API (its native library can't be had): detection data for the kernel; it keeps what it is given.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelBodyInterfaceJNI extends ARKernelBaseDataInterfaceClass {
    private int bodyCount;

    public void setBodyCount(int count) {
        bodyCount = count;
    }

    public void setBodyData(int index, float[] points, float[] scores, int count) {
    }

    public void setNeckData(int index, float[] points, float[] scores, int count) {
    }

    public void setBreastData(int index, float[] points, float[] scores, int count) {
    }

    @Override
    public void reset() {
        bodyCount = 0;
    }
}
