/*
 * Binds one preview row: it sizes the image view from the screen and the item's aspect, loads the
 * image with Glide into a custom target, and shows or hides the free-try tip. The target writes
 * the first loaded bitmap, and a colour derived from its centre pixel, back onto the bean, then
 * calls onLoadFinished. Each bind clears the holder's previous target before starting a new load.
 * A payload bind refreshes only the free-try tip.
 */
package com.talralor.genme.callerix.fragment.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.helper.DialogHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.ColorUtils
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.StatusBarUtils
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.isClickTooFrequent
import com.talralor.genme.utils.show
import density.DensityUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PreviewViewHolder(
    view: View,
    private val context: Context?,
    private val adapter: PreviewAdapter,
    private val onItemClick: ((bean: CalleRixCateMaterialBean?) -> Unit)?,
    val onLoadFinished: (() -> Unit)?
) : BaseViewHolder(view) {

    private val previewImage: ImageView = view.findViewById(R.id.ivDetailPreview)
    private val tryContainer: View = view.findViewById(R.id.ll_ai_photo_preview_try)
    private val moveCenterView: View = view.findViewById(R.id.clMoveCenter)

    private val freeTryRoot: View = view.findViewById(R.id.free_try_root)
    private val freeTryCountLabel: AppCompatTextView =
        view.findViewById(R.id.free_try_count_name)
    private val freeTryCount: AppCompatTextView =
        view.findViewById(R.id.free_try_count)

    /**
     * Last target returned by Glide, kept so the next bind can clear its load before starting
     * another.
     */
    private var previewTarget: PreviewImageTarget? = null

    /**
     * 目标类
     */
    class PreviewImageTarget(
        private val imageView: ImageView,
        private val bean: CalleRixCateMaterialBean,
        private val holder: PreviewViewHolder
    ) : CustomTarget<Bitmap>() {
        /**
         * Sets the bitmap on every load, but fills bean.bitmap and bean.averageColor only while
         * the bean has no bitmap, so the first load for a bean fixes its colour; onLoadFinished
         * runs on every delivery.
         */
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            imageView.setImageBitmap(resource)
            if (bean.bitmap == null) {
                val centerPixelColor = ColorUtils.getCenterPixelColor(resource)
                val averageColor = ColorUtils.adjustColor(centerPixelColor)
                bean.averageColor = averageColor
                bean.bitmap = resource
            }
            holder.onLoadFinished?.invoke()
        }

        /**
         * Does nothing, so the view keeps showing the last bitmap when Glide clears the target.
         */
        override fun onLoadCleared(placeholder: Drawable?) = Unit
    }

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    override fun onBind(position: Int) {
        getItem(position)?.let { bean ->
            updateLimitFreeTip(bean)
            // Stores the bound bean on the view so code that holds only the view can reach it.
            moveCenterView.tag = bean

            val screenHeight = DensityUtils.getScreenHeight()
            val screenWidth = DensityUtils.getScreenWidth()
            val statusBarHeight = StatusBarUtils.getStatusBarHeight()
            // Tall 9:16 or 2:3 items fill what the screen leaves after fixed top and bottom
            // blocks. For example, a 2400 px screen with a 600 px top block and a 200 px bottom
            // block gives a height of 1600 px.
            val height = if (bean.radioW9H16OrW2H3()) {
                val topHeight =
                    DimenUtils.dpToPx(32) + statusBarHeight + DimenUtils.dpToPx(112) + DimenUtils.dpToPx(15)
                screenHeight - topHeight - (DimenUtils.dpToPx(32) + CalleRixPrePageFragment.defaultPadding)
            } else {
                // Other items are limited to the height left after fixed margins and both fragment
                // paddings, and to the screen width minus 40 dp.
                val maxViewHeight =
                    screenHeight - DimenUtils.dpToPx(88) - DimenUtils.dpToPx(112) - CalleRixPrePageFragment.pagerPadding - CalleRixPrePageFragment.defaultPadding
                val maxViewWidth = screenWidth - DimenUtils.dpToPx(40)
                val scaleWidth =
                    DialogHelper.calculateScale(
                        bean.showImageWidth.toFloat(),
                        bean.showImageHeight.toFloat(),
                        maxViewWidth.toFloat()
                    )
                val maxScaleWidth = DialogHelper.calculateScale(
                    3f,
                    4f,
                    maxViewWidth.toFloat()
                )
                val minScaleWidth = DialogHelper.calculateScale(
                    4f,
                    3f,
                    maxViewWidth.toFloat()
                )
                // keep the height between the 4:3 and 3:4 results, capped by the available height
                scaleWidth.coerceIn(minScaleWidth, maxScaleWidth).toInt().coerceAtMost(maxViewHeight)
            }

            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("HomePreviewViewHolder-> height=${height}  name=${bean.name}")
            }
            // Set before loading so the target draws into a view already sized for this item.
            previewImage.layoutParams.height = height
            loadPreviewImage(bean.showImage, previewImage, bean)
        }

        // The listener reads adapterPosition at tap time, not the bound position, so it passes the
        // item now at this row; taps that isClickTooFrequent(200) rejects are dropped.
        tryContainer.setOnClickListener {
            if (!isClickTooFrequent(200)) {
                onItemClick?.invoke(getItem(adapterPosition))
            }
        }
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        super.onBindPayloads(position, payloads)
        // For this payload only the free-try tip is refreshed; the height and image stay as they
        // are.
        if (payloads.contains("UPDATE_LIMIT_FREE_TIP")) {
            getItem(position)?.let { bean ->
                updateLimitFreeTip(bean)
            }
        }
    }

    private fun updateLimitFreeTip(bean: CalleRixCateMaterialBean) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("->updateLimitFreeTip ${bean.freeTryCountName} ${bean.freeTryCount} ${bean.name} ${bean.materialId} ${bean.limitFreeVisible}")
        }

        // limitFreeVisible decides whether the tip shows; the label and count are copied only when
        // it is shown.
        if (bean.limitFreeVisible) {
            freeTryRoot.show()
            freeTryCountLabel.text = bean.freeTryCountName
            freeTryCount.text = bean.freeTryCount
        } else {
            freeTryRoot.hide()
        }
    }

    private fun loadPreviewImage(image: String?, previewImage: ImageView, bean: CalleRixCateMaterialBean) {
        val requestManager = GlideExt.getRequestManager(context)
        // Clearing the earlier target first stops a load started for a previous item from landing
        // in this recycled view.
        previewTarget?.let { requestManager?.clear(it) }
        // If no request manager is available, nothing is loaded and the stored target becomes
        // null.
        previewTarget = requestManager?.asBitmap()
            ?.load(image)?.into(PreviewImageTarget(previewImage, bean, this))
    }

    companion object
}
