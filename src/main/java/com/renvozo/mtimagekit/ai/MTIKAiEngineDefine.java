package com.renvozo.mtimagekit.ai;

/**
 * Holds the MTIKAiEngineDefine types.
 */
public class MTIKAiEngineDefine {
    /**
     * 化妆等级.
     */
    public enum MTIKMakeupLevel {
        /** 未化妆. */
        MakeupLevelNone,
        /** 淡妆. */
        MakeupLevelLight,
        /** 浓妆. */
        MakeupLevelThick
    }
}
