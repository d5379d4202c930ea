package com.renvozo.mtimagekit.param;

    public enum  MTIKEventType$MTIK_MASK_SMEAR_EVENT {

        MTIK_MASK_SMEAR_EVENT_Refresh_View(0),
        MTIK_MASK_SMEAR_EVENT_Touch_Down(1),
        MTIK_MASK_SMEAR_EVENT_Touch_Move(2),
        MTIK_MASK_SMEAR_EVENT_Touch_Up(3),
        MTIK_MASK_SMEAR_EVENT_Points_Down(4),
        MTIK_MASK_SMEAR_EVENT_Points_Up(5),
        MTIK_MASK_SMEAR_EVENT_Cancel(6),
        /**
         * 该事件在开始画笔时触发
         */
        MTIK_MASK_SMEAR_EVENT_Smear_Start(7),
        /**
         * 该事件在笔刷抬起时触发，画笔中途多指操作不触发
         */
        MTIK_MASK_SMEAR_EVENT_Smear_Stop(8),
        /**
         * 该事件在画笔多指操作结束，回归单指后触发
         */
        MTIK_MASK_SMEAR_EVENT_Smear_Finish(9),
        /**
         * 该事件在画笔点击特效、或者改变触发区域的时候触发(包括推速、拉速)
         */
        MTIK_MASK_SMEAR_EVENT_Smear_PROTECT(10),
        MTIK_MASK_SMEAR_EVENT_TYPE_NUM(10);

        private int m_value;
        MTIKEventType$MTIK_MASK_SMEAR_EVENT(int value){
            m_value = value;
        }
        /**
         * Returns the number passed to the constructor, not ordinal(): Smear_Finish gives 9 for
         * both, but TYPE_NUM gives 10 while its ordinal is 11.
         */
        public int getValue(){
            return m_value;
        }
    }
