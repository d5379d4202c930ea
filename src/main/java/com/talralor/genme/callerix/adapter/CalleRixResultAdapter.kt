/*
 * Binds each ResultImageBean to a result card in a RecyclerView, loading its image at full size
 * for the cover and as a small blurred copy for the swipe view. Each bind stores the Glide target
 * in the item view's tag under R.id.riv_result_image. The next bind clears that stale load, and
 * late callbacks check the tag to drop results meant for a recycled holder. When item.black() is
 * true, the bitmap goes through viewModel.applyBeautyEffect before display. After the bitmap
 * arrives, a posted layout pass sizes the rounded container to the scaled image. Swipes and the
 * subscribe tap report to CalleRixTracker and then call onActionDone.
 */
package com.talralor.genme.callerix.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.CalleRixTracker
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.callerix.viewmodel.CalleRixResultViewModel
import com.talralor.genme.callerix.viewmodel.HomeViewModel
import com.talralor.genme.callerix.widget.AIResultImageView
import com.talralor.genme.callerix.widget.SwipeImageView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.glide.transformation.BlurTransformation
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.utils.BitmapUtil
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.setMargins
import com.talralor.genme.utils.setOnClick
import com.talralor.genme.utils.toIntRounded
import com.talralor.genme.utils.visible
import density.DensityUtils

/**
 * Swipe actions fire only while checkCurrentBean returns true for the bound item. For black items
 * the cover image is set only through viewModel, so with a null viewModel they keep whatever image
 * the view already has.
 */
class CalleRixResultAdapter(
    val onActionDone: (() -> Unit)?,
    val onRemoveWaterClick: ((ResultImageBean) -> Unit)?,
    val checkCurrentBean: (ResultImageBean) -> Boolean,
    val viewModel: CalleRixResultViewModel?
) :
    BaseRecyclerAdapter<ResultImageBean, BaseViewHolder>() {
    companion object

    private val itemWidth = DensityUtils.screenWidth() - 8.toIntRounded()
    /**
     * Glide applies these transforms in order, so the image is first fitted inside the target and
     * then given 40dp corners on all four sides.
     */
    private val requestOptions = RequestOptions().transform(
        CenterInside(),
        GranularRoundedCorners(
            DimenUtils.dp(40).toFloat(),
            DimenUtils.dp(40).toFloat(),
            DimenUtils.dp(40).toFloat(),
            DimenUtils.dp(40).toFloat()
        )
    )

    /**
     * The third argument is false because RecyclerView attaches the item view itself and would
     * fail if the view already had a parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(2131558581, parent, false)
        return BaseViewHolder(itemView)
    }

    /**
     * Returns null on an empty list rather than throwing.
     */
    fun getFirstItem(): ResultImageBean? {
        return if (data.isNotEmpty()) data[0] else null
    }

    /**
     * A locked item counts as locked only for users who are not VIP, so VIP users see every item
     * unlocked.
     */
    private fun isLocked(item: ResultImageBean): Boolean {
        return item.lock && !VipDataModel.isVip()
    }

    /**
     * Finds every view again on each bind, sets fit-center scaling on all three image views,
     * starts the cover load, then rewires click and swipe handlers. Each handler captures this
     * call's item, so a recycled holder acts on its new bean.
     */
    override fun convert(holder: BaseViewHolder, item: ResultImageBean, position: Int) {
        val container = holder.itemView.findViewById<View>(R.id.root_container)
        val recGuide = holder.itemView.findViewById<View>(R.id.riv_overlay)
        val llContainer = holder.itemView.findViewById<View>(R.id.round_container)
        val resultImage = holder.itemView.findViewById<AIResultImageView>(R.id.riv_result_image)
        val testView = holder.itemView.findViewById<AppCompatTextView>(R.id.test)
        val blurResultImage = holder.itemView.findViewById<SwipeImageView>(R.id.blur_result_image)
        val iv_test = holder.itemView.findViewById<AppCompatImageView>(R.id.mock_origin_img)
        val resultSubscribe = holder.itemView.findViewById<View>(R.id.result_subscribe)
        val blurBg = holder.itemView.findViewById<View>(R.id.blur_bg)
        val bottomBg = holder.itemView.findViewById<View>(R.id.bottom_bg)
        val removeWaterBg = holder.itemView.findViewById<View>(R.id.remove_water_bg)
        val hintRemoveFree = holder.itemView.findViewById<View>(R.id.subscribe_container)
        resultImage.scaleType = ImageView.ScaleType.FIT_CENTER

        blurResultImage.scaleType = ImageView.ScaleType.FIT_CENTER
        iv_test.scaleType = ImageView.ScaleType.FIT_CENTER
        // Both branches are needed because holders are recycled. Only the first position hides the
        // overlay.
        if (position == 0) {
            gone(recGuide)
        } else {
            visible(recGuide)
        }
        // The debug image view is only made visible here. This bind never hides it again.
        if (AppConfigHelper.isLoggingEnabled()) {
            visible(iv_test)
        }
        setCoverImg(
            holder,
            item,
            blurResultImage,
            resultImage,
            iv_test,
            position,
            container,
            llContainer,
            bottomBg
        )
        // Unlike the swipes, a subscribe tap is not gated by checkCurrentBean.
        resultSubscribe.setOnClickListener {
            CalleRixTracker.trackUnlockTouchoff(
                item.materialId,
                "subscribe"
            )
            onActionDone?.invoke()
        }
        // A swipe on a card whose bean is not the current one does nothing, not even tracking.
        blurResultImage.onSwipeLeft = {
            if (checkCurrentBean(item)) {
                CalleRixTracker.trackUnlockTouchoff(
                    item.materialId,
                    "delete"
                )
                onActionDone?.invoke()
            }
        }
        blurResultImage.onSwipeRight = {
            if (checkCurrentBean(item)) {
                CalleRixTracker.trackUnlockTouchoff(
                    item.materialId,
                    "save"
                )
                onActionDone?.invoke()
            }
        }
        // Both branches run on every bind so a recycled holder does not keep the previous item's
        // lock overlay.
        if (isLocked(item)) {
            visible(hintRemoveFree)
            visible(blurBg)
        } else {
            gone(hintRemoveFree)
            gone(blurBg)
        }
        // Taps are ignored once item.removeWater is true, so the callback only receives items
        // still showing the mark.
        setOnClick(removeWaterBg) {
            if (!item.removeWater) {
                onRemoveWaterClick?.invoke(item)
            }
        }

        // The debug label is built only when both network mode one and logging are on. At position
        // 3 it starts "3 taskId=".
        if (AppConfigHelper.isNetworkModeOne()) {
            if (AppConfigHelper.isLoggingEnabled()) {
                val taskId = item.taskId
                val themeId = item.materialId
                val isCharge = item.materialBean?.isCharge
                val versionId = item.index
                val size = item.imageSize
                testView.text =
                    "$position taskId=${taskId} themeId=${themeId} charge=${isCharge}  $versionId " +
                            "" +
                            "size=${size}"
                visible(testView)
                Debug.b(testView.text.toString())
            }
        }
    }

    /**
     * Loads the item's currentUrl twice. The first load goes to a CustomTarget that feeds the
     * cover image and the layout pass. The second is a one-fifth-screen blurred load straight into
     * the swipe view.
     */
    private fun setCoverImg(
        holder: BaseViewHolder,
        item: ResultImageBean,
        imageView: SwipeImageView,
        resultImgae: AppCompatImageView,
        testImg: AppCompatImageView,
        position: Int,
        rootContainer: View,
        container: View,
        bottomBg: View
    ) {
        // Read once at bind time, so the callback uses the value the item had when it was bound.
        val black = item.black()
        if (AppConfigHelper.isNetworkModeOne()) Debug.b("setCoverImg->isBlack=$black removeWater=${item.removeWater}")

        (holder.itemView.getTag(R.id.riv_result_image) as? CustomTarget<*>)?.let {
            GlideExt.getRequestManager(context)?.clear(it)
        }
        // Every step is null-safe. If no request manager is available, coverTarget is null and the
        // tag is cleared to null below.
        val coverTarget = GlideExt.getRequestManager(context)
            ?.asBitmap()
            ?.load(item.currentUrl)
            ?.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The unprocessed bitmap is stored on the item before any effect runs.
                    item.updateOriginBitmap(resource)
                    // Kept so the later callbacks can compare the tag with this exact target by
                    // identity.
                    val self = this
                    if (black) {
                        // The effect callback switches back to main before touching views. The
                        // effect bitmap is saved on the item even if the holder has been rebound,
                        // but it is shown only if the tag still holds this target. With logging
                        // on, the debug view gets the original so both versions can be compared.
                        viewModel?.launchOnMain {
                            viewModel.applyBeautyEffect(resource) {
                                viewModel.launchOnMain {
                                    item.updateEffectBitmap(it)
                                    if (holder.itemView.getTag(R.id.riv_result_image) !== self) return@launchOnMain
                                    resultImgae.setImageBitmap(it)
                                    val isLoggerOpen =
                                        AppConfigHelper.isLoggingEnabled()
                                    if (isLoggerOpen) {
                                        testImg.setImageBitmap(resource)
                                    }
                                }
                            }
                        }
                    } else {
                        resultImgae.setImageBitmap(resource)
                    }
                    // Posted so the container has been measured. Before layout, width and height
                    // would read 0, making both ratios 0.
                    rootContainer.post {
                        if (holder.itemView.getTag(R.id.riv_result_image) !== self) return@post
                        layoutCover(
                            rootContainer,
                            resource,
                            container,
                            item,
                            position
                        )
                    }
                    HomeViewModel.markImageCached(item.currentUrl)
                }

                // Glide expects a target to stop using the bitmap once cleared, so the view drops
                // it here.
                override fun onLoadCleared(placeholder: Drawable?) {
                    resultImgae.setImageDrawable(placeholder)
                }

                // Sizes the rounded container to the bitmap's scaled size within the root, with
                // first as width and second as height. It then sets a bottom margin that lifts the
                // card.
                private fun layoutCover(
                    rootContainer: View,
                    resource: Bitmap,
                    roundContainer: View,
                    item: ResultImageBean,
                    position: Int
                ) {
                    val containerWidth = rootContainer.width
                    val containerHeight = rootContainer.height
                    val height = resource.height
                    val width = resource.width
                    //宽高比。可以等于0
                    val aspectRatio = if (height != 0) width.toFloat() / height else 0f

                    // Used only in the debug log.
                    val rootAspectRatioResult =
                        if (containerHeight != 0) containerWidth.toFloat() / containerHeight else 0f
                    val bitmapSize = BitmapUtil.calculateScaledSize(
                        containerWidth, containerHeight, resource.width, resource.height
                    )
                    val layoutParams = roundContainer.layoutParams
                    layoutParams.width = bitmapSize.first
                    layoutParams.height = bitmapSize.second
                    roundContainer.layoutParams = layoutParams

                    if (AppConfigHelper.isNetworkModeOne()) Debug.b(
                        "ResultAdapter rootHeight=$containerHeight aspectRatio=$aspectRatio ${
                            0.5625f == aspectRatio
                        }"
                    )

                    // At density 3 this is (192 + 51) / 2 = 121 px, using integer division.
                    var moveTop =
                        (DimenUtils.dp(64) + DimenUtils.dp(17)) / 2
                    // 0.5625 is exactly 9/16, so a 1080x1920 bitmap matches and gets no bottom
                    // margin.
                    if (aspectRatio == 0.5625f) {
                        roundContainer.setMargins(0, 0, 0, DimenUtils.dp(0))
                    } else {
                        // no offset when the scaled image leaves no room for it
                        if ((containerHeight - bitmapSize.second) / 2 - moveTop <= 0) moveTop = 0
                        roundContainer.setMargins(0, 0, 0, moveTop)
                        if (AppConfigHelper.isNetworkModeOne()) Debug.b(
                            "ResultAdapter moveTop=$moveTop " +
                                    "aspectRatio=$aspectRatio ${item.name}"
                        )
                    }
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b(
                            "convert->position=$position height=$height width=$width " +
                                    "aspectRatio=$aspectRatio " +
                                    "rootWidth=$containerWidth rootHeight=$containerHeight " +
                                    "aspectRatioResult=$rootAspectRatioResult $bitmapSize"
                        )
                    }
                }
            })
        // Set after into() so the callbacks and the next bind's clear see this target.
        holder.itemView.setTag(R.id.riv_result_image, coverTarget)

        // Passing the ImageView lets Glide cancel that view's previous request. The one-fifth size
        // keeps the blur cheap.
        Glide.with(holder.itemView.context)
            .asBitmap()
            .load(item.currentUrl)
            .override((DensityUtils.screenWidth() / 5), (DensityUtils.screenHeight() / 5))
            .transform(
                BlurTransformation(
                    50, context = BaseApplication.getApplication()
                )
            ).into(imageView)
    }

    /**
     * Payload-based binds leave the views unchanged here. Any visible change needs the full
     * convert.
     */
    override fun convert(holder: BaseViewHolder, item: ResultImageBean, payloads: List<Any>) {
    }
}
