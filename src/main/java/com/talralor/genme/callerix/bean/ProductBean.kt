package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtsub.bean.ProductListData
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

// 产品接口返回数据
data class ProductBean(
    @SerializedName("product_list")
    val productList: List<ProductListData.ListData>,
    // 选择的素材包
    var selectMaterialBean: CalleRixCateMaterialBean? = null
) : BaseBean()
