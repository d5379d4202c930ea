package com.renvozo.mtimagekit.param;

    /**
     * No count constant; ordinals run from Down at 0 to Point_Move at 7, and each trailing note
     * describes the constant on its own line.
     */
    public enum MTIKEventType$MTIK_TouchType{
        MTIK_STICKER_TouchType_Down, /** 按下*/
        MTIK_STICKER_TouchType_Up, /** 抬起*/
        MTIK_STICKER_TouchType_Move, /** 移动*/
        MTIK_STICKER_TouchType_Cancel, /** 取消*/
        MTIK_STICKER_TouchType_OutSide,
        MTIK_STICKER_TouchType_Point_Down, /** 多指按下*/
        MTIK_STICKER_TouchType_Point_Up,  /** 多指抬起*/
        MTIK_STICKER_TouchType_Point_Move  /** 多指移动*/
    }
