// Stand-in for the AR effects kernel's Java API (its native library can't be had): loads the kernel's library.
package com.renvozo.mtlab.arkernelinterface;

public class ARKernelInterfaceNativeBasicClass {
    private static boolean loaded;

    /** Loads the kernel library once; without it (as on this machine) it stays unloaded. */
    public static synchronized boolean tryLoadLibrary() {
        if (!loaded) {
            try {
                System.loadLibrary("ARKernelInterface");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
