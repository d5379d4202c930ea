/*
 * Defines integer codes for effect types and a map from each code to the group it belongs to:
 * tanning stands alone, and every liquify or slimming effect shares one group.
 */
package com.renvozo.core.mbccore.ProcessTool;

import java.util.HashMap;
import java.util.Map;

public class EffectTypeConstant {
    public static final int SunTanning  = 1;
    /*液化类型*/
    public static final int ARSlimLengthen = 2;
    public static final int ARSlimSlim = 3;
    public static final int ARSlimSlimWaist = 4;
    public static final int ARSlimSlimChestEnlarge = 5;
    public static final int ARSlimSlimChestSlimHip = 6;
    public static final int ARSlimSlimSlimLeg = 7;
    public static final int ARSlimSlimTensileShoulder = 8;
    public static final int ARSlimSlimWinkShoulder = 9;
    public static final int ARSlimSlimShoulderMLS = 10;
    public static final int ARSlimSlimSlimHand = 11;
    public static final int ARSlim3DSlimBelly = 12;
    public static final int ARSlim3DSlimHip = 13;
    public static final int ARSlim3DSlimBack = 14;

    /**
     * Keys 2 to 14 all map to ARSlimLengthen (2), and SunTanning (1) maps to itself. For example,
     * ARSlimSlimWaist (4) maps to 2. A map of this shape passed to
     * ProcessTool.getValidEffectAlphas collapses all slimming alphas into a single entry.
     */
    public final static Map<Integer, Integer> TYPE_MAP = new HashMap<Integer, Integer>(){
        {
            put(SunTanning,SunTanning);
            put(ARSlimLengthen,ARSlimLengthen);
            put(ARSlimSlim,ARSlimLengthen);
            put(ARSlimSlimWaist,ARSlimLengthen);
            put(ARSlimSlimChestEnlarge,ARSlimLengthen);
            put(ARSlimSlimChestSlimHip,ARSlimLengthen);
            put(ARSlimSlimSlimLeg,ARSlimLengthen);
            put(ARSlimSlimTensileShoulder,ARSlimLengthen);
            put(ARSlimSlimWinkShoulder,ARSlimLengthen);
            put(ARSlimSlimShoulderMLS,ARSlimLengthen);
            put(ARSlimSlimSlimHand,ARSlimLengthen);
            put(ARSlim3DSlimBelly,ARSlimLengthen);
            put(ARSlim3DSlimHip,ARSlimLengthen);
            put(ARSlim3DSlimBack,ARSlimLengthen);
        }
    };
}
