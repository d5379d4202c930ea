package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

/** Unread AI-photo results (/act/ai_photo_v2/photo_unread_count.json): the home badge. */
data class UnreadCountBean(
    var count: Int = 0,
) : BaseBean()
