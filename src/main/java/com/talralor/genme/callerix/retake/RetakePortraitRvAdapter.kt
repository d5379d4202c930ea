/*
 * Binds result images into list rows, loads each URL with Glide and reports row clicks as an index
 * and item pair. Each row's red-point view is stored by index, so hideRedPoint can hide it later
 * without a view holder.
 */
package com.talralor.genme.callerix.retake

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talralor.genme.R
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.setClickListener

class RetakePortraitRvAdapter(
    private val itemClick: (Int, ResultImageBean) -> Unit
) :
    BaseQuickAdapter<ResultImageBean, BaseViewHolder>(R.layout.item_retake_portrait_rv) {

    private val redPointViews = mutableMapOf<Int, View>()

    override fun convert(helper: BaseViewHolder, item: ResultImageBean) {
        val imageView = helper.getView<AppCompatImageView>(R.id.piv_a_photo)
        val redPoint = helper.getView<View>(R.id.red_point)
        GlideExt.getRequestManager(mContext)?.load(item.url)?.into(imageView)

        setClickListener(helper.itemView) {
            // The index is looked up when the click happens, and indexOf returns the first match,
            // so duplicate items report the earlier index.
            itemClick.invoke(getData().indexOf(item), item)
        }

        redPointViews[getData().indexOf(item)] = redPoint
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for
     * another position and the red-point views stay tied to their indices.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun getItemClick(): (Int, ResultImageBean) -> Unit {
        return itemClick
    }

    fun hideRedPoint(index: Int) {
        // When no row has been bound at this index, nothing happens.
        redPointViews[index]?.run {
            gone(this)
        }
    }
}
