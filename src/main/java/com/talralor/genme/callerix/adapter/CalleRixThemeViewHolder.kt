/*
 * Binds one theme material to a grid cell. It sizes and loads the portrait cover, sets the name,
 * picks which badges show from the charge, product and product-lover flags, fills the corner
 * bubble, and wires a throttled click to the listener. Video work goes to HomeVideoViewHelper with
 * this holder. Playback starts only when the adapter reports the position as exposed, and stops on
 * recycle, on an explicit stop, or when the cell is not exposed. Payload updates refresh only the
 * remaining-count text or the bubble, without a full rebind.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.show
import com.talralor.genme.utils.throttleClick
import app.res.ResourceUtils
import java.util.Locale

class CalleRixThemeViewHolder(
    view: View,
    private val context: Context?,
    private val width: Float,
    private val adapter: CalleRixProtrayAdapter,
    private var listener: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : BubbleMaterialViewHolder(view) {
    private val portrayImage: ImageView = view.findViewById(R.id.iv_portray)

    //角标图片
    private val bubbleImage = view.findViewById<AppCompatImageView?>(R.id.tv_tag)

    //角标文本
    private val bubbleText2 = view.findViewById<AppCompatTextView?>(R.id.tv_tag2)

    private val productLoverMsg: AppCompatTextView =
        view.findViewById(R.id.ai_photo_product_lover_msg)
    private val videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)

    /**
     * 展示剩余次数
     */
    private fun showRemainingCount(materialBean: CalleRixCateMaterialBean) {
        // Null rights count as zero. Three rights format the plural string with 3, one right uses
        // the single form, and zero falls back to the "more than one" text.
        val count = materialBean.rights?.size ?: 0
        if (count > 0) {
            val stringId =
                if (count > 1) R.string.ai_photo_product_lover_everyq_n_times else R.string.ai_photo_product_lover_everyq_n_times_single
            val text = ResourceUtils.getString(stringId)
            // Locale.ENGLISH keeps the number formatting the same whatever the device locale.
            productLoverMsg.text = String.format(Locale.ENGLISH, text, count)
        } else {
            productLoverMsg.text =
                ResourceUtils.getString(R.string.ai_photo_product_lover_more_than_one)
        }
    }

    /**
     * 更新角标
     */
    private fun updateBubble(materialBean: CalleRixCateMaterialBean) {
        // The badge is hidden first so a recycled cell never keeps the previous item's bubble. It
        // reappears only when bubble data exists and markVisible is true.
        getMarkBadge().hide()
        val bubbleData = materialBean.bubble
        if (bubbleData != null && bubbleData.markVisible) {
            getMarkBadge().show()
            // A null showText clears the text rather than leaving the previous item's value.
            bubbleText2?.text = bubbleData.showText ?: ""
            //显示角标图片
            if (!bubbleData.showImage.isNullOrEmpty()) {
                bubbleImage.show()
                // Without a request manager the method returns with the image shown but not
                // loaded. Nothing else follows in this method, so only the load is skipped.
                val requestManager = GlideExt.getRequestManager(context) ?: return
                requestManager.load(bubbleData.showImage)
                    ?.apply(getCenterCropOptions())
                    ?.into(bubbleImage ?: return)
            } else {
                bubbleImage.hide()
            }
        }
    }

    /**
     * 检查视频播放器状态
     */
    override fun checkVideoPlayer(
        materialBean: CalleRixCateMaterialBean?,
        position: Int,
        stop: Boolean,
        fromPayloads: Boolean
    ) {
        materialBean ?: return
        // A stop request takes precedence over exposure and skips the exposure check.
        if (stop) {
            HomeVideoViewHelper.stopVideo(this)
            return
        }
        val start = adapter.isExposed(position)
        // 曝光才去play
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m(
                "CalleRixThemeViewHolder",
                "checkVideoPlayer start=${start} fromPayloads=${fromPayloads}  position=${position}"
            )
        }
        // Non-video items are neither started nor stopped here.
        if (materialBean.isVideo()) {
            if (start) {
                HomeVideoViewHelper.playVideo(materialBean.showVideo, this)
            } else {
                HomeVideoViewHelper.stopVideo(this)
            }
        }
    }

    override fun getVideoContainer(): ViewGroup = videoContainer

    override fun getVideoCover(): View = portrayImage

    /**
     * When this returns null, onBind and onBindPayloads do nothing.
     */
    override fun getItem(position: Int): CalleRixCateMaterialBean? = adapter.getItemOrNull(position)

    override fun onBind(position: Int) {
        getItem(position)?.let { materialBean ->
            bindTag(materialBean)

            applyPortrayHeight(portrayImage, width, materialBean)

            loadImage(context, materialBean.showImage, portrayImage)
            //设置主题名称
            getSubtitleText()?.text = materialBean.name

            //设置角标文本宽度
            bubbleText2?.maxWidth = calculateMarkMaxWidth(width.toInt())

            // The background is reset to the normal bubble on every bind. Only a product-lover
            // item switches it to the pro background, so a recycled pro cell does not leak that
            // look.
            getMarkView()?.setBackgroundResource(R.drawable.material_label_bubble_icon)
            getProductBadge()?.hide()
            // A charge item hides the normal badge. A product item hides it too and, if it is a
            // product lover, shows the product badge and remaining count. Any other item shows the
            // normal badge.
            if (materialBean.isCharge) {
                getNormalBadge().hide()
            } else if (materialBean.isProductBean) {
                getNormalBadge().hide()
                if (materialBean.isProductLoverBean()) {
                    getProductBadge()?.show()
                    getMarkView()?.setBackgroundResource(R.drawable.material_pro_label_bubble_icon)
                    showRemainingCount(materialBean)
                }
            } else {
                getNormalBadge().show()
            }
            //绑定角标
            updateBubble(materialBean)
            bindBubble(materialBean)

            // Clicks are throttled to 100 ms and report the position captured at bind time.
            itemView.throttleClick(100L) {
                listener?.onMaterialClick(materialBean, position)
            }
        }
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        getItem(position)?.let { materialBean ->
            for (payload in payloads) {
                // Payloads that are not a Pair are skipped, and unknown keys are ignored. Both
                // known keys also rerun bindBubble after their own update.
                val pair = payload as? Pair<*, *> ?: continue
                val first = pair.first as String?
                if (first == "update_product_lover_status") {
                    showRemainingCount(materialBean)
                    bindBubble(materialBean)
                } else if (first == "update_product_mark_status") {
                    updateBubble(materialBean)
                    bindBubble(materialBean)
                }
            }
        }
    }

    override fun onViewRecycled() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixVideoViewHolder -> onViewRecycled")
        }
        // A recycled cell stops its video so playback does not carry over to a cell bound to
        // another item.
        HomeVideoViewHelper.stopVideo(this)
    }

    override fun stopVideo() {
        HomeVideoViewHelper.stopVideo(this)
    }

    companion object
}
