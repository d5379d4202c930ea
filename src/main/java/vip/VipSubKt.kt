package vip

import app.vip.isError20017
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProductListData

/** 20017: the Google Play purchase itself failed (PayHandler reports it so); shown like the 20016 group. */
fun isGooglePlayPurchaseFailed(error: ErrorData?): Boolean = error.isError20017()

/** The product id the retain popup config is asked for. */
fun ProductListData.ListData.popupProductId(): String = product_id
