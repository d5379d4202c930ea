/*
 * Builds a list of VipSubBanner from the top banner materials of a GetMarketingModule response and
 * passes it to handleSuccess; errors go straight to handleFailure. No title icon is required, so a
 * response always leads to handleSuccess, possibly with an empty list.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetMarketingModule

/**
 * @desc:获取Marketing商品信息
 */
class MarketingProductsCallback(
    private val callback: SubCallback<List<VipSubBanner>>) : MTSub.Callback<GetMarketingModule> {
    override fun onError3(error: ErrorData) {
        callback.handleFailure(error)
    }

    override fun onSuccess2(requestBody: GetMarketingModule) {
        val banners = mutableListOf<VipSubBanner>()
        val material_list = requestBody.marketing_info?.top_banner_position?.material_list
        if (material_list != null) {
            for (data in material_list) {
                var cover_url = data.cover_url
                var file_url = data.file_url
                // Type 1 materials use file_url as the cover and an empty file URL.
                if (data.material_type == 1) {
                    cover_url = data.file_url
                    file_url = ""
                }
                // front_picture_url is passed by name, so the parameters before it that are not
                // given keep VipSubBanner's defaults.
                val banner = VipSubBanner(data.promote_material_id,
                    data.material_type,
                    cover_url,
                    file_url,
                    data.skip_url,
                    data.cover_url,
                    front_picture_url = data.front_picture_url)
                banners.add(banner)
            }
        }
        callback.handleSuccess(banners)
    }
}
