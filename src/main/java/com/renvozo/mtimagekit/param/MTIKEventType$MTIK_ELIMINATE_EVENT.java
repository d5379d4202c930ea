package com.renvozo.mtimagekit.param;

    public enum MTIKEventType$MTIK_ELIMINATE_EVENT {
        /**
         * 克隆模块，渲染位置选择控制
         */
        MTIK_Eliminate_Event_Clone_Stamp_Render_Position,
        /**
         * 笔刷相关
         */
        MTIK_Eliminate_Event_Pen_Begin,
        MTIK_Eliminate_Event_Pen_Finish,
        MTIK_Eliminate_Event_Refresh_View,
        MTIK_Eliminate_Event_Touch_Down,
        MTIK_Eliminate_Event_Touch_Move,
        MTIK_Eliminate_Event_Touch_Up,
        MTIK_Eliminate_Event_Points_Down,
        MTIK_Eliminate_Event_Points_Up,
        MTIK_Eliminate_Event_Cancel,
        MTIK_Eliminate_Event_Ai_Finish,
        /**
         * Kept last so its ordinal, 11, equals the number of events declared above it; new events
         * go before it.
         */
        MTIK_Eliminate_Event_TYPE_NUM
    }
