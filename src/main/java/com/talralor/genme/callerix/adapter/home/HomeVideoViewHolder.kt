/*
 * Binds one material tile of the home list with a cover image, subtitle, charge and product
 * badges, a mark bubble and, for video items, playback in video_container. onBind first resets the
 * mark background and product badge, then picks badges from isCharge, isProductBean and
 * isProductLoverBean. Payload binds refresh only the rights text or the mark bubble. Unlike the
 * horizontal video holder, onBind calls neither super.onBind nor checkVideoPlayer, so playback
 * here changes only through checkVideoPlayer, stopVideo and onViewRecycled.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.BubbleMaterialViewHolder
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.isClickTooFrequent
import com.talralor.genme.utils.showView
import app.res.ResourceUtils

class HomeVideoViewHolder(
    view: View,
    private val context: Context?,
    private val scale: Float,
    private val adapter: HomeHorizontalChildAdapter,
    private val clickListener: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : BubbleMaterialViewHolder(view) {

    private val portrayImage: ImageView = view.findViewById(R.id.iv_portray)
    private val bubbleIcon = view.findViewById<AppCompatImageView>(R.id.bubble_icon)
    private val bubbleText3 = view.findViewById<AppCompatTextView>(R.id.bubble_text3)
    private val loverMsgText: AppCompatTextView = view.findViewById(R.id.ai_photo_product_lover_msg)

    private val videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)

    override fun getVideoContainer(): ViewGroup = videoContainer
    override fun getVideoCover(): View = portrayImage

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    override fun checkVideoPlayer(
        bean: CalleRixCateMaterialBean?,
        position: Int,
        forceStop: Boolean,
        fromPayloads: Boolean
    ) {
        if (bean == null) {
            return
        }
        if (forceStop) {
            HomeVideoViewHelper.stopVideo(this)
            return
        }

        val start = adapter.isInExposureLimit(position)

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("AiVideoViewHelper", "checkVideoPlayer start=$start fromPayloads=$fromPayloads  position=$position")
        }

        // Non-video items return after the log, so neither play nor stop runs for them.
        if (!bean.isVideo()) {
            return
        }
        if (start) {
            HomeVideoViewHelper.playVideo(bean.showVideo, this)
        } else {
            HomeVideoViewHelper.stopVideo(this)
        }
    }

    override fun onBind(position: Int) {
        val bean = getItem(position) ?: return
        bindTag(bean)
        applyItemSize(adapter.itemInfo)
        loadImage(context, bean.showImage, portrayImage)
        getSubtitleText()?.text = bean.name
        // Resets a reused holder to the lover background with the product badge hidden, since the
        // branches below only switch to the free background and show the badge for product lover
        // items.
        getMarkView()?.setBackgroundResource(R.drawable.genme_bg_bubble_lover)
        getProductBadge()?.let { hideView(it) }
        // Charge items show no normal badge, and non-charge product items hide it too. Only
        // product lover items show the product badge and rights text, and all other non-charge
        // items show the normal badge.
        if (bean.isCharge) {
            hideView(getNormalBadge())
        } else {
            if (bean.isProductBean) {
                hideView(getNormalBadge())
                if (bean.isProductLoverBean()) {
                    getProductBadge()?.let { showView(it) }
                    getMarkView()?.setBackgroundResource(R.drawable.genme_bg_bubble_free)
                    updateRightsText(bean)
                }
            } else {
                showView(getNormalBadge())
            }
        }
        updateBubble(bean)
        bindBubble(bean)
        itemView.setOnClickListener {
            // A blank materialId swallows the click before the frequency check, so such tiles
            // never reach the listener.
            if (bean.materialId.isBlank()) {
                return@setOnClickListener
            }
            if (!isClickTooFrequent(100L)) {
                clickListener?.onMaterialClick(bean, position)
            }
        }
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        val bean = getItem(position) ?: return
        // Only these two string payloads act; any other payload is ignored, and since super is not
        // called, nothing else is rebound.
        for (payload in payloads) {
            if (payload == "update_product_lover_status") {
                updateRightsText(bean)
                bindBubble(bean)
            } else if (payload == "update_product_mark_status") {
                updateBubble(bean)
                bindBubble(bean)
            }
        }
    }

    private fun updateRightsText(bean: CalleRixCateMaterialBean) {
        // Example: rights of size 3 uses the plural template formatted with 3, size 1 uses the
        // singular one, and null or empty rights show the own-forever text.
        val days = bean.rights?.size ?: 0
        if (days > 0) {
            val msgTemplate = if (days > 1) {
                ResourceUtils.getString(R.string.genme_lr_home_count_days_plural)
            } else {
                ResourceUtils.getString(R.string.genme_lr_home_count_days_singular)
            }
            loverMsgText.text = String.format(msgTemplate, days)
        } else {
            loverMsgText.text = ResourceUtils.getString(R.string.genme_lr_home_own_forever)
        }
    }

    private fun updateBubble(bean: CalleRixCateMaterialBean) {
        // Hidden first, so a reused holder whose bubble is missing or not markVisible shows no
        // mark.
        hideView(getMarkBadge())
        val bubble = bean.bubble
        if (bubble != null && bubble.markVisible) {
            showView(getMarkBadge())
            // Caps the bubble text width by a value derived from the first element of the
            // adapter's itemInfo.
            val maxWidth = calculateMarkMaxWidth(adapter.itemInfo.first)
            bubbleText3?.maxWidth = maxWidth
            bubbleText3?.text = bubble.showText ?: ""
            val showImage = bubble.showImage
            if (showImage.isNullOrEmpty()) {
                hideView(bubbleIcon)
            } else {
                showView(bubbleIcon)
                // Loads the icon center-cropped; if bubbleIcon is null, the elvis inside into
                // returns from updateBubble without loading.
                GlideExt.getRequestManager(context)
                    ?.load(showImage)
                    ?.apply(getCenterCropOptions())
                    ?.into(bubbleIcon ?: return)
            }
        }
    }

    override fun stopVideo() {
        HomeVideoViewHelper.stopVideo(this)
    }

    override fun onViewRecycled() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixVideoViewHolder -> onViewRecycled")
        }
        HomeVideoViewHelper.stopVideo(this)
    }

    companion object
}
