// Stand-in for the AR effects kernel's Java API (its native library can't be had): a slider parameter.
package com.renvozo.mtlab.arkernelinterface.core.Param;

public class ARKernelParamSliderJNI extends ARKernelParamBaseJNI {
    private float current;

    public ARKernelParamSliderJNI(String key) {
        super(key, 0);
    }

    public void setCurrentValue(float value) {
        current = value;
    }

    public float getCurrentValue() {
        return current;
    }
}
