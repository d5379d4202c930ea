/*
 * Binds a list of CalleRixProductBean entries to payment product rows. Each row shows the product
 * name, description, price and an optional common description, and three overlay views mark the
 * selected entry. A tap anywhere on the row container hands the whole bean to the itemClick
 * callback, and any change of selection is left to the caller.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.R
import com.talralor.genme.callerix.bean.CalleRixProductBean
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.showView
import com.talralor.genme.widget.round.RoundConstraintLayout

class CalleRixProductAdapter(
    private val itemClick: (CalleRixProductBean) -> Unit,
) : BaseRecyclerAdapter<CalleRixProductBean, CalleRixProductAdapter.ProductViewHolder>() {

    open class ProductViewHolder(private val rootView: View) : BaseViewHolder(rootView) {
        val gradientSpec: AppCompatTextView = rootView.findViewById(R.id.product_gradient_specification)
        val price: AppCompatTextView = rootView.findViewById(R.id.product_price)
        val size: AppCompatTextView = rootView.findViewById(R.id.product_size)
        private val sizeMsg: AppCompatTextView = rootView.findViewById(R.id.product_size_msg)
        val commonDesc: AppCompatTextView = rootView.findViewById(R.id.product_commondesc)
        val itemContainer: RoundConstraintLayout = rootView.findViewById(R.id.product_item_container)
        val selectBg: RoundConstraintLayout = rootView.findViewById(R.id.product_bg_select)
        val payMark: View = rootView.findViewById(R.id.product_pay_mark)
        val payStroker: View = rootView.findViewById(R.id.product_pay_stoker)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ProductViewHolder {
        return ProductViewHolder(
            parent.inflateLayout(R.layout.product_pay_item)
        )
    }

    override fun convert(holder: ProductViewHolder, item: CalleRixProductBean) {
        val product = item.product
        // Mark, stroke and background are shown or hidden together, so a recycled row always
        // matches the select flag of the bean bound to it.
        if (item.select) {
            holder.payMark.showView()
            holder.payStroker.showView()
            holder.selectBg.showView()
        } else {
            holder.payStroker.hideView()
            holder.payMark.hideView()
            holder.selectBg.hideView()
        }
        // The listener is replaced on each bind so that it captures the current bean, not the one
        // from an earlier use of the row.
        holder.itemContainer.setOnClickListener {
            itemClick.invoke(item)
        }
        // The price is divided by 100 as a Float and appended to money_symbol, so 1999 gives 19.99
        // and 100 gives 1.0. When product_price is null, the price text is not set here.
        item.product?.product_price?.let {
            holder.price.text =
                it.money_symbol + it.price / 100f
        }
        // A null description and an empty one both hide the view.
        if (product?.common_desc.isNullOrEmpty()) {
            holder.commonDesc.hideView()
        } else {
            holder.commonDesc.showView()
            holder.commonDesc.text = product?.common_desc ?: ""
        }
        holder.size.text = product?.product_desc ?: ""
        holder.gradientSpec.text = product?.product_name ?: ""
    }

}
