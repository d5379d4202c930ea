/*
 * Draws a Lottie animation inside a centred region of the view, punches a transparent rectangle
 * out of its middle, and outlines that hole with a dashed border whose opacity pulses with
 * animation progress. setScreenExpand stores the geometry and mode, and onDraw uses the mode to
 * choose how the hole and region sizes are derived. Both drawing paths end in drawLottieFrame,
 * which draws the animation, clears the hole, then strokes the dashed rectangle. The lazily
 * created drawable forwards its lifecycle events, and on each update it recomputes the dash alpha
 * and requests a redraw.
 */
package com.airbnb.lottie

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ExpandScale
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandPreviewData
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandType
import com.talralor.genme.utils.DimenUtils

/**
 * Draws nothing until setScreenExpand supplies a mode other than "0" and the drawable has been
 * started with playAnimation.
 */
class ScreenGenerateAnimViewMyxj @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives only the start, end and cancel callbacks from the drawable; repeat events are not
     * forwarded.
     */
    var animatorListener: Animator.AnimatorListener? = null
    /**
     * Invoked at the end of every drawLottieFrame call, so it fires once per redraw in either
     * drawing mode, not once per animation.
     */
    var onFrameDrawFinishListener: (() -> Unit)? = null

    /**
     * 自由比例的左上角点
     */
    private var leftTopPointFRate: PointF? = null

    /**
     * 自由比例的右下角点
     */
    private var rightBottomRate: PointF? = null

    /**
     * 屏蔽扩展自定义比例
     */
    private var expandEntity: ScreenExpandPreviewData? = null

    private val strokeWidth = DimenUtils.dp(1f)

    private val dashPath = Path()
    private val dashRect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Number of fade-in/fade-out pulses the dashed border makes over one full pass of animation
     * progress from 0 to 1.
     */
    private var segmentCount: Int = 3

    /**
     * 扩展自定义类型
     */
    @ScreenExpandType
    private var screenExpandType: String = "0"
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    /**
     * CLEAR ignores the paint colour, so the blue has no visible effect; this paint only erases
     * pixels to transparent.
     */
    private val clearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.BLUE
        xfermode = clearXfermode
    }
    private val borderRect = RectF()
    private val clipRect = RectF()
    /**
     * Created on first use, so the listeners and callback below are attached before any play,
     * cancel or draw call reaches the drawable.
     */
    private val lottieDrawableMyxj: LottieDrawable by lazy {
        val lottieDrawable = LottieDrawable()
        lottieDrawable.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animatorListener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorListener?.onAnimationEnd(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                animatorListener?.onAnimationCancel(animation)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        // Every progress change updates the dash alpha before invalidating, so the border fade
        // stays in step with the animation frame.
        lottieDrawable.addAnimatorUpdateListener { anim ->
            val progress = lottieDrawable.progress
            updateDashAlpha(progress)
            invalidate()
        }
        // Routes the drawable's own redraw requests to this view; scheduling is left empty.
        lottieDrawable.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) {
                invalidate()
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            }

            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            }
        }
        lottieDrawable
    }

    init {
        // A software layer makes the CLEAR paint erase to transparency within this view instead of
        // leaving a dark hole on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.strokeCap = Paint.Cap.ROUND // 设置线条端点形状为圆形
        strokePaint.strokeJoin = Paint.Join.ROUND // 设置线条连接为圆形
        // 设置虚线效果（实线:虚线 = 6:4）
        strokePaint.pathEffect = DashPathEffect(
            floatArrayOf(DimenUtils.dp(6f), DimenUtils.dp(4f)), 0f
        )
        if (isInEditMode) {
            strokePaint.color = Color.GRAY
        } else {
            strokePaint.color = context.resources.getColor(R.color.video_edit__color_BaseOpacityWhite30)
        }
        // Starts fully transparent, so the dashed border stays hidden until the first animator
        // update sets an alpha.
        strokePaint.alpha = 0
    }

    private fun drawRatioFrame(canvas: Canvas) {
        val temp = leftTopPointFRate
        if (temp == null) {
            return
        }
        val temp2 = rightBottomRate
        if (temp2 == null) {
            return
        }
        //获取矩形的宽高
        val scaleWidth = width - width * temp.x - (width - width * temp2.x)
        // Together with the line above, this reduces to view size times (right rate minus left
        // rate); e.g. width 1000, x rates 0.1 and 0.9 give 800.
        val scaleHeight = height - height * temp.y - (height - height * temp2.y)
        // The hole and dashed border are the selected region shrunk by 1.25; e.g. 800 becomes 640.
        var sampleWidth = scaleWidth / 1.25f
        var sampleHeight = scaleHeight / 1.25f
        var lineOffectX = scaleWidth + DimenUtils.dp(2f)
        var lineOffectY = scaleHeight + DimenUtils.dp(2f)
        if (screenExpandType == "0.125" || screenExpandType == "0.05") {
            lineOffectX = scaleWidth + DimenUtils.dp(2f)
            lineOffectY = scaleHeight + DimenUtils.dp(2f)
        }

        // The animation area is the region plus dp(4) in total, so it extends slightly past the
        // region on each side.
        var frameAnimWidth = lineOffectX + DimenUtils.dp(2f)
        var frameAnimHeight = lineOffectY + DimenUtils.dp(2f)

        drawLottieFrame(canvas, frameAnimWidth, frameAnimHeight, sampleWidth, sampleHeight)
    }

    //绘制虚线框 w h 虚线框的宽高
    private fun drawDashedRect(canvas: Canvas, w: Int, h: Int) {
        // Centres the rectangle on the view itself, not on the translated animation area, which is
        // also centred, so the two line up.
        canvas.save()
        // 将坐标系平移到中心点
        canvas.translate(width / 2f, height / 2f)
        dashPath.reset()
        // 计算小矩形的边界
        dashRect.left = -w / 2f
        dashRect.top = -h / 2f
        dashRect.right = w / 2f
        dashRect.bottom = h / 2f
        dashPath.addRect(dashRect, Path.Direction.CCW)
        // 绘制小矩形
        canvas.drawPath(dashPath, strokePaint)
        canvas.restore()

    }

    //绘制等比例
    private fun drawEqualScale(canvas: Canvas) {
        // Without preview data the equal-scale mode draws nothing.
        val expandData = expandEntity ?: return
        val scaleHeightRate = expandData.previewImageHeight * 1.0f / expandData.previewImageWidth
        var width = width.toFloat()
        var height = height.toFloat()
        val viewHeightRate = height * 1.0f / width

        var scaleWidth: Float
        var scaleHeight: Float

        // Fits the preview aspect into the view; e.g. a 1000x2000 view (rate 2) and a 1000x500
        // image (rate 0.5) fit the width, giving 1000x500.
        if (viewHeightRate - scaleHeightRate > 0) {
            scaleWidth = this.width * 1.0f
            scaleHeight = scaleWidth * scaleHeightRate
        } else {
            scaleHeight = this.height * 1.0f
            scaleWidth = scaleHeight / scaleHeightRate
        }

        // 虚线框尺寸 = 预览尺寸 / 缩放倍率
        val scale = with(ExpandScale) { expandData.equalScaleRate.computeScale() }
        // The hole is the fitted preview divided by the scale from ExpandScale, so larger scale
        // values give a smaller hole.
        val sampleWidth = scaleWidth * 1.0f / scale
        val sampleHeight = scaleHeight * 1.0f / scale
        val frameAnimWidth = scaleWidth + DimenUtils.dp(2f)
        val frameAnimHeight = scaleHeight + DimenUtils.dp(2f)
        drawLottieFrame(canvas, frameAnimWidth, frameAnimHeight, sampleWidth, sampleHeight)
    }

    /**
     * w h 动画绘制区域的宽高
     * sampleWidth sampleHeight 中间清空区域及虚线框的宽高
     */
    private fun drawLottieFrame(canvas: Canvas, w: Float, h: Float, sampleWidth: Float, sampleHeight: Float) {
        canvas.save()
        // Offsets that centre a w by h area in the view; the translate makes all following
        // coordinates local to that area.
        val prevFrameX = ((width / 2f) - (w / 2f))
        val prevFrameY = ((height / 2f) - (h / 2f))
        canvas.translate(prevFrameX, prevFrameY)
        clipRect.apply {
            left = 0f
            top = 0f
            right = w
            bottom = h
        }
        // Clipping keeps the animation and the clear operation inside the w by h area.
        canvas.clipRect(clipRect)
        canvas.save()
        try {
            // Bounds are reset on every draw so the animation always stretches to the current area
            // size; drawing failures are only logged.
            lottieDrawableMyxj.setBounds(0, 0, w.toInt(), h.toInt())
            lottieDrawableMyxj.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        canvas.restore()
        // Centres the hole inside the animation area in local coordinates.
        borderRect.apply {
            left = (w / 2f) - (sampleWidth / 2f)
            top = (h / 2f) - (sampleHeight / 2f)
            right = left + sampleWidth
            bottom = top + sampleHeight
        }
        // Erases the animation pixels under the hole, leaving the middle of the frame see-through.
        canvas.drawRect(borderRect, clearPaint)
        canvas.restore()
        // Drawn after the outer restore so the dashed border is not clipped or erased and sits in
        // view coordinates.
        drawDashedRect(canvas, sampleWidth.toInt(), sampleHeight.toInt())
        onFrameDrawFinishListener?.invoke()
    }

    // 基于进度更新虚线透明度
    private fun updateDashAlpha(progress: Float) {
        // 每段虚线周期 = 总时间 / 段数
        val cycleDuration = 1.0f / segmentCount
        // 每段中渐现与渐隐各占一半
        val fadeRatio = cycleDuration / 2

        // 计算在当前段内的进度
        val segmentProgress = progress - (progress / cycleDuration).toInt() * cycleDuration

        // 计算alpha值
        val alpha = if (segmentProgress < fadeRatio) {
            (segmentProgress / fadeRatio).coerceIn(0f, 1f)
        } else {
            // In the second half of a cycle this is how far the fade-out has progressed, clamped
            // to 0 to 1.
            val progress = (segmentProgress - fadeRatio) / fadeRatio
            if (progress < 0f) {
                0f
            } else if (progress > 1f) {
                1f
            } else {
                progress
            }
        }

        // With segmentCount 3 a cycle is 1/3 and each half is 1/6; progress 0.1 gives 0.6 and
        // alpha 153, while progress 0.25 gives 0.5 in the second half and alpha 255 minus 127,
        // which is 128.
        strokePaint.alpha = if (segmentProgress < fadeRatio) {
            (255 * alpha).toInt()
        } else {
            255 - (255 * alpha).toInt()
        }
    }

    fun cancelAnimation() {
        lottieDrawableMyxj.cancelAnimation()
    }

    fun playAnimation() {
        // Rewinds to the first frame so every play starts from the beginning rather than resuming.
        lottieDrawableMyxj.frame = 0
        lottieDrawableMyxj.playAnimation()
    }

    /**
     * Only stores the values and does not invalidate, so they take effect on the next draw,
     * typically the one the animation triggers.
     */
    @JvmOverloads
    fun setScreenExpand(
        leftTopPointFRate: PointF,//自由比例的左上角点
        rightBottomRate: PointF,//自由比例的右下角点
        @ScreenExpandType screenExpandType: String,//屏蔽扩展自定义比例
        expandEntity: ScreenExpandPreviewData?//强制转化比例
    ) {
        this.leftTopPointFRate = leftTopPointFRate
        this.rightBottomRate = rightBottomRate
        this.screenExpandType = screenExpandType
        this.expandEntity = expandEntity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Mode "0" and any unrecognised value draw nothing, so the animation stays invisible even
        // while it runs.
        when (this.screenExpandType) {
            "0" -> {
                // do nothing
                return
            }

            "0.125", "0.05" -> {
                drawRatioFrame(canvas)
            }

            "EQUALSCALECUSTOM" -> {
                drawEqualScale(canvas)
            }

            else -> {}
        }
    }
}
