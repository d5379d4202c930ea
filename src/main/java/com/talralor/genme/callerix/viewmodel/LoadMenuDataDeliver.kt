/*
 * Trims a side-menu response to the view model's result limit and passes the trimmed list to a
 * callback.
 */
package com.talralor.genme.callerix.viewmodel

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.bean.ResultSideMenuItem
import com.talralor.genme.callerix.bean.ResultSideMenuResponse
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp

internal suspend fun CalleRixResultViewModel.deliverMenuData(data: BaseJsonResp<ResultSideMenuResponse?>, menuList: (List<ResultSideMenuItem>) -> Unit) {
    // A missing response or list becomes an empty list, so the callback still runs.
    val list = data.response?.list ?: arrayListOf<ResultSideMenuItem>()
    // Five items with a limit of three delivers three.
    val resultList = list.take(getMaxResultCount()).toList()
    if (AppConfigHelper.isNetworkModeOne()) {
        Debug.b("loadMenuData->${list.size} result=${resultList.size}")
    }
    menuList.invoke(resultList)
}
