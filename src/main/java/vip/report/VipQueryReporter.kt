/*
 * Sends the start and completion analytics events for a VIP info query. Both events share the
 * parameter list built by buildParams. The error fields are added only when they are non-null, and
 * the VIP flag is read from VipDataModel each time the list is built.
 */
package vip.report

import event.AnalyticsEvent.EventParam
import analytics4.AnalyticsWrapper
import analytics4.EventTracker
import com.talralor.genme.subscribe.model.VipDataModel

object VipQueryReporter : EventTracker() {

    /**
     * Parameters are added in a fixed order with every value turned into a string. A null
     * errorCode or errorMessage leaves that key out entirely.
     */
    private fun buildParams(
        forceUpdate: Boolean,
        delayTime: Long,
        queryFrom: Int,
        errorCode: String?,
        errorMessage: String?
    ): MutableList<EventParam> {
        val params = mutableListOf<EventParam>()
        params.add(EventParam("force_update", forceUpdate.toString()))
        params.add(EventParam("delay_time", delayTime.toString()))
        params.add(EventParam("query_from", queryFrom.toString()))
        errorCode?.let { params.add(EventParam("error_code", it)) }
        errorMessage?.let { params.add(EventParam("error_message", it)) }
        // Read when the list is built, so the start and completion events can report different
        // values if VIP status changes in between.
        params.add(EventParam("is_vip", VipDataModel.isVip().toString()))
        return params
    }

    /**
     * 上报会员信息查询开始
     */
    fun reportQueryStart(forceUpdate: Boolean, delayTime: Long, queryFrom: Int) {
        AnalyticsWrapper.trackEventList(
            "tech_query_vip_info_start",
            buildParams(forceUpdate, delayTime, queryFrom, null, null)
        )
    }

    /**
     * 上报网络请求完成
     */
    fun reportQueryComplete(
        forceUpdate: Boolean,
        delayTime: Long,
        queryFrom: Int,
        errorCode: String?,
        errorMessage: String?
    ) {
        AnalyticsWrapper.trackEventList(
            "tech_query_vip_info_complete",
            buildParams(forceUpdate, delayTime, queryFrom, errorCode, errorMessage)
        )
    }
}
