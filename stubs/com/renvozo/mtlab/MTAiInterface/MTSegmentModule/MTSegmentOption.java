// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTSegmentModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.util.HashMap;
import java.util.Map;

public class MTSegmentOption extends MTAiEngineOption {
    public int mode;
    public boolean enableFaceCrop;
    public int maskWidth;
    public int maskHeight;
    public boolean rtNeedCpuData;
    private final Map<Integer, String> shaderFiles = new HashMap<>();

    public void SetShaderFilePath(int mode, String path) {
        shaderFiles.put(mode, path);
    }

    /** Which part a segment mask covers. */
    public static class MTSegmentModuleMode {
        public static final int MTSegmentModuleMode_HALFBODY = 0;
        public static final int MTSegmentModuleMode_HAIR = 1;
        public static final int MTSegmentModuleMode_SKY = 2;
    }
}
