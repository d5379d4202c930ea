/*
 * Names the timeline setting an update touches. Each constant stores a string equal to its own
 * name, which getItem returns.
 */
package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * 设置Timeline参数时，指定的更新项
 */
@Keep
public enum MTMediaTimelineUpdateItem {


    ALL("ALL"),
    SPEED("SPEED"),
    CENTER("CENTER"),
    //包括缩放
    SIZE("SIZE"),
    SCALE("SCALE"),
    FLIP("FLIP"),
    ROTATE("ROTATE"),
    VOLUME("VOLUME"),
    SCISSOR("SCISSOR"),
    VIDEO_STABILIZATION("VIDEO_STABILIZATION"),
    TOUCH_EVENT_FLAG("TOUCH_EVENT_FLAG"),
    /**
     * 设置重复播放Timeline
     */
    REPEAT_PLAY("REPEAT_PLAY"),

    PLAY_DURATION("PLAY_DURATION"),

    ;

    private String mItem;

    MTMediaTimelineUpdateItem(String item) {
        this.mItem = item;
    }

    /**
     * Gives the same text as name(); for example, SCISSOR.getItem() returns "SCISSOR".
     */
    public String getItem() {
        return mItem;
    }
}
