/*
 * Binds one purchasable coin package from ProductListData.ListData into a row view for a
 * RecyclerView driven by BaseViewHolderHandler. onViewCreated looks up the child views once, then
 * onBind fills them for each position, so onViewCreated must run first or every safe call in
 * onBind does nothing. Selection is tracked in a companion-level selectedPosition shared by every
 * instance of this class. Both binding a preferred package and tapping a row report selection
 * through dispatchEvent with event code 1.
 */
package app.aldatro.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.vip.formatProductPrice
import app.vip.formatSinglePrice
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolder
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolderHandler
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout

class IabRechargeItemDelegate : BaseViewHolderHandler<ProductListData.ListData>() {

    /**
     * All view fields stay null until onViewCreated runs, and each use goes through a safe call.
     */
    private var promotionBannerLayout : MtSubGradientBackgroundLayout?= null
    private var promotionBanner : TextView? = null
    private var productName : TextView? = null
    private var totalPrice : TextView? = null
    private var itemLayout : LinearLayoutCompat? = null
    private var checkIcon: FontIconView? = null
    private var unitView: TextView? = null
    private var coinPriceText: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.mtsub_my_recharge_item_iab
    }

    override fun onBind(viewHolder: BaseViewHolder, currentData: BaseRecyclerViewData<ProductListData.ListData>, position: Int) {
        if (currentData.data.promotion_banner.isEmpty()) {
            // INVISIBLE rather than GONE keeps the banner's space, so rows with and without a
            // banner keep the same height; the old banner text stays in place but hidden.
            promotionBannerLayout?.visibility = View.INVISIBLE
        } else {
            promotionBannerLayout?.visibility = View.VISIBLE
            promotionBanner?.text = currentData.data.promotion_banner
        }

        productName?.text = currentData.data.meidou_rights.count
        totalPrice?.text = "${currentData.data.product_price?.money_symbol}${formatProductPrice(currentData.data, 2)}"
        // Per-coin price line: with money_symbol "$", formatSinglePrice returning "0.10" and
        // coin_singular_value "coin", the text becomes "$0.10/coin".
        coinPriceText?.text = "${currentData.data.product_price?.money_symbol}${formatSinglePrice(currentData.data, 2)}/${currentData.data.coin_singular_value}"
        unitView?.text = currentData.data.coin_plular_value
        // The listener captures the position passed to this bind call.
        itemLayout?.setOnClickListener { view->
            onItemClick(position, this, view)
        }

        // A preferred package is selected as soon as it is bound, and selectedPosition records it,
        // so a later tap on the same row takes the repeat-tap branch of onItemClick.
        if (currentData.data.preferred == 1){
            itemLayout?.isSelected = true
            dispatchEvent(1, position, itemLayout)
            selectedPosition = position
            checkIcon?.setText(R.string.mtsub_checkMarkBold)
            checkIcon?.isSelected = true
        } else {
            itemLayout?.isSelected = false
            checkIcon?.setText(null)
            checkIcon?.isSelected = false
        }
    }
    companion object{
        /**
         * Shared by all instances of this class and starts at -1, so the first tap on any row
         * counts as a new selection.
         */
        private var selectedPosition = -1

        private fun onItemClick(position: Int, itemDelegate : IabRechargeItemDelegate, v : View?) {
            // A tap on a new position dispatches with the tapped view, and a repeat tap on the
            // recorded position dispatches with a null view; either way this row is then drawn as
            // selected and recorded.
            if (selectedPosition != position) {
                itemDelegate.dispatchEvent(1, position, v)
            } else {
                itemDelegate.dispatchEvent(1, position, null)
            }
            itemDelegate.itemLayout?.isSelected = true
            itemDelegate.checkIcon?.setText(R.string.mtsub_checkMarkBold)
            itemDelegate.checkIcon?.isSelected = true
            selectedPosition = position
        }
    }

    override fun onViewCreated(rootView: View, extra: Int) {
        promotionBannerLayout = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner_layout)
        promotionBanner = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner)
        productName = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_name)
        checkIcon = rootView.findViewById<FontIconView>(R.id.mtsub_md_scart_item_checkbox)
        unitView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_unit)
        totalPrice = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price1)
        coinPriceText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price2)
        itemLayout = rootView.findViewById(R.id.mtsub_item_layout)
    }
}
