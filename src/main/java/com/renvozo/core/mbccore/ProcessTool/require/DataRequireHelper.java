/*
 * Translates data-require type ids from one numbering scheme to another through
 * DataRequireType.arTypeMatch, and collects the AR kernel's required types by asking the kernel
 * about each id in turn.
 */
package com.renvozo.core.mbccore.ProcessTool.require;

import android.util.Log;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.HashSet;

public class DataRequireHelper {

    /**
     * Maps each input id through arTypeMatch; for example {2, 43, 99} gives {4, 5}, and 99 is
     * logged and dropped.
     */
    public static HashSet<Integer> convertARDataRequire(HashSet<Integer> aiNeedSet){
        HashSet<Integer> arNeedSet = new HashSet<>();
        for (Integer neededType : aiNeedSet) {
            if (DataRequireType.arTypeMatch.containsKey(neededType)){
                arNeedSet.add(DataRequireType.arTypeMatch.get(neededType));
            } else {
                Log.e("DataRequireHelper", "DataRequireHelper convertARDataRequire not contain:"+neededType);
            }
        }

        return arNeedSet;
    }

    public static HashSet<Integer> getARDataRequire(ARKernelInterfaceJNI arKernelInterfaceJNI){
        HashSet<Integer> arNeedSet = new HashSet<>();
        // Asks about ids 0 through 68, with one native call for each id.
        for (int i=0;i<69;i++) {
            if (arKernelInterfaceJNI.needDataRequireType(i)) {
                arNeedSet.add(i);
            }
        }

        return arNeedSet;
    }

}
