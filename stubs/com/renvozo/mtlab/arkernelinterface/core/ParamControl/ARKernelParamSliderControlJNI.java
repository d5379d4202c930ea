// Stand-in for the AR effects kernel's Java API (its native library can't be had): a slider control of an effect part.
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamSliderControlJNI extends ARKernelParamControlJNI {
    private final int flag;
    private float current;

    public ARKernelParamSliderControlJNI(int flag) {
        this.flag = flag;
    }

    public int getParamFlag() {
        return flag;
    }

    public void setCurrentValue(float value) {
        current = value;
    }
}
