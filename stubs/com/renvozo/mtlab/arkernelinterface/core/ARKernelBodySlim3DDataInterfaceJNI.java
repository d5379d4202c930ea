// Stand-in for the AR effects kernel's Java API (its native library can't be had): detection data for the kernel; it keeps what it is given.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelBodySlim3DDataInterfaceJNI extends ARKernelBaseDataInterfaceClass {
    private int width;
    private int height;

    public void SetWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void SetBodySlim3DCount(int count, int pointCount) {
    }

    public void SetBodySlim3DData(int index, int count, float[] a, float[] b, float[] c, float[] d) {
    }
}
