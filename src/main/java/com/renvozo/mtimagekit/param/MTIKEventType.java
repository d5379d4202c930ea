package com.renvozo.mtimagekit.param;

/**
 * Holds the MTIKEventType types.
 */
public class MTIKEventType {
    public enum MTIK_ELIMINATE_EVENT {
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

    public enum MTIK_ENHANCE_EVENT {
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

    public enum MTIK_EVENT_TYPE{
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

    public enum MTIK_LIQUIFY_EVENT {
        MTIK_LIQUIFY_EVENT__REFRESH_VIEW,
        MTIK_LIQUIFY_EVENT__UNDO_SMEAR,
        MTIK_LIQUIFY_EVENT__REDO_SMEAR,
        MTIK_LIQUIFY_EVENT__TOUCH_DOWN,
        MTIK_LIQUIFY_EVENT__TOUCH_UP,
        /**
         * Last, so its ordinal 5 equals the event count.
         */
        MTIK_LIQUIFY_EVENT__TYPE_NUM
    }

    public enum MTIK_MAGIC_PEN_EVENT {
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

    public enum  MTIK_MARK_EVENT {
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

    public enum  MTIK_MASK_SMEAR_EVENT {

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
        MTIK_MASK_SMEAR_EVENT(int value){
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

    public enum MTIK_STICKER_CUTOUT_EVENT {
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

    //贴纸smear
    public enum MTIK_STICKER_EVENT {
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

    //文字smear
    public enum MTIK_TEXT_SMEAR_EVENT {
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

    /**
     * No count constant; ordinals run from Down at 0 to Point_Move at 7, and each trailing note
     * describes the constant on its own line.
     */
    public enum MTIK_TouchType{
        MTIK_STICKER_TouchType_Down, /** 按下*/
        MTIK_STICKER_TouchType_Up, /** 抬起*/
        MTIK_STICKER_TouchType_Move, /** 移动*/
        MTIK_STICKER_TouchType_Cancel, /** 取消*/
        MTIK_STICKER_TouchType_OutSide,
        MTIK_STICKER_TouchType_Point_Down, /** 多指按下*/
        MTIK_STICKER_TouchType_Point_Up,  /** 多指抬起*/
        MTIK_STICKER_TouchType_Point_Move  /** 多指移动*/
    }

    // view layer类型
    public enum MTIK_View_Callback {
        // filter层所有的消息
        MTIK_View_Callback_Filter,
        // 以下是sticker config view中的消息
        /**
         * 用于响应 点击 事件/ 点击事件触发取消
         */
        MTIK_View_Callback_Click,
        /**
         * 响应 长按 事件
         */
        MTIK_View_Callback_Start_Long_Press,
        /**
         * 响应 取消长按 事件
         */
        MTIK_View_Callback_End_Long_Press,
        /**
         * 刷新View，需要双手释放资源时使用
         */
        MTIK_View_Callback_Refresh_View_Status,
        /**
         * 刷新View, 由engine数据变化导致view需要变更
         */
        MTIK_View_Callback_Refresh_View,
        /**
         * 笔刷操作
         */
        MTIK_View_Callback_Sticker_Smear,
        /**
         * 抠像，hide之后的选中框实现消息
         */
        MTIK_View_Callback_Sticker_Cut,
        /**
         * 文字编辑
         */
        MTIK_View_Callback_Text_Edit,
        /**
         * 文字编辑,显示的动画
         */
        MTIK_View_Callback_Text_Edit_Enter_Animation_Start,
        /**
         * Closes the enter animation that Enter_Animation_Start opens; both share the doc comment
         * above.
         */
        MTIK_View_Callback_Text_Edit_Enter_Animation_End,
        /**
         * 文字编辑退出，退出的动画
         */
        MTIK_View_Callback_Text_Edit_Exit_Animation_Start,
        /**
         * Closes the exit animation begun by Exit_Animation_Start and shares its doc comment.
         */
        MTIK_View_Callback_Text_Edit_Exit_Animation_End,
        /**
         * 文本笔刷 hide之后 选中框 相关
         */
        MTIK_View_Callback_Text_Smear,
        /**
         * 执行震动效果
         */
        MTIK_View_Callback_Vibration,
        /**
         * 当前选中的item执行缩放、旋转操作之外的操作，比如圆角大小改变
         */
        MTIK_View_Callback_External_Operator,

        // *****************************************变相编辑类型消息
        /**
         * 笔刷操作：撤销、反撤销、开始、结束 笔刷的类型
         */
        MTIK_View_Callback_Smear,
        /**
         * 抠像操作：已抠好，开始抠换、结束抠像
         */
        MTIK_View_Callback_Cutout,
        /**
         * 禁止/启动菜单触摸操作
         */
        MTIK_View_Callback_View_Enable,
        /**
         * 是否显示触摸信息
         */
        MTIK_View_Callback_View_Hide_Touch,
        /**
         * 渲染进度 显示进度
         */
        MTIK_View_Callback_Filter_Render_Progress,
        /**
         * 点击当前的人脸
         * int : position，需要小于人脸的个数
         * 如果当前点击的脸不是选中框给脸，而是其他脸，那么调用这个来转换所有的layer的下标为当前position
         */
        MTIK_View_Callback_Click_On_Face,
        /**
         * 拼图相关的消息
         */
        MTIK_View_Callback_Puzzle,
        /**
         * 视频保存进度
         */
        MTIK_View_Callback_Video_Progress,
        /**
         * 视频保存的结果（成功，失败）
         */
        MTIK_View_Callback_Video_Save_Result,
        /**
         * 即将选中某个目标
         */
        MTIK_View_Callback_Will_Select,
        /**
         * 拼图区外点击，需要将文本退出编辑模式
         */
        MTIK_View_Callback_Puzzle_Text,
        /**
         * 解锁字体
         */
        MTIK_View_Callback_Register_Font,

        /**
         * 需要上层执行AI引擎
         */
        MTIK_View_Callback_AI_Engine_Process,

        /**
         * Has no description of its own; Puzzle_Splice_Swap_Will_Start below is the notice sent
         * before a swap is triggered.
         */
        MTIK_View_Callback_Puzzle_Splice_Swap,
        /**
         * 即将触发交换位置
         */
        MTIK_View_Callback_Puzzle_Splice_Swap_Will_Start,
        /**
         * 拼图点击，需要将其他层的编辑模式退出
         */
        MTIK_View_Callback_Puzzle_Click_layer_Control,

        /**
         * 魔法笔，渲染位置选择控制
         */
        MTIK_View_Callback_Magic_Pen_Smear,
        /**
         * 编辑状态：无编辑、编辑贴纸、编辑文本、编辑拼图、编辑滤镜等
         */
        MTIK_View_Callback_Recover_View,
        /**
         * 分享纹理变更
         */
        MTIK_View_Callback_Share_Texture_Change,
        /**
         * 克隆模块，渲染位置选择控制
         */
        MTIK_View_Callback_Clone_Stamp_Render_Position,
        /**
         * 消除,笔刷开始/结束，状态控制
         */
        MTIK_View_Callback_Eliminate_Pen_Begin,
        /**
         * Paired with Eliminate_Pen_Begin under the same doc comment, marking the end of a brush
         * stroke.
         */
        MTIK_View_Callback_Eliminate_Pen_Finish,
        /**
         * 消除/魔术消除笔刷，状态控制
         */
        MTIK_View_Callback_Eliminate_Smear,
        /**
         * 涂鸦模块回调
         */
        MTIK_View_Callback_Mark_Filter,
        /**
         * 局部增强模块回调
         */
        MTIK_View_Callback_Enhance_Filter,
        /**
         * 请求获取本地路径
         */
        MTIK_View_Callback_Request_Filter_Path,
        /**
         * 请求http url
         */
        MTIK_View_Callback_Request_Url,
        /**
         * 文字/贴纸 改变颜色，其中文字绘制框不起作用
         */
        MTIK_View_Callback_Sticker_Color_Change,
        /**
         * 其他层 mask smear消息
         */
        MTIK_View_Callback_Mask_Smear,
        /**
         * 其他层 mask smear消息
         */
        MTIK_View_Callback_Mask_Smear_Sticker,
        /**
         * Ai智能填充-框选完成，可以开始AI接口请求
         */
        MTIK_View_Callback_Ai_Fill_Select_Over,
        /**
         * Ai智能填充-扩图完成，显示界面可以刷新了
         */
        MTIK_View_Callback_Ai_Fill_Expand_Over,
        /**
         * Has no doc comment; it belongs to eliminate, not to the two AI fill steps declared above
         * it.
         */
        MTIK_View_Callback_Ai_Eliminate_Finish,
        /**
         * 更新相关layer的状态管理，撤销恢复缓存管理使用
         */
        MTIK_View_Callback_UndoRedo_Cache_Event,
        /**
         * 一些需要执行的控制
         */
        MTIK_View_Callback_Control_Event,
        /**
         * 不能选中,直接跳过选中框的渲染，有些layer由于其他原因，处于锁定状态
         */
        MTIK_View_Callback_Forbid_Select_Event,

        /**
         * UNKNOWN is last but is not a count; any callback added before it moves its ordinal. The
         * trailing comma after it is legal Java.
         */
        MTIK_View_Callback_UNKNOWN,
    }
}
