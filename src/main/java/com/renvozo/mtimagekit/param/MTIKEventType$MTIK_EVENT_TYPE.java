package com.renvozo.mtimagekit.param;

    public enum MTIKEventType$MTIK_EVENT_TYPE{
        MTIK_EVENT_TYPE__UNKNOWN,
        /**
         * 点击filter列表,实现选中滤镜功能
         */
        MTIK_EVENT_TYPE__VIEW_SELECT_FILTER,
        /**
         * 点击filter列表空位置,实现选中滤镜功能
         */
        MTIK_EVENT_TYPE__VIEW_EXTEND_FILTER,

        MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE,
        MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE,
        MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE,
        MTIK_EVENT_TYPE__STICKER_CUT_WORKING,
        /**
         * 文本颜色发生变化
         */
        MTIK_EVENT_TYPE__STICKER_COLOR_CHANGE,

        /**
         * Kept last; its ordinal, 8, counts every constant above, UNKNOWN included.
         */
        MTIK_EVENT_TYPE__NUM
    };
