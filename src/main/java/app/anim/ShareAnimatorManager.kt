/*
 * Runs an overlay transition that carries an image from a source position to a target position
 * above an activity's content. attachToActivity must be called first: it inflates the overlay and
 * marks the manager initialized, which loadShareImage and setTargetInfo both require.
 * loadShareImage places the image at its start geometry and setTargetInfo records the end
 * geometry. startAnimation needs both since its last run, hands them to an ExpandTransition driven
 * by a reused ValueAnimator, then clears them. animateAlpha separately fades a view in and removes
 * the overlay when done.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.PreViewInfoBean
import com.talralor.genme.framework.R
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.ScaleUtils
import kotlin.jvm.internal.Ref

class ShareAnimatorManager {

    companion object {
        private const val TAG = "ShareAnimatorManager"

        private const val ANIM_DURATION = 300L
    }

    private var containerLayout: FrameLayout? = null
    private var shareView: ImageView? = null
    private var extraView: ImageView? = null

    private var startInfo: PreViewInfoBean? = null
    private var endInfo: PreViewInfoBean? = null

    private var contentView: ViewGroup? = null

    /**
     * These three flags gate startAnimation. loaded and targetReady are cleared after every
     * started run, so each run needs a new load and a new target.
     */
    @Volatile
    private var initialized = false

    @Volatile
    private var loaded: Boolean = false

    @Volatile
    private var targetReady: Boolean = false

    private var requestOptions: RequestOptions? = null

    private var alphaAnimator: ValueAnimator? = null

    private var moveAnimator: ValueAnimator? = null
    private var moveUpdater: ExpandTransition? = null
    private var moveListener: TransitionListener? = null

    private fun updateAlpha(alphaView: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        alphaView.alpha = value
    }

    /**
     * Moves the extra view to the info's absolute margins and undoes any translation left from a
     * previous run. A drawable background is applied after a color, so the drawable wins when both
     * are set; when neither is set, the old background is cleared.
     */
    private fun applyExtraViewInfo(info: PreViewInfoBean) {
        extraView?.let {
            it.alpha = 1f
            val layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.leftMargin = info.extraViewLocation[0]
            layoutParams.topMargin = info.extraViewLocation[1]
            layoutParams.width = info.extraViewWidth
            layoutParams.height = info.extraViewHeight
            it.translationX = 0f
            it.translationY = 0f
            val bgColor = info.extraViewBackgroundColor
            if (bgColor != null) {
                it.setBackgroundColor(bgColor)
            }
            val background = info.extraViewBackground
            if (background != null) {
                it.background = background
            }
            if (info.extraViewBackground == null && info.extraViewBackgroundColor == null) {
                it.background = null
            }
        }
    }

    fun loadShareImage(infoBean: PreViewInfoBean, imagePath: String, activityWidth: Int, activityHeight: Int): Boolean {
        if (!initialized) {
            return false
        }
        // Any running transition or fade is cancelled first so it cannot keep moving views that
        // are about to be repositioned.
        if (moveAnimator?.isRunning == true) {
            moveAnimator?.cancel()
        }
        if (alphaAnimator?.isRunning == true) {
            alphaAnimator?.cancel()
        }
        containerLayout?.alpha = 1f
        shareView?.let {
            it.alpha = 1f
            val layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.leftMargin = infoBean.location[0]
            layoutParams.topMargin = infoBean.location[1]
            layoutParams.width = infoBean.width
            layoutParams.height = infoBean.height
            it.translationX = 0f
            it.translationY = 0f
            it.scaleType = infoBean.scaleType
        }
        applyExtraViewInfo(infoBean)
        this.startInfo = infoBean
        // The thumbnail is shown directly only when no custom request options are set; otherwise
        // it becomes the Glide placeholder while the file loads.
        if (infoBean.thumbnail != null && requestOptions == null) {
            shareView?.setImageDrawable(infoBean.thumbnail)
        } else {
            val options = requestOptions ?: RequestOptions()
            var w = infoBean.width
            var h = infoBean.height
            // When the original size is known and real activity dimensions are given, the decode
            // size comes from ScaleUtils, whose first value is used as the height and second as
            // the width. Otherwise the view's own size is used.
            if (infoBean.hasOriginalSize() && activityWidth != -1 && activityHeight != -1) {
                val scale = ScaleUtils.calculateScaledSize(
                    activityWidth, activityHeight, infoBean.originalWidth, infoBean.originalHeight, infoBean.targetScaleType
                )
                h = scale.first
                w = scale.second
            }
            var opt = options.override(w, h)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "oriW:$w,oriH:$h")
            }
            if (infoBean.thumbnail != null) {
                opt = opt.placeholder(infoBean.thumbnail)
            }
            shareView?.let { view ->
                GlideExt.getRequestManager(view.context)?.asBitmap()?.load(GlideExt.toFileUri(imagePath))?.apply(opt)?.into(view)
            }
        }
        loaded = true
        return loaded
    }

    fun setTargetInfo(infoBean: PreViewInfoBean): Boolean {
        if (!initialized) {
            return false
        }
        this.targetReady = true
        this.endInfo = infoBean
        return targetReady
    }

    fun isAnimating(): Boolean {
        return moveAnimator?.isRunning == true || alphaAnimator?.isRunning == true
    }

    fun attachToActivity(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.share_animator_layout, null)
        containerLayout = view.findViewById(R.id.fl_share_container)
        containerLayout?.setOnClickListener(::onContainerClick)
        shareView = view.findViewById(R.id.iv_share_view)
        extraView = view.findViewById(R.id.iv_share_extra_view)
        // Zero pivots make any scaling grow from the top-left corner, matching the margin-based
        // positioning.
        shareView?.pivotX = 0f
        shareView?.pivotY = 0f
        extraView?.pivotX = 0f
        extraView?.pivotY = 0f
        contentView = activity.window.decorView.findViewById(android.R.id.content)

        // A placeholder end state that carries only the activity's requested orientation until
        // setTargetInfo replaces it.
        endInfo = PreViewInfoBean().apply {
            orientation = activity.requestedOrientation
        }

        initialized = true
    }

    private fun onContainerClick(view: View?) {
    }

    /**
     * Fades the given view from transparent to opaque over 300 ms, cancelling any fade still
     * running. Either way the overlay is removed from the content view, and the callback receives
     * true if the fade was cancelled or false if it completed.
     */
    fun animateAlpha(alphaView: View, onAnimatorEnd: ((Boolean) -> Unit)?) {
        if (alphaAnimator?.isRunning == true) {
            alphaAnimator?.cancel()
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // set on cancel so that the end callback is not delivered a second time
        val isCancel = Ref.BooleanRef()
        animator.duration = ANIM_DURATION
        animator.addUpdateListener { anim ->
            updateAlpha(alphaView, anim)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                contentView?.removeView(containerLayout)
                onAnimatorEnd?.invoke(true)
                isCancel.element = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (isCancel.element) {
                    return
                }
                contentView?.removeView(containerLayout)
                onAnimatorEnd?.invoke(false)
            }
        })
        alphaAnimator = animator
        animator.start()
    }

    fun startAnimation(callback: AnimationCallback?) {
        // If setup is incomplete, the method reports an immediate finish with 0 and true instead
        // of animating.
        if (!initialized || !loaded || !targetReady) {
            callback?.onAnimationFinish(0, true)
            return
        }
        val start = startInfo ?: return
        val end = endInfo ?: return
        val parent = contentView ?: return
        val layout = containerLayout ?: return
        addContainerToParent()
        // The transition, listener and animator are built once and reused. The animator keeps the
        // first transition and listener instances, so later runs only reconfigure them.
        if (moveUpdater == null) {
            moveUpdater = ExpandTransition()
        }
        moveUpdater?.configure(start, end)
        moveUpdater?.setViews(shareView, extraView)
        moveUpdater?.setTargetView(start.preView)
        moveUpdater?.setProgressListener(callback)
        if (moveListener == null) {
            moveListener = TransitionListener(layout, parent, start.preView, callback)
        } else {
            moveListener?.reset(layout, parent, start.preView, callback)
        }
        if (moveAnimator == null) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = ANIM_DURATION
            animator.addUpdateListener(moveUpdater!!)
            animator.addListener(moveListener!!)
            // The movement starts 100 ms after start is called and then lasts 300 ms.
            animator.startDelay = 100L
            moveAnimator = animator
        }
        moveAnimator?.start()
        // Because these are cleared after starting, a second startAnimation without a new
        // loadShareImage and setTargetInfo just reports an immediate finish.
        loaded = false
        startInfo = null
        targetReady = false
        endInfo = null
    }

    fun setRequestOptions(options: RequestOptions?) {
        this.requestOptions = options
    }

    fun addContainerToParent() {
        containerLayout?.alpha = 1f
        // indexOfChild returns -1 when the overlay is not a child, so the overlay is added only
        // once even if this is called repeatedly.
        if (contentView?.indexOfChild(containerLayout) == -1) {
            containerLayout?.apply {
                contentView?.addView(this)
            }
        }
    }
}
