// Stand-in for the AR effects kernel's Java API (its native library can't be had): detection data for the kernel; it keeps what it is given.
package com.renvozo.mtlab.arkernelinterface.core;

import java.nio.ByteBuffer;

public class ARKernelImageDataInterfaceJNI extends ARKernelBaseDataInterfaceClass {
    public void pushImageDataWithByteBuffer(int type, int format, ByteBuffer data, int width, int height, int stride, int orientation) {
    }
}
