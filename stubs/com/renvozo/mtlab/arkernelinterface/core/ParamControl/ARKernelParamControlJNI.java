// Stand-in for the AR effects kernel's Java API (its native library can't be had): a control of an effect part.
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamControlJNI {
    public void dispatch() {
    }
}
