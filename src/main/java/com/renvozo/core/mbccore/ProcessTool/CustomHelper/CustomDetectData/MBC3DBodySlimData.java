/*
 * Nested holders for a body detection result: EngineResult carries one Data, whose core_data map
 * groups CoreData entries, each listing detected Person records with box, vertex, direction and
 * camera matrix arrays.
 */
package com.renvozo.core.mbccore.ProcessTool.CustomHelper.CustomDetectData;

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.MBCBaseBean;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

import java.util.Map;

/**
 * 用于3D瘦身的数据结构
 */
public class MBC3DBodySlimData {
    /**
     * These inner classes are non-static, so each instance needs an enclosing MBC3DBodySlimData
     * object.
     */
    public class EngineResult extends MTAiEngineResult {
        public Data data;
    }

    public class Data extends MBCBaseBean {
        public String body_part;
        public Map<String, CoreData> core_data;
        public int[] resolution_ratio;
    }

    public class CoreData extends MBCBaseBean {
        public Person[] persons;
        public int haveBody;
    }

    public class Person extends MBCBaseBean {
        public float[] bbox;
        public float[][] vertices;
        public float[][] direction;
        public float[][] extrinsic_matrix; // 外参矩阵
        public float[][] intrinsic_matrix; // 内参矩阵
    }
}
