package com.renvozo.mtimagekit.param

/**
 * Each value equals its declaration order (0 to 8), so reordering the entries breaks that match.
 * Look entries up by value, not by ordinal.
 */
enum class MTIKControlEventEnum(val value: Int) {
    /**
     * <div class="info-title"> 说明 </div> <div class="info-content">
     *
     *
     * 事件外触发操作
     *
    </div> */
    OutEvent(0),

    /** 事件拖动  */
    Drag(1),

    /** 事件旋转  */
    Rotate(2),

    /** 事件缩放  */
    Scale(3),

    /** 事件旋转缩放  */
    RotateAndScale(4),

    /**
     * <div class="info-title"> 说明 </div> <div class="info-content">
     *
     *
     * 限制事件向上拉伸。
     *
    </div> */
    ExtendTop(5),

    /**
     * <div class="info-title"> 说明 </div> <div class="info-content">
     *
     *
     * 限制事件向下拉伸。
     *
    </div> */
    ExtendBottom(6),

    /**
     * <div class="info-title"> 说明 </div> <div class="info-content">
     *
     *
     * 限制事件向左拉伸。
     *
    </div> */
    ExtendLeft(7),

    /**
     * <div class="info-title"> 说明 </div> <div class="info-content">
     *
     *
     * 限制事件向右拉伸。
     *
    </div> */
    ExtendRight(8)
}
