/*
 * Provides a base view holder for material grid items on top of BaseVideoViewHolder. It looks up
 * its child views once and offers bind helpers that size the content layout and image, load icons
 * through Glide with APNG decoding enabled, and toggle the tag, bubble, subtitle and mark views.
 * Subclasses such as BubbleMaterialViewHolder reuse these helpers and can override the open hooks:
 * reserved and extra widths, mark view, height computation and image loading. The views are
 * nullable lookups, so every helper uses safe calls and does nothing for a view the layout lacks.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import apng.ApngDecoderOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeDimenEnum
import com.talralor.genme.callerix.helper.DialogHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.invisible
import com.talralor.genme.utils.visible
import com.talralor.genme.video.BaseVideoViewHolder

open class PhotoMaterialViewHolder(
    itemView: View
) : BaseVideoViewHolder(itemView) {
    /**
     * Subtracted from the item width in calculateMarkMaxWidth.
     */
    private val reservedWidth: Int = DimenUtils.dpToPx(40)
    /**
     * Lower bound for the mark width, so a very narrow item still gets this much.
     */
    private val extraWidth: Int = DimenUtils.dpToPx(40)

    private val centerCropOptions = RequestOptions()
        .transform(CenterCrop())

    open fun getCenterCropOptions(): RequestOptions {
        return centerCropOptions
    }

    private val contentLayout: ConstraintLayout? =
        itemView.findViewById(R.id.mPortrayItemLayout)

    private val markView: View? =
        itemView.findViewById(R.id.mMarkView)

    private val tagText: AppCompatTextView? =
        itemView.findViewById(R.id.mIvTag)

    private val apngOptions = RequestOptions().set(ApngDecoderOptions.APNG_DECODER, true)

    private val iconView: ImageView? =
        itemView.findViewById(R.id.mIvIcon)

    private val bubbleText: TextView? =
        itemView.findViewById(R.id.mTvBubble)

    private val subtitleText: TextView? =
        itemView.findViewById(R.id.mTvSubtitle)

    /**
     * 计算图标标签最大宽度
     */
    fun calculateMarkMaxWidth(mItemWidth: Int): Int {
        // Example at density 3, where both widths are 120px: a 300px item gives space 180 and
        // returns 180, and a 200px item gives space 80, which is raised to 120.
        val space = mItemWidth - getReservedWidth()
        return space.coerceAtLeast(getExtraWidth())
            .also {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("getMarkMaxWidth=$it space=$space extraWidth=${getExtraWidth()}")
                }
            }
    }

    fun getSubtitleText(): TextView? = subtitleText

    //预留宽度
    open fun getReservedWidth(): Int = reservedWidth

    open fun getExtraWidth(): Int = extraWidth

    /**
     * 绑定数据标签
     */
    fun bindTag(bean: CalleRixCateMaterialBean) {
        // Tags appear only when logging is enabled; otherwise the tag view keeps whatever
        // visibility it already had.
        if (!AppConfigHelper.isLoggingEnabled()) return
        tagText?.visible()
        // Material types other than 1 and 2 make the tag visible but leave its earlier text in
        // place.
        when (bean.materialType) {
            1 /*主题*/ -> {
                if (bean.isVideo()) {
                    tagText?.text = "主题视频"
                } else {
                    tagText?.text = "主题图片"
                }
            }

            2 /*运营位*/ -> {
                if (bean.isVideo()) {
                    tagText?.text = "运营位视频"
                } else {
                    tagText?.text = "运营位图片"
                }
            }
        }
    }

    /**
     * 加载图标
     */
    open fun loadImage(activity: Context?, url: String?, iconView: ImageView?) {
        // Returns before building a Glide request, because into needs a non-null target view.
        if (iconView == null) return

        // apngOptions turns on the APNG decoder, so animated icons decode through it.
        GlideExt.getRequestManager(activity)
            ?.load(url)
            ?.apply(apngOptions)
            ?.into(iconView)
    }

    /**
     * 尺寸计算
     */
    open fun applyItemSize(itemInfo: Pair<Int, Int>) {
        contentLayout?.let {
            // Assigning layoutParams back makes the view lay out again with the pair's first value
            // as width and second as height.
            it.layoutParams = it.layoutParams.apply {
                width = itemInfo.first
                height = itemInfo.second
            }
        }
    }

    /**
     * 气泡
     */
    fun showBubble(activity: Context?, isShow: Boolean, url: String?, bubble: String?) {
        // Both views are hidden first, so a recycled row bound with isShow false never shows a
        // previous item's bubble.
        bubbleText?.gone()
        iconView?.gone()

        if (isShow) {
            bubbleText?.text = bubble.orEmpty()
            loadImage(
                activity,
                url,
                iconView
            )

            bubbleText?.visible()
            iconView?.visible()
        }
    }

    /**
     * 副标题
     */
    fun updateSubtitle(isLimit: Boolean = false, subtitle: String?) {
        // A limited item hides the subtitle entirely; otherwise a null subtitle is shown as empty
        // text.
        if (isLimit) {
            subtitleText?.gone()
        } else {
            subtitleText?.visible()
            subtitleText?.text = subtitle.orEmpty()
        }
    }

    /**
     * 计算高度
     */
    open fun applyPortrayHeight(ivPortray: View, width: Float, item: CalleRixCateMaterialBean) {
        ivPortray.layoutParams = ivPortray.layoutParams.apply {
            // The computed height is also written back to item.preHeight.
            height = computeHeight(width.toInt(), item)
            item.preHeight = height
        }
    }

    open fun getMarkView(): View? = markView

    open fun updateMarkVisibility(item: CalleRixCateMaterialBean) {
        // Items with a null or empty name hide the mark view; all others show it.
        if (item.name.isNullOrEmpty()) {
            getMarkView()?.invisible()
        } else {
            getMarkView()?.visible()
        }
    }

    open fun computeHeight(width: Int, item: CalleRixCateMaterialBean): Int {
        // The height comes from DialogHelper.calculateScale, given the image's stored width and
        // height and the target width. The float result is truncated by toInt.
        val preHeight = DialogHelper.calculateScale(
            item.showImageWidth.toFloat(), item.showImageHeight.toFloat(),
            width.toFloat()
        )

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("preHeight=$preHeight")
        }
        return preHeight.toInt()
    }

    /**
     * Returns false for every HomeDimenEnum, including null.
     */
    fun checkHomeDimen(hde: HomeDimenEnum?): Boolean {
        return false
    }
}
