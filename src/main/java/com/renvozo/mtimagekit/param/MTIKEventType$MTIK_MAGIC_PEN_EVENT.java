package com.renvozo.mtimagekit.param;

    public enum MTIKEventType$MTIK_MAGIC_PEN_EVENT {
        /**
         * 魔法笔，渲染位置选择控制
         */
        MTIK_MAGIC_PEN_Event_Refresh_View,
        MTIK_MAGIC_PEN_Event_Touch_Down,
        MTIK_MAGIC_PEN_Event_Touch_Move,
        MTIK_MAGIC_PEN_Event_Touch_Up,
        MTIK_MAGIC_PEN_Event_Points_Down,
        MTIK_MAGIC_PEN_Event_Points_Up,
        MTIK_MAGIC_PEN_Event_Cancel,
        /**
         * Last, so its ordinal 7 equals the number of events above.
         */
        MTIK_MAGIC_PEN_Event_TYPE_NUM
    }
