/*
 * Turns a banner response into a list of VipSubBanner entries and hands it to the wrapped
 * SubCallback through VipSubApiHelper.dispatchOnMainThread. Errors skip the dispatch and go
 * straight to handleFailure inside onError3.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetBannerData

class GetVipSubBannerCallback(private val callback: SubCallback<List<VipSubBanner>>) :
    MTSub.Callback<GetBannerData> {
    override fun onError3(data: ErrorData) {
        callback.handleFailure(data)
    }

    override fun onSuccess2(data: GetBannerData) {
        val bannerList = mutableListOf<VipSubBanner>()
        // A null banner or a null material_list leaves the list empty, and the empty list is still
        // dispatched.
        data.banner?.material_list?.forEach {
            val bannerType = it.banner_material_type
            var posterUrl = it.cover_url
            var videoUrl = it.file_url
            // For material type 1 the file itself serves as the cover
            if (it.banner_material_type == 1) {
                // A type-1 entry with file_url F ends up with poster F and an empty video URL,
                // while cover_url is dropped.
                videoUrl = ""
                posterUrl = it.file_url
            }
            bannerList.add(
                VipSubBanner(
                    it.promote_material_id,
                    bannerType,
                    posterUrl,
                    videoUrl,
                    it.skip_url
                )
            )
        }
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isCancelable(),
            VipSubBannerSuccess(callback, bannerList)
        )
    }
}
