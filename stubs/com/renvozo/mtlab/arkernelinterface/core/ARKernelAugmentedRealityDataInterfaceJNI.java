// Stand-in for the AR effects kernel's Java API (its native library can't be had): detection data for the kernel; it keeps what it is given.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelAugmentedRealityDataInterfaceJNI extends ARKernelBaseDataInterfaceClass {
    private boolean frontCamera;
    private int orientation;

    public void setIsFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setDeviceOrientationType(int type) {
        orientation = type;
    }

    @Override
    public void reset() {
        frontCamera = false;
        orientation = 0;
    }
}
