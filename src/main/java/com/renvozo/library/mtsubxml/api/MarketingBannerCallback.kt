/*
 * Converts a GetMarketingModule response into a BannerResult, which holds VipSubBanner items plus
 * the top banner title icon URL. Errors go straight to handleFailure. On success, each material in
 * the top banner position becomes one banner, in list order.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetMarketingModule

/**
 * @desc:获取Marketing产品的Banner
 */
class MarketingBannerCallback(private val callback: SubCallback<VipSubApiHelper.BannerResult>) :
    MTSub.Callback<GetMarketingModule> {
    override fun onError3(error: ErrorData) {
        callback.handleFailure(error)
    }

    override fun onSuccess2(requestBody: GetMarketingModule) {
        val banners = mutableListOf<VipSubBanner>()
        val material_list = requestBody.marketing_info?.top_banner_position?.material_list
        // A missing marketing_info, position or material list gives an empty banner list, not an
        // error.
        if (material_list != null) {
            for (data in material_list) {
                var cover_url = data.cover_url
                var file_url = data.file_url
                // For material_type 1, file_url moves into the cover slot and the file slot is
                // emptied; the original cover_url is still passed as the sixth argument.
                if (data.material_type == 1) {
                    cover_url = data.file_url
                    file_url = ""
                }
                val banner = VipSubBanner(data.promote_material_id,
                    data.material_type,
                    cover_url,
                    file_url,
                    data.skip_url,
                    data.cover_url,
                    data.tab_button_text,
                    data.banner_title)
                banners.add(banner)
            }
        }
        // Success is reported only when title_icon_url is non-null; otherwise neither
        // handleSuccess nor handleFailure is called.
        requestBody.marketing_info?.top_banner_position?.title_icon_url?.let {
            callback.handleSuccess(VipSubApiHelper.BannerResult(banners, it))
        }

    }
}
