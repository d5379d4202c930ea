/*
 * Maps the three slim parameter keys in Lua tables to the integer ids 12, 13 and 14, which
 * LuaComponent uses as keys into effectsAlpha.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar.EffectComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * AR 核心能力层空间，Lua 效果类型
 */
public class LuaEffectType {
    public static final String Slim3DBelly = "paramTable.default.bellyGroupBox_human1";
    public static final String Slim3DHip = "paramTable.default.hipGroupBox_human1";
    public static final String Slim3DBack = "paramTable.default.backGroupBox_human1";

    public static final Map<String, Integer> TYPE_KEY = new HashMap<String, Integer>() {
        {
            put(Slim3DBelly, 12);
            put(Slim3DHip, 13);
            put(Slim3DBack, 14);
        }
    };

}
