// Stand-in for the AR effects kernel's Java API (its native library can't be had): the base of the detection data handed to the kernel.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelBaseDataInterfaceClass {
    public void reset() {
    }
}
