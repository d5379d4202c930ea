/*
 * Wraps the list of per-channel subscription entries.
 */
package com.talralor.genme.bean

import com.talralor.genme.data.bean.BaseBean

data class ChannelSubscriptionConfig(
    val list: List<ChannelSubscriptionConfigBean>
) : BaseBean()
