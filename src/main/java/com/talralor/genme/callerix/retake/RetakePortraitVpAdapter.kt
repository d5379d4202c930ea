/*
 * Binds result images into pager pages. Every bind first puts its page into the loading state
 * through setLoadingState, which shows the overlay and starts the spinner. setLoadingState always
 * changes the overlay and the spinner together, so one is never shown or animated without the
 * other. Images are meant to go through requestOptions, where CenterInside runs before the rounded
 * corners. readyListener defaults to a lambda that ignores its arguments. convertPayloads hands
 * off to the base adapter's payload handling and then writes a debug log.
 */
package com.talralor.genme.callerix.retake

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talralor.genme.R
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.visible
import com.talralor.genme.widget.CustomLoadingView

class RetakePortraitVpAdapter :
    BaseQuickAdapter<ResultImageBean, BaseViewHolder>(R.layout.item_retake_portrait_vp) {

    /**
     * CenterInside runs first, then all four corners are rounded by 40 dp.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .transform(
            CenterInside(),
            GranularRoundedCorners(
                DimenUtils.dp(40).toFloat(),
                DimenUtils.dp(40).toFloat(),
                DimenUtils.dp(40).toFloat(),
                DimenUtils.dp(40).toFloat()
            )
        )

    /**
     * Until it is replaced, calling this listener does nothing.
     */
    private var readyListener: (position: Int?, w: Int?, h: Int) -> Unit = { _, _, _ -> }

    override fun convert(helper: BaseViewHolder, bean: ResultImageBean?) {
        val pivAPhoto = helper.getView<AppCompatImageView>(R.id.piv_a_photo)
        val loadingImg = helper.getView<CustomLoadingView>(R.id.loading_img)
        val resultImgLoading = helper.getView<View>(R.id.result_img_loading)

        // Every bind, including a rebind of a recycled holder, starts the page in the loading
        // state.
        setLoadingState(true, resultImgLoading, loadingImg)

        val position = getData().indexOf(bean)
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        bean: ResultImageBean?,
        payloads: MutableList<Any>
    ) {
        super.convertPayloads(helper, bean, payloads)
        Log.d("tagtag", "payloads")
    }

    fun setLoadingState(
        loading: Boolean,
        resultImgLoading: View,
        loadingImg: CustomLoadingView
    ) {
        // With true the overlay is shown and the animation starts, and with false the overlay is
        // set to gone, so it takes no layout space, and the animation stops.
        if (loading) {
            visible(resultImgLoading)
            loadingImg.startLoading()
        } else {
            gone(resultImgLoading)
            loadingImg.stopLoading()
        }
    }
}
