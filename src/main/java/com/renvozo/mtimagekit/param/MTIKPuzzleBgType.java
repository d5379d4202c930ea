package com.renvozo.mtimagekit.param;

/**
 * 画板背景类型
 *
 */
public enum MTIKPuzzleBgType {
    /**
     * 空
     */
    MTIKPuzzleBgTypeNone,
    /**
     * 颜色填充
     */
    MTIKPuzzleBgTypeColor,
    /**
     * 贴图填充 背景Effect
     */
    MTIKPuzzleBgTypeEffect,
    /**
     * 贴图填充 单张图片
     */
    MTIKPuzzleBgTypePic,
    /**
     * 配置
     */
    MTIKPuzzleBgTypeConfig,
    /**
     * 数量
     */
    MTIKPuzzleBgTypeNum
}
