package com.renvozo.mtimagekit.param;

    //文字smear
    public enum MTIKEventType$MTIK_TEXT_SMEAR_EVENT {
        START_SMEAR,//接到消息：开始笔刷
        STOP_SMEAR,//接到消息：停止笔刷
        UNDO_SMEAR,//接到消息：撤销笔刷
        REDO_SMEAR,//接到消息：重做笔刷
        TOUCH_BEGIN_SMEAR,//接到消息：笔刷开始
        TOUCH_SMEARING,//接到消息：笔刷开始中
        TOUCH_END_SMEAR,//接到消息：笔刷结束
        /**
         * NONE has ordinal 7, after the seven smear events.
         */
        NONE
    }
