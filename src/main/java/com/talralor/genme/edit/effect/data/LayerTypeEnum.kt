package com.talralor.genme.edit.effect.data

/**
 * @property typeName 名称
 */
enum class LayerTypeEnum(val typeName: String) {
    /**
     * 人体
     */
    BODY("人体"),

    /**
     * 背景
     */
    BG("背景"),

    /**
     * 次背景
     */
    SECONDARY_BG("次背景"),

    /**
     * 前景
     */
    FRONT_BG("前景"),

    /**
     * 全局
     */
    ALL("全局"),
}
