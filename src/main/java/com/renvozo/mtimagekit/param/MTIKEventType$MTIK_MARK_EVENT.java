package com.renvozo.mtimagekit.param;

    public enum  MTIKEventType$MTIK_MARK_EVENT {
        /**
         * 涂鸦绘制完成
         */
        MTIK_Mark_Event_Draw_Finsh,
        /**
         * 涂鸦被选中后，执行移动完成之后
         * 主要用于可以记录操作（redo/undo）
         */
        MTIK_Mark_Event_Move_Finsh,

        /**
         * 涂鸦移动、缩放、旋转、删除操作完成
         */
        MTIK_Mark_Event_Operate_Finsh,


        /**
         * Last, so its ordinal 3 counts the three events above.
         */
        MTIK_Mark_Event_TYPE_NUM
    }
