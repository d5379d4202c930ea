// Stand-in for the AR effects kernel's Java API (its native library can't be had): one parameter of an effect part.
package com.renvozo.mtlab.arkernelinterface.core.Param;

public class ARKernelParamBaseJNI {
    private final String key;
    private final int type;

    public ARKernelParamBaseJNI(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    /** 0: slider, 1: colour. */
    public int getParamType() {
        return type;
    }

    public void dispatch() {
    }
}
