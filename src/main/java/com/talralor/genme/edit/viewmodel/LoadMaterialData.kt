/*
 * Requests filter data and then background data, reporting each outcome only through the
 * debug-logging callbacks.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.edit.api.EditApiHelper

suspend fun EditMainViewModel.loadMaterialData() {
    // 预加载滤镜和背景
    EditApiHelper.loadFilterData(FilterLoadedLogger)
    EditApiHelper.loadBackgroundData(
        BackgroundLoadedLogger
    )
}
