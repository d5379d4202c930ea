package com.renvozo.mtimagekit.param;

    // view layer类型
    public enum MTIKEventType$MTIK_View_Callback {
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
