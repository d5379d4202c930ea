package com.talralor.genme.callerix.fragment

import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.VideoEditorUtils

// Resolves the album path of the bean and hands the result to the view model; without a path the fallback block runs.
internal suspend fun HomeDiscoverFragment.runPortrayClick(bean: CalleRixCateMaterialBean) {
    // A missing albumPath skips getVideoInfo entirely; the return below exits runPortrayClick, not
    // just run.
    val sourcePath = bean.albumPath ?: run {
        getHomeViewModel().launch(portrayFallbackBlock(this))
        return
    }
    val info = VideoEditorUtils.getVideoInfo(sourcePath)
    getHomeViewModel().launch(portrayResultBlock(info, this, bean))
}
