/*
 * Prepares the three bundled guide videos by copying each from the app assets into the temp
 * directory, reusing any file already there. Each video that ends up on disk has its cache path
 * recorded and sets readyFlag, after which callers can look up paths by video name. Lookups return
 * nothing until copyAssets has cached a video.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.GuideBannerData
import com.talralor.genme.utils.AssetUtils
import com.talralor.genme.utils.StoragePathUtils
import java.io.File

class CalleRixGuideViewModel : GeMixBaseViewModel() {

    companion object

    val readyFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Holds only banners whose file already existed or was copied successfully, so a failed copy
     * leaves its lookup returning null.
     */
    private val copiedBanners = mutableListOf<GuideBannerData>()

    private val banners = listOf(
        GuideBannerData("guide_first.mp4"),
        GuideBannerData("guide_second.mp4"),
        GuideBannerData("guide_third.mp4")
    )

    fun getGuideList() = banners

    fun getBannerList() = banners

    fun copyAssets() {
        // Copy each guide video out of the assets unless a cached copy already exists
        launchOnMain {
            for (banner in getBannerList()) {
                val targetFilePath = StoragePathUtils.getTempDir() + File.separator + banner.videoName;
                if (File(targetFilePath).exists()) {
                    addCachedBanner(banner, targetFilePath)
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("CalleRixGuideViewModel copy targetFilePath=$targetFilePath");
                    }
                } else {
                    val copyRet = AssetUtils.copyAsset(banner.videoName, targetFilePath)
                    if (copyRet) {
                        addCachedBanner(banner, targetFilePath)
                    }
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("CalleRixGuideViewModel copy $copyRet targetFilePath=$targetFilePath");
                    }
                }
            }
        }
    }

    /**
     * Returns the cache path of the first recorded banner with this name, or null if that video
     * has not been cached yet.
     */
    fun findCachePath(videoName: String): String? {
        return copiedBanners.find {
            it.videoName == videoName
        }?.cachePath
    }

    private fun addCachedBanner(data: GuideBannerData, cachePath: String) {
        // The shared banner object is changed in place. readyFlag turns true as soon as the first
        // banner is cached, not after all three.
        copiedBanners.add(data.apply { this.cachePath = cachePath })
        readyFlag.postValue(true)
    }
}
