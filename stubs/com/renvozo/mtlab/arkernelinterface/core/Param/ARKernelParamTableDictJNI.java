// Stand-in for the AR effects kernel's Java API (its native library can't be had): the parameter tables of a part, by type.
package com.renvozo.mtlab.arkernelinterface.core.Param;

import java.util.HashMap;
import java.util.Map;

public class ARKernelParamTableDictJNI {
    private final Map<Integer, ARKernelParamTableJNI> tables = new HashMap<>();

    public ARKernelParamTableJNI getTable(int type) {
        return tables.get(type);
    }
}
