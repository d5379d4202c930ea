/*
 * Constants for special IDs and bind targets, plus BindInfo, a mutable record of what an effect is
 * bound to.
 */
package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

import app.effect.PipEffect;

import com.renvozo.library.mtmediakit.model.MTClipWrap;

/**
 * Media Model Special Id Constants
 */
@Keep
public class MTMediaSpecialIdConstants
{
    public static final String DEFAULT_SPECIAL_ID = "";

    public static final String[] DEFAULT_MULTI_SPECIAL_ID = new String[]{""};

    /**
     * 对应PipEffect的GetBIndTarget 0 无关 1 绑主轨道片段 2 绑画中画
     */

    public static final int BIND_TARGET_UNKNOWN = -1;

    /**
     * 1 and 2 are the clip and picture-in-picture cases listed in the comment above; -1 marks a
     * BindInfo whose target is not yet known.
     */
    public static final int BIND_TARGET_CLIP = 1;

    public static final int BIND_TARGET_PIP = 2;

    public static class BindInfo
    {
        /**
         * Stays BIND_TARGET_UNKNOWN until a caller assigns a target.
         */
        public int bindTarget = BIND_TARGET_UNKNOWN;

        /**
         * 刚好绑主轨的一个clip中，所以该字段有效
         */
        public MTClipWrap clipWrap = null;

        public PipEffect  extra    = null;
    }
}
