/*
 * Prepares the video cache. It adds feature flag 1 and builds a PreloadRequest from the
 * application context, tagged with the user identity as gid. It then installs that request as the
 * config held by CurrentTaskHolder.
 */
package com.talralor.genme.utils

import android.content.pm.PackageManager
import app.videocache.config.FeatureFlags
import app.videocache.config.PreloadRequest
import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.appconfig.AppConfigHelper

// 视频缓存预加载的初始化。
object VideoCachePreloader {
    // 设置缓存特性位，并提交预加载配置。
    @Throws(PackageManager.NameNotFoundException::class)
    fun warmUpVideoCache() {
        FeatureFlags.addFlags(1L)
        val defaultGid = AppConfigHelper.getUserIdentityOrDefault()
        val preloadRequest = PreloadRequest(BaseApplication.getApplication().applicationContext)
            .configurePreload(5, 0, -1L, PreloadOverflowPolicy.WAIT, PreloadOrder.FIFO)
            .setGid(defaultGid)
        // Each call builds a new request and passes it to setConfig again.
        CurrentTaskHolder.setConfig(preloadRequest)
    }
}
