/*
 * Shows each ResultSideMenuItem as a row with its name and image, loading the image through Glide
 * and passing taps to the itemClick callback. BaseQuickAdapter calls convert for each row it
 * binds. Every row shares one set of request options, which the adapter builds when it is created.
 */
package com.talralor.genme.callerix.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talralor.genme.R
import com.talralor.genme.callerix.bean.ResultSideMenuItem
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.dp
import com.talralor.genme.utils.onClick

class AIResultMenuAdapter(
    val itemClick: (ResultSideMenuItem) -> Unit
) :
    BaseQuickAdapter<ResultSideMenuItem, BaseViewHolder>(R.layout.item_ai_result_menu_seize) {

    /**
     * Built once and reused for every row: CenterInside scales the image to fit without cropping,
     * then all four corners are rounded by 40 dp.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .transform(
            CenterInside(),
            GranularRoundedCorners(
                40.dp.toFloat(),
                40.dp.toFloat(),
                40.dp.toFloat(),
                40.dp.toFloat()
            )
        )

    private var onResourceReady: (Int?, Int?, Int) -> Unit = { _, _, _ -> }

    override fun convert(helper: BaseViewHolder, item: ResultSideMenuItem?) {
        val ivMenuImg = helper.getView<AppCompatImageView>(R.id.ivMenuImg)
        val tvMenuName = helper.getView<AppCompatTextView>(R.id.tvMenuName)

        // A null item shows an empty name instead of throwing.
        tvMenuName.text = item?.name ?: ""

        // If getRequestManager returns null, the safe calls skip the load and leave the image view
        // untouched.
        GlideExt.getRequestManager(mContext)
            ?.load(item?.showImage)
            ?.apply(requestOptions)
            ?.into(
                ivMenuImg
            )

        // The listener captures this row's item, and a tap on a row whose item is null does
        // nothing.
        helper.itemView.onClick {
            if (item == null) {
                return@onClick
            }
            itemClick(item)
        }
    }
}
