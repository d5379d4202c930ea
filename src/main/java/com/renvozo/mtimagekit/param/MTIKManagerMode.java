package com.renvozo.mtimagekit.param;

/**
 * Holds the MTIKManagerMode types.
 */
public class MTIKManagerMode {
    public enum MTIK_MODE_TYPE {
        MTIK_MODE_MAIN, //主模式
        MTIK_MODE_STICKER, // 贴纸模式
        MTIK_MODE_STICKER_SMEARING, // 贴纸涂抹模式
        MTIK_MODE_STICKER_CUT, // 贴纸抠图模式
        MTIK_MODE_TEXT, // 文字模式
        MTIK_MODE_TEXT_EDIT, // 编辑文字
        MTIK_MODE_TEXT_SMEARING, // 文字涂抹模式
        MTIK_MODE_BEAUTY, // 美容模式
        MTIK_MODE_CUTOUT, // 抠图模式
        MTIK_MODE_WATERMARK, // 水印
        MTIK_MODE_PUZZLE,           // 画布编辑
        MTIK_MODE_MAGICPEN, // 魔法笔
        MTIK_MODE_ELIMINATE_PEN, // 消除笔
        MTIK_MODE_MARK, // 标注笔
        MTIK_MODE_ENHANCE, // 增强
        MTIK_MODE_MASKSMEAR, // 蒙版画线
        /**
         * Count of modes, not a mode itself; keep it last so its ordinal equals the number of real
         * modes.
         */
        MTIK_MODE_TYPE_NUM,
    }
}
