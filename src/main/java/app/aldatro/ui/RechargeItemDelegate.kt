/*
 * Binds one coin package into a card-style row with an icon, price and gradient stroke background,
 * for a RecyclerView driven by BaseViewHolderHandler. onViewCreated resolves the child views, and
 * onBind then fills them and sets the selected or unselected look. Selection is tracked in a
 * companion-level selectedPosition shared by every instance of this class. A preferred package, or
 * a tapped card, is reported through dispatchEvent with event code 1.
 */
package app.aldatro.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.vip.formatProductPrice
import com.bumptech.glide.Glide
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolder
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolderHandler
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout

class RechargeItemDelegate : BaseViewHolderHandler<ProductListData.ListData>() {

    private var promotionBannerLayout : MtSubGradientBackgroundLayout ?= null
    private var promotionBanner : TextView? = null
    private var productName : TextView? = null
    private var meidouIcon : ImageView? = null
    private var totalPrice : TextView? = null
    private var itemLayout : ConstraintLayout? = null
    private var backgroundLayout : GradientStrokeLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.mtsub_md_recharge_item
    }

    override fun onBind(viewHolder: BaseViewHolder, currentData: BaseRecyclerViewData<ProductListData.ListData>, position: Int) {
        if (currentData.data.promotion_banner.isEmpty()) {
            // Hidden with INVISIBLE so the banner keeps its space and rows stay aligned.
            promotionBannerLayout?.visibility = View.INVISIBLE
        } else {
            promotionBannerLayout?.visibility = View.VISIBLE
            promotionBanner?.text = currentData.data.promotion_banner
        }

        productName?.text = currentData.data.meidou_rights.count
        // The icon URL comes from getAdapterIcon; when it is empty nothing is loaded, so a
        // recycled view keeps whatever image it last showed.
        meidouIcon?.also {
            if (getAdapterIcon().isNotEmpty()) {
                Glide.with(it).load(getAdapterIcon()).into(it)
            }
        }
        totalPrice?.text = "${currentData.data.product_price?.money_symbol}${formatProductPrice(currentData.data, 2)}"
        // Clicks are taken on the stroke background, and the listener captures the position of
        // this bind.
        backgroundLayout?.setOnClickListener { view->
            onItemClick(position, this, view)
        }

        // Selected cards get a 1.5 dp stroke with stroke model 0 and the selected price colour;
        // unselected ones get 1 dp, model 1 and the secondary colour. onItemClick applies the same
        // selected look, so a tapped card matches a preferred one.
        if (currentData.data.preferred == 1){
            backgroundLayout?.isSelected = true
            backgroundLayout?.setStrokeWidth(DensityUtil.dpToPx(1.5f))
            backgroundLayout?.setStrokeModel(0)
            dispatchEvent(1, position, backgroundLayout)
            selectedPosition = position
            // totalPrice is dereferenced with !!, so the layout must contain the price view or
            // binding throws NullPointerException.
            totalPrice?.setTextColor(ResourceHelper.resolveThemeAttribute(totalPrice!!.context, R.attr.mtsub_color_contentMeidouPricePackageSelected))
        } else {
            backgroundLayout?.isSelected = false
            backgroundLayout?.setStrokeWidth(DensityUtil.dpToPx(1f))
            backgroundLayout?.setStrokeModel(1)
            totalPrice?.setTextColor(ResourceHelper.resolveThemeAttribute(totalPrice!!.context, R.attr.mtsub_color_contentPricePackageSecondary))
        }
    }
    companion object{
        /**
         * Shared by all instances of this class and starts at -1, so the first tap always counts
         * as a new selection.
         */
        private var selectedPosition = -1

        private fun onItemClick(position: Int, itemDelegate : RechargeItemDelegate, v : View?) {
            // A new position dispatches with the tapped view, and a repeat tap on the recorded
            // position dispatches null; either way the card is drawn as selected.
            if (selectedPosition != position) {
                itemDelegate.dispatchEvent(1, position, v)
            } else {
                itemDelegate.dispatchEvent(1, position, null)
            }
            itemDelegate.backgroundLayout?.isSelected = true
            itemDelegate.backgroundLayout?.setStrokeWidth(DensityUtil.dpToPx(1.5f))
            itemDelegate.backgroundLayout?.setStrokeModel(0)
            itemDelegate.totalPrice?.setTextColor(ResourceHelper.resolveThemeAttribute(itemDelegate.totalPrice!!.context, R.attr.mtsub_color_contentMeidouPricePackageSelected))
            selectedPosition = position
        }
    }

    override fun onViewCreated(rootView: View, extra: Int) {
        promotionBannerLayout = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner_layout)
        promotionBanner = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner)
        productName = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_name)
        meidouIcon = rootView.findViewById(R.id.mtsub_meidou_icon)
        totalPrice = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price)
        itemLayout = rootView.findViewById(R.id.mtsub_item_layout)
        backgroundLayout = rootView.findViewById(R.id.mtsub_vip__gsl_vip_sub_product_background)
    }
}
