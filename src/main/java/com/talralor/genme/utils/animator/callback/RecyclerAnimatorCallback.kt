/*
 * Describes how a RecyclerView screen supplies views, item sizes and hooks to a shared-element
 * transition, with default implementations in the nested Defaults object. createPreviewInfo builds
 * a PreViewInfoBean from a view holder's views and the item's original size. createPreviewInfoAt
 * instead maps the item's original size through a scale matrix into a target box to get the
 * on-screen size and offset. Each path calls its hook once the bean is filled, and stopController
 * clears the controller's state only while the callback reports itself available.
 */
package com.talralor.genme.utils.animator.callback

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.data.bean.PreViewInfoBean
import com.talralor.genme.utils.ScaleUtils
import kotlin.math.roundToInt

/**
 * 动画播放器回调接口
 *
 * @property getController() 获取控制器
 * @property getImageView()  拿到要动画的图片 View
 * @property createPreviewInfo() 拿到预览页面的必要信息
 * @property getScaleType 拿到图片的缩放类型
 *
 */
interface RecyclerAnimatorCallback<T> {
    fun getController(): ShareAnimatorCallback?

    fun isAvailable(): Boolean

    fun getImageView(viewHolder: RecyclerView.ViewHolder): ImageView?
    fun getItemView(viewHolder: RecyclerView.ViewHolder): View?
    fun getViewSize(v: View): Pair<Int, Int> = Pair(v.width, v.height)
    /**
     * 按给定宽高创建 PreViewInfoBean 对象。
     */
    fun createPreviewInfoAt(t: T, width: Int, height: Int): PreViewInfoBean? =
        RecyclerAnimatorCallbackDefaults.createTransformedPreviewInfo(this, t, width, height)

    /**
     * The default fills the bean from the holder's item view and the views returned by
     * getImageView and getItemView; a null item leaves originalWidth and originalHeight at 0.
     */
    fun createPreviewInfo(viewHolder: RecyclerView.ViewHolder, t: T?): PreViewInfoBean =
        RecyclerAnimatorCallbackDefaults.createPreviewInfoFromHolder(this, viewHolder, t)

    fun getScaleType(): ImageView.ScaleType

    /**
     * Supplies the box the scale matrix fits the image into; the default is an empty Rect with all
     * edges at 0.
     */
    fun getTargetRect(t: T, width: Int, height: Int): Rect =
        RecyclerAnimatorCallbackDefaults.createEmptyRect(this, t, width, height)

    /**
     * These are extension members, so the defaults call them inside with(callback) to bring them
     * into scope.
     */
    fun T.getOriginalHeight(): Int
    fun T.getOriginalWidth(): Int

    fun getOrientation2(): Int

    fun onPositionChanged(position: Int) {}

    fun onAnimationStart() {}

    fun onAnimationReset() {}

    fun setCurrentPosition(position: Int) {}

    fun onPreviewInfoCreated(preViewInfoBean: PreViewInfoBean, t: T?) {}

    fun onPreviewInfoReady(preViewInfoBean: PreViewInfoBean, t: T, width: Int, height: Int) {}

    fun onPositionInvalid(position: Int) {}

    fun getRequestListener(): RequestOptions? = null

    object RecyclerAnimatorCallbackDefaults {
        fun <T> createPreviewInfoFromHolder(
            callback: RecyclerAnimatorCallback<T>,
            viewHolder: RecyclerView.ViewHolder,
            t: T?
        ): PreViewInfoBean {
            return PreViewInfoBean(
                viewHolder.itemView,
                callback.getImageView(viewHolder),
                callback.getItemView(viewHolder)
            ).apply {
                orientation = callback.getOrientation2()
                originalWidth = t?.let { with(callback) { it.getOriginalWidth() } } ?: 0
                originalHeight = t?.let { with(callback) { it.getOriginalHeight() } } ?: 0
            }.also {
                // The hook runs after orientation and both original sizes are set, so
                // implementations see a filled bean.
                callback.onPreviewInfoCreated(it, t)
            }
        }

        fun <T> createTransformedPreviewInfo(
            callback: RecyclerAnimatorCallback<T>,
            t: T,
            width: Int,
            height: Int
        ): PreViewInfoBean = with(callback) {
            val rect = callback.getTargetRect(t, width, height)
            val rectF = RectF()

            // Starts as the item's full original size at the origin; mapRect then replaces it with
            // its bounds after scaling and translation.
            rectF.set(
                0f,
                0f,
                t.getOriginalWidth().toFloat(),
                t.getOriginalHeight().toFloat()
            )

            // 根据缩放类型计算矩阵
            val scaleMatrix = ScaleUtils.calculateMatrix(
                height,
                width,
                t.getOriginalWidth(),
                t.getOriginalHeight(),
                rect,
                callback.getScaleType()
            )

            // 将矩阵应用到矩形上，得到变换后的矩形
            scaleMatrix.mapRect(rectF)

            // Example: if the matrix scales by 0.5 and translates by (10, 20), a 200 by 100
            // original becomes the rect (10, 20, 110, 70), giving width 100, height 50 and
            // location [10, 20], each rounded to whole pixels.
            PreViewInfoBean().apply {
                orientation = callback.getOrientation2()
                this.width = rectF.width().roundToInt()
                this.height = rectF.height().roundToInt()

                location[0] = rectF.left.roundToInt()
                location[1] = rectF.top.roundToInt()

                originalWidth = t.getOriginalWidth()
                originalHeight = t.getOriginalHeight()
            }.also {
                // The hook gets the target width and height passed in, not the mapped ones, and
                // runs after all fields are set.
                callback.onPreviewInfoReady(it, t, width, height)
            }
        }

        /**
         * The item and sizes are ignored, and every call returns a new empty Rect.
         */
        fun <T> createEmptyRect(
            callback: RecyclerAnimatorCallback<T>,
            t: T?,
            width: Int,
            height: Int
        ): Rect {
            return Rect()
        }

        fun <T> stopController(callback: RecyclerAnimatorCallback<T>) {
            // Returns without touching the controller when the callback is not available; a null
            // controller is skipped as well.
            if (callback.isAvailable().not()) {
                return
            }
            callback.getController()?.apply {
                clearState()
            }
        }

        /**
         * This hook and the ones below have empty bodies, so the ViewPager defaults that forward
         * to onPreviewStart and onPreviewInfoSet have no effect while these stay empty.
         */
        fun <T> onPositionSelected(callback: RecyclerAnimatorCallback<T>, position: Int) {
            // 默认什么都不做
        }

        fun <T> onPreviewStart(callback: RecyclerAnimatorCallback<T>, position: Int) {
            // 默认什么都不做
        }

        fun <T> onPreviewEnd(callback: RecyclerAnimatorCallback<T>, position: Int) {
            // 默认什么都不做
        }

        fun <T> onPreviewReset(callback: RecyclerAnimatorCallback<T>) {
            // 默认什么都不做
        }

        fun <T> onPreviewInfoSet(
            callback: RecyclerAnimatorCallback<T>,
            preViewInfoBean: PreViewInfoBean,
            t: T?
        ) {
            // 默认什么都不做
        }

        fun <T> onPreviewInfoUpdated(
            callback: RecyclerAnimatorCallback<T>,
            preViewInfoBean: PreViewInfoBean,
            t: T?,
            width: Int,
            height: Int
        ) {
            // 默认什么都不做
        }
    }
}
