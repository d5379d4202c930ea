package com.renvozo.mtimagekit.param;

    public enum MTIKEventType$MTIK_STICKER_CUTOUT_EVENT {
        /**
         *贴纸切换选中框触发
         */
        MTIK_STICKER_CUTOUT_Event_Touch_Down,
        MTIK_STICKER_CUTOUT_Event_Touch_Move,
        MTIK_STICKER_CUTOUT_Event_Touch_Up,
        MTIK_STICKER_CUTOUT_Event_Points_Down,
        MTIK_STICKER_CUTOUT_Event_Points_Up,
        MTIK_STICKER_CUTOUT_Event_Cancel,

        /**
         * 贴纸切换create/working模式
         */
        MTIK_STICKER_CUTOUT_Event_Refresh_View,
        /**
         * Last, so its ordinal 7 counts the events above, Refresh_View included.
         */
        MTIK_STICKER_CUTOUT_Event_TYPE_NUM
    }
