package com.renvozo.mtimagekit.param;

    public enum MTIKEventType$MTIK_ENHANCE_EVENT {
        //选中，选中了局部提亮点，主要是用于改变ui上面的一些控件展示，使其能与局部提亮点对应起来，比如高亮对应的点
        MTIK_ENHANCE_EVENT_Choose, //初始化和触发add的时候会走这个
        //增加，当局部提亮点新增会触发这个
        MTIK_ENHANCE_EVENT_Add,   //目前只设置了高亮这一个达到条件的时候触发
        //移动，当局部提亮点移动的时候会触发这个
        MTIK_ENHANCE_EVENT_Move,
        //移动完成，toch up之后触发这个
        MTIK_ENHANCE_EVENT_MoveEnd,
        //toch down的时候，验证区域失败，有自己处理吧
        MTIK_ENHANCE_EVENT_MoveFail,
        //点击了外面区域的时候，这个包括点击了特征等操作，点击这些可能会走Choose这个事件，这个事件的触发是为了自己处理外面点击，显示参数用的
        MTIK_ENHANCE_EVENT_ClickOut,
        //当点了这个三个选项的时候的长按事件，这个会先走Touch Done，然后走这个
        MTIK_ENHANCE_EVENT_LongPressStart,
        //当抬起手指的时候走这个事件，一般是在long_press_start之后才会触发
        MTIK_ENHANCE_EVENT_LongPressEnd,
        /**
         * Kept last so its ordinal, 8, counts the events above; inserting or reordering constants
         * shifts every later ordinal.
         */
        MTIK_ENHANCE_EVENT_TYPE_NUM
    }
