// Stand-in for the AR effects kernel's Java API (its native library can't be had): one parsed effect configuration; without the kernel it holds no parts.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelPlistDataInterfaceJNI {
    private final String config;
    private boolean prepared;
    private boolean apply;
    private int layer;

    public ARKernelPlistDataInterfaceJNI(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public boolean isPrepare() {
        return prepared;
    }

    public void prepare() {
        prepared = true;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public ARKernelPartControlInterfaceJNI[] getPartControl() {
        return new ARKernelPartControlInterfaceJNI[0];
    }
}
