package productutil

import app.vip.formatProductPrice
import app.vip.isCheckBoxShown
import app.vip.productPriceSymbol
import com.renvozo.library.mtsub.bean.ProductListData

/** The price shown on the right of the submit row: money symbol and price, e.g. "¥19.9". */
fun ProductListData.ListData.getRightPrice(): String = productPriceSymbol() + formatProductPrice(this, 2)

/** The public (list) price shown on the left; empty when the product has none. */
fun ProductListData.ListData.getPublicLeft(): String = price_show_text

/** The product carries an agreement the user can tick. */
fun ProductListData.ListData.isAgreementValid(): Boolean = isCheckBoxShown()
