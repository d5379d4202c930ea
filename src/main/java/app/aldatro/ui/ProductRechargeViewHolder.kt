/*
 * Binds one recharge product row in a recycler list. It shows a promotion banner when the data has
 * one, the product count, an icon and the formatted price, and styles the row as selected or
 * unselected. onViewCreated caches the row's views, and onBind reads them through nullable fields.
 * The selected index lives in a companion-object field shared by every instance. Both a click and
 * binding a preferred row dispatch event 1 and record that row's position.
 */
package app.aldatro.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import app.vip.formatProductPrice

/**
 * 充值档位的view holder
 */
class ProductRechargeViewHolder : BaseViewHolderHandler<ProductListData.ListData>() {

    companion object {
        // 当前选中的下标
        private var selectedPosition = -1

        private fun onItemClick(position: Int, handler: ProductRechargeViewHolder, v: View) {
            // Clicking a different row sends the clicked view; clicking the selected row sends
            // null. For example, with selectedPosition 2, tapping row 2 sends null, and tapping
            // row 4 sends v and then stores 4.
            if (selectedPosition != position) {
                handler.dispatchEvent(1, position, v)
            } else {
                handler.dispatchEvent(1, position, null)
            }
            // 只有选中的状态边框是有颜色的
            handler.backgroundLayout?.isSelected = true
            handler.backgroundLayout?.setStrokeWidth(DensityUtil.dp(1.5f))
            handler.backgroundLayout?.setStrokeModel(0)
            handler.totalPriceText?.apply {
                setTextColor(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentMeidouPricePackageSelected))
            }
            // 更新上一次选中的下标
            selectedPosition = position
        }
    }

    // 优惠文案
    private var promotionBannerText: TextView? = null

    // 美豆档位
    private var productNameText: TextView? = null

    // 美豆icon
    private var meidouIcon: ImageView? = null

    // 优惠价格
    private var totalPriceText: TextView? = null

    // 优惠布局
    private var promotionBannerLayout: MtSubGradientBackgroundLayout? = null

    // 单位布局
    private var itemLayout: ConstraintLayout? = null

    // 充值布局
    private var backgroundLayout: GradientStrokeLayout? = null

    override fun getLayoutId(): Int = R.layout.mtsub_my_recharge_item

    override fun onBind(
        viewHolder: BaseViewHolder,
        currentData: BaseRecyclerViewData<ProductListData.ListData>,
        position: Int
    ) {
        // 充值信息
        val data = currentData.getData()
        // 显示优惠文案
        if (data.promotion_banner.isEmpty()) {
            // INVISIBLE rather than GONE keeps the banner's space, so rows with and without a
            // banner stay the same height.
            promotionBannerLayout?.visibility = View.INVISIBLE
        } else {
            promotionBannerLayout?.visibility = View.VISIBLE
            promotionBannerText?.text = data.promotion_banner
        }
        // 档位名称展示美豆数量
        productNameText?.text = data.meidou_rights.count
        meidouIcon?.let {
            // When the icon source is empty the load is skipped and the recycled ImageView keeps
            // whatever it showed before.
            if (getAdapterIcon().isNotEmpty()) {
                Glide.with(it)
                    .load(getAdapterIcon())
                    .into(it)
            }
        }
        // 使用通用逻辑展示价格
        totalPriceText?.text = data.product_price?.money_symbol + formatProductPrice(data, 2)

        // 如果被设置过preferred说明需要被默认选中，那么需要让颜色和其他的有所区别
        backgroundLayout?.apply {
            // The listener captures the position from bind time, so it reports that position until
            // the row is rebound.
            setOnClickListener { onItemClick(position, this@ProductRechargeViewHolder, it) }
        }
        // Each bind of a preferred row marks it selected, dispatches event 1 and overwrites
        // selectedPosition, so rebinding it while scrolling sends the event again.
        if (data.preferred == 1) {
            backgroundLayout?.isSelected = true
            backgroundLayout?.setStrokeWidth(DensityUtil.dp(1.5f))
            backgroundLayout?.setStrokeModel(0)
            dispatchEvent(1, position, backgroundLayout)
            selectedPosition = position
            totalPriceText?.apply {
                setTextColor(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentMeidouPricePackageSelected))
            }
        } else {
            // Recycled views may still carry the selected styling, so every non-preferred row
            // resets the stroke, the selected flag and the price color.
            backgroundLayout?.isSelected = false
            backgroundLayout?.setStrokeWidth(DensityUtil.dp(1f))
            backgroundLayout?.setStrokeModel(1)
            totalPriceText?.apply {
                setTextColor(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentPricePackageSecondary))
            }
        }
    }

    override fun onViewCreated(rootView: View, extra: Int) {
        // Views are looked up once per created row; a missing id leaves its field null, and onBind
        // handles that through safe calls.
        promotionBannerLayout =
            rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner_layout)
        promotionBannerText =
            rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner)
        productNameText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_name)
        meidouIcon = rootView.findViewById(R.id.mtsub_meidou_icon)
        totalPriceText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price)
        itemLayout = rootView.findViewById(R.id.mtsub_item_layout)
        backgroundLayout = rootView.findViewById(R.id.mtsub_vip__gsl_vip_sub_product_background)
    }
}
