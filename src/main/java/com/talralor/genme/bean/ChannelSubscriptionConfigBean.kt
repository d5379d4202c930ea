/*
 * Links one channel name to a subscription code; either one may be null.
 */
package com.talralor.genme.bean

import com.talralor.genme.data.bean.BaseBean

data class ChannelSubscriptionConfigBean(
    val channel: String? = null,
    val subscription_code: String? = null,
) : BaseBean()
