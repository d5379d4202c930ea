/*
 * Callback for a product list: selecting an item, clicking an item (each with its list position),
 * and closing.
 */
package app.subscription2

import com.renvozo.library.mtsub.bean.ProductListData

interface ProductSelectListener {
    fun onItemSelected(data: ProductListData.ListData, position: Int)

    fun onItemClick(data: ProductListData.ListData, position: Int)

    fun onClose()
}
