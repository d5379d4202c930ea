package com.renvozo.mtimagekit.ai;

/**
 * 化妆等级.
 */
public enum MTIKAiEngineDefine$MTIKMakeupLevel {
    /** 未化妆. */
    MakeupLevelNone,
    /** 淡妆. */
    MakeupLevelLight,
    /** 浓妆. */
    MakeupLevelThick
}
