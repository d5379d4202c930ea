package com.renvozo.mtimagekit.param;

    //贴纸smear
    public enum MTIKEventType$MTIK_STICKER_EVENT {
        MTIK_STICKER_EVENT_START_SMEAR,//接到消息：开始笔刷
        MTIK_STICKER_EVENT_STOP_SMEAR,//接到消息：停止笔刷
        MTIK_STICKER_EVENT_UNDO_SMEAR,//接到消息：撤销笔刷
        MTIK_STICKER_EVENT_REDO_SMEAR,//接到消息：重做笔刷
        MTIK_STICKER_EVENT_TOUCH_SMEARING,//接到消息：笔刷开始中
        MTIK_STICKER_EVENT_TOUCH_END_SMEAR,//接到消息：笔刷结束
        /**
         * 该事件在画笔点击特效、或者改变触发区域的时候触发
         */
        MTIK_STICKER_EVENT_END_PUSH_SMEAR,
        /**
         * Last, so its ordinal 7 counts the seven events above, END_PUSH_SMEAR included.
         */
        MTIK_STICKER_EVENT_TYPE_NUM
    }
