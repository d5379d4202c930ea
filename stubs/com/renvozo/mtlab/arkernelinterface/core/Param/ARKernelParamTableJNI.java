// Stand-in for the AR effects kernel's Java API (its native library can't be had): the parameters of one table.
package com.renvozo.mtlab.arkernelinterface.core.Param;

import java.util.ArrayList;
import java.util.List;

public class ARKernelParamTableJNI {
    private final List<ARKernelParamBaseJNI> params = new ArrayList<>();

    public int getParamCount() {
        return params.size();
    }

    public ARKernelParamBaseJNI getParam(int index) {
        return index >= 0 && index < params.size() ? params.get(index) : null;
    }
}
