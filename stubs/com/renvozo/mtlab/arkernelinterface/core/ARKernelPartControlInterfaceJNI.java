// Stand-in for the AR effects kernel's Java API (its native library can't be had): one part of an effect; without the kernel it has no controls.
package com.renvozo.mtlab.arkernelinterface.core;

import com.renvozo.mtlab.arkernelinterface.core.Param.ARKernelParamTableDictJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;

public class ARKernelPartControlInterfaceJNI {
    private boolean visible;
    private int layer;

    public int getPartType() {
        return 0;
    }

    public ARKernelParamTableDictJNI getParamTableDict() {
        return null;
    }

    public int getParamTableType() {
        return 0;
    }

    public ARKernelParamControlJNI[] getParamControl() {
        return new ARKernelParamControlJNI[0];
    }

    public void setPartControlVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPartControlLayer(int layer) {
        this.layer = layer;
    }
}
