/*
 * Kotlin helpers for Android views: visibility toggles, margin edits, throttled clicks,
 * RecyclerView visible-range lookups, on-screen visibility tests and short enter and exit
 * animations. Many helpers take a nullable receiver and then do nothing or return 0, false or
 * NO_POSITION. The visibility switches (setGone, setVisible, setInvisible, setVisibleOrGone) all
 * go through setVisibilityIfChanged, and applyCenteredMargins goes through setMargins.
 * getVisiblePositions combines firstVisiblePosition and lastVisiblePosition. isViewVisibleEnough
 * uses the lazily made rectView as its default scratch rect. easyIn starts from the state that
 * StartOutAnimatorAction sets and that easyOut ends in.
 */
package com.talralor.genme.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.widget.Scroll2CenterHelper

import density.DensityUtils
import app.res.ResourceUtils

import kotlin.math.absoluteValue

/**
 * Default scratch rect for isViewVisibleEnough; created on first use and overwritten by every call
 * that relies on the default.
 */
private val rectView: Rect by lazy { Rect() }
/**
 * Hidden-pixel allowance for isViewVisibleEnough, converted from 10 dp once when the top-level
 * values initialize.
 */
private val defaultVisibleThreshold = DensityUtils.dpToPx(10f)
/**
 * Screen size is read once at initialization, so later rotation or resizing is not reflected here.
 */
private val displayWidth: Int = DensityUtils.getScreenWidth()
private val displayHeight: Int = DensityUtils.getScreenHeight()
private val tmpLocation = IntArray(2)

/**
 * Animates no view property itself: it clears any running view animation, feeds a 0 to 1 value to
 * animatedValue over duration ms, and calls end when the set finishes, which Android also reports
 * after a cancel.
 */
fun fakeIn(
    view: View?,
    duration: Long = 300,
    animatedValue: (value: Float) -> Unit = {},
    end: () -> Unit = {},
) {
    view?.clearAnimation()
    val enterAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { animator ->
            animatedValue(animator.animatedValue as Float)
        }
    }
    val enterAnimatorSet = AnimatorSet().apply {
        setDuration(duration)
        playTogether(enterAnimator)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                end()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
    enterAnimatorSet.start()
}

/**
 * Mirror of fakeIn with the value running from 1 down to 0, for callers that apply the change
 * themselves.
 */
fun fakeOut(
    view: View?,
    duration: Long = 300,
    animatedValue: (value: Float) -> Unit = {},
    end: () -> Unit = {},
) {
    view?.clearAnimation()
    val exitAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        addUpdateListener { animator ->
            animatedValue(animator.animatedValue as Float)
        }
    }
    val exitAnimatorSet = AnimatorSet().apply {
        setDuration(duration)
        playTogether(exitAnimator)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                end()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
    exitAnimatorSet.start()
}

/**
 * Returns RecyclerView.NO_POSITION when there is no layout manager or it is of an unhandled kind.
 */
fun RecyclerView.firstVisiblePosition(completelyVisible: Boolean): Int {
    val lm = layoutManager ?: return RecyclerView.NO_POSITION
    return when (lm) {
        is LinearLayoutManager -> if (completelyVisible) {
            lm.findFirstCompletelyVisibleItemPosition()
        } else {
            lm.findFirstVisibleItemPosition()
        }
        is GridLayoutManager -> if (completelyVisible) {
            lm.findFirstCompletelyVisibleItemPosition()
        } else {
            lm.findFirstVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            // One slot per span. The smallest of the span positions that hold an item is the
            // overall first item.
            val firstPositions = IntArray(lm.spanCount)
            if (completelyVisible) {
                lm.findFirstCompletelyVisibleItemPositions(firstPositions)
                    .filter { it != RecyclerView.NO_POSITION }.sorted().firstOrNull()
                    ?: RecyclerView.NO_POSITION
            } else {
                lm.findFirstVisibleItemPositions(firstPositions)
                    .filter { it != RecyclerView.NO_POSITION }.sorted().firstOrNull()
                    ?: RecyclerView.NO_POSITION
            }
        }
        else -> RecyclerView.NO_POSITION
    }
}

fun RecyclerView.lastVisiblePosition(completelyVisible: Boolean): Int {
    val lm = layoutManager ?: return RecyclerView.NO_POSITION
    return when (lm) {
        is LinearLayoutManager -> if (completelyVisible) {
            lm.findLastCompletelyVisibleItemPosition()
        } else {
            lm.findLastVisibleItemPosition()
        }
        is GridLayoutManager -> if (completelyVisible) {
            lm.findLastCompletelyVisibleItemPosition()
        } else {
            lm.findLastVisibleItemPosition()
        }

        is StaggeredGridLayoutManager -> {
            // One slot per span; after sorting, the largest entry is the overall last item, e.g.
            // spans reporting [7, 9, -1] sort to [-1, 7, 9] and give 9.
            val lastPositions = IntArray(lm.spanCount)
            val positions = if (completelyVisible) {
                lm.findLastCompletelyVisibleItemPositions(lastPositions).sorted()
            } else {
                lm.findLastVisibleItemPositions(lastPositions).sorted()
            }
            positions[positions.size - 1]
        }

        else -> RecyclerView.NO_POSITION
    }
}

// Width hidden off screen; negative when the view starts at or left of x = 0
fun View?.horizontalOffset(): Int {
    this ?: return 0
    var offset = 0
    val rect = Rect()
    if (getGlobalVisibleRect(rect)) {
        // Example: a 300 px wide view whose global visible rect is 200 px wide gives 100, or -100
        // when x is 0 or less; a view with no visible part keeps 0.
        offset = width - (rect.right - rect.left)
        if (x <= 0f) offset *= -1
    }
    return offset
}

// Height hidden off screen; negative when the view starts at or above y = 0
fun View?.verticalOffset(): Int {
    this ?: return 0
    var offset = 0
    val rect = Rect()
    if (getGlobalVisibleRect(rect)) {
        // Example: a 400 px tall view showing 150 px gives 250, or -250 when y is 0 or less.
        offset = height - (rect.bottom - rect.top)
        if (y <= 0f) offset *= -1
    }
    return offset
}

fun View?.setGone() {
    setVisibilityIfChanged(View.GONE)
}

fun View?.setVisible() {
    setVisibilityIfChanged(View.VISIBLE)
}

fun View?.setInvisible() {
    setVisibilityIfChanged(View.INVISIBLE)
}

// True when at most [percent] pixels of the view's height are hidden
fun View?.isViewVisibleEnough(
    rect: Rect? = rectView,
    percent: Int = defaultVisibleThreshold
): Boolean {
    this ?: return false
    val visibleRect = rect ?: Rect()
    val isShown = getGlobalVisibleRect(visibleRect)
    // Example: with a 30 px allowance, a 200 px tall view passes when at least 170 px of it are
    // visible; rect is filled in as a side effect.
    return isShown && visibleRect.run {
        (bottom - top) >= (height - percent)
    }
}

/**
 * Only an Activity can count as not alive; any other non-null context is treated as alive.
 */
fun Context?.isContextAlive(): Boolean {
    this ?: return false
    return when (this) {
        is Activity -> {
            !isFinishing && !isDestroyed
        }

        else -> true
    }
}

fun View?.isViewAttached(): Boolean {
    this ?: return false
    // Requires a parent, a window and a live context, so a view whose Activity is finishing counts
    // as not attached.
    return parent != null && isAttachedToWindow && context.isContextAlive()
}

fun View?.isVisible(): Boolean {
    return (this != null && this.visibility == View.VISIBLE)
}

/**
 * The listener is skipped whenever BaseActivity.isFastClick(400L) reports true.
 */
fun View.onClick(listener: (View) -> Unit) {
    setOnClickListener {
        // Ignore rapid repeated clicks
        if (BaseActivity.isFastClick(400L)) {
            return@setOnClickListener
        }
        listener(this)
    }
}

fun View?.postIfAttached(runnable: Runnable) {
    // Attachment is checked again when the runnable runs, since the view can detach or its
    // Activity can finish between posting and execution; a null receiver posts nothing.
    this?.post {
        if (!isViewAttached()) {
            return@post
        }
        runnable.run()
    }
}

// Sets right and bottom margins so that a view of the given size sits centered in the container
fun View?.applyCenteredMargins(
    containerWidth: Int?,
    containerHeight: Int?,
    width: Int?,
    height: Int?,
    offset: Int = DimenUtils.dpToPx(16)
) {
    // Any null size leaves the margins unchanged.
    if (containerWidth == null || containerHeight == null || height == null || width == null) {
        return
    }
    // Halves use integer division; e.g. container 1000x800 and view 200x100 with offset 48 give
    // right margin 400 + 48 = 448 and bottom margin 350 + 48 = 398.
    val halfContainerWidth = containerWidth / 2
    val halfContainerHeight = containerHeight / 2
    val halfWidth = width / 2
    val halfHeight = height / 2
    // A view larger than the container would give a negative gap, so each margin is floored at 0
    // before the offset is added.
    val horizontalMargin = (halfContainerWidth - halfWidth).coerceAtLeast(0)
    val verticalMargin = (halfContainerHeight - halfHeight).coerceAtLeast(0)
    this?.setMargins(rightMargin = horizontalMargin + offset, bottomMargin = verticalMargin + offset)
}

fun RecyclerView?.scrollToCenter(position: Int, smooth: Boolean = true) {
    this?.let {
        // A new Scroll2CenterHelper is created for each call.
        Scroll2CenterHelper().scrollToPosition(position, it, smooth)
    }
}

fun View?.setStatusBarTopMargin() {
    this ?: return
    // The cast requires ConstraintLayout.LayoutParams and throws ClassCastException otherwise;
    // only the top margin changes, to the status bar height.
    val lp = this.layoutParams as ConstraintLayout.LayoutParams
    val margin = StatusBarUtils.getStatusBarHeight() + DimenUtils.dpToPx(0)
    lp.setMargins(lp.leftMargin, margin, lp.rightMargin, lp.bottomMargin)
    // Reassigning layoutParams requests a new layout so the new margin takes effect.
    layoutParams = lp
}

fun View.setOnClickThrottled(
    throttleDuration: Long,
    block: (View) -> Unit
) {
    setOnClickListener {
        // block runs only when isClickTooFrequent reports false for the given throttleDuration.
        if (!isClickTooFrequent(throttleDuration)) {
            block(it)
        }
    }
}

fun View.setOnClickDefault(
    block: (View) -> Unit
) {
    setOnClickListener {
        // Same as setOnClickThrottled with a fixed 500 ms window.
        if (!isClickTooFrequent(500L)) {
            block(it)
        }
    }
}

fun View.roundCorners(radius: Float): View {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            // The radius is capped at half the shorter side, e.g. a 100x40 view asked for 30 uses
            // 20, giving fully rounded ends; the size is read each time the outline is requested,
            // so later resizes are followed.
            val cornerRadius = minOf(view.width, view.height) / 2f
            val finalRadius = minOf(cornerRadius, radius)
            outline?.setRoundRect(0, 0, view.width, view.height, finalRadius)
        }
    }
    // Without clipping, the outline would only shape the shadow, not the drawn content.
    clipToOutline = true
    return this
}

fun View?.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) setVisible() else setGone()
}

fun AppCompatTextView?.highlightText(
    content: String,
    target: String,
    colorRes: Int
) {
    val spannable = SpannableString(content)
    // Only the first occurrence of target is colored, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
    // inserted later at either edge uncolored.
    val startIndex = content.indexOf(target)
    val endIndex = startIndex + target.length
    spannable.setSpan(
        ForegroundColorSpan(ResourceUtils.getColor2(colorRes)),
        startIndex,
        endIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // With a null receiver the span is still built but shown nowhere.
    this?.text = spannable
}

/**
 * Each default reads the current margin, so callers pass only the sides they change, as
 * applyCenteredMargins does with right and bottom.
 */
fun View.setMargins(
    leftMargin: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    topMargin: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    rightMargin: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottomMargin: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    // Unlike the defaults, this cast throws when the layout params are not MarginLayoutParams.
    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.leftMargin = leftMargin
    layoutParams.topMargin = topMargin
    layoutParams.rightMargin = rightMargin
    layoutParams.bottomMargin = bottomMargin
    // Setting the params again requests a layout so the new margins apply.
    setLayoutParams(layoutParams)
}

/** Sets the start margin (e.g. a tip's offset to its target), keeping the others. */
fun View.updateMargin(start: Int) {
    // Views without margin params are left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = start
    layoutParams = params
}

/**
 * Restores interaction; with fade true alpha returns to 1, with fade false alpha is left as it is.
 */
fun View?.enableView(fade: Boolean) {
    this ?: return
    isClickable = true
    isFocusable = true
    isEnabled = true
    if (fade) {
        alpha = 1f
    }
}

/**
 * Blocks clicks, focus and enabled state; with fade true the view is dimmed to 0.6 alpha.
 */
fun View?.disableView(fade: Boolean) {
    this ?: return
    isClickable = false
    isFocusable = false
    isEnabled = false
    if (fade) {
        alpha = 0.6f
    }
}

/**
 * Writes [first, last] into outRange when it has at least two slots, otherwise into a new array;
 * with inRect, last is pulled back to the last item whose view is actually on screen.
 */
fun RecyclerView.getVisiblePositions(
    completelyVisible: Boolean,
    inRect: Boolean,
    outRange: IntArray?,
): IntArray {
    val range = if (outRange == null || outRange.size < 2) {
        IntArray(2)
    } else {
        outRange
    }
    val first = firstVisiblePosition(completelyVisible)
    var last = lastVisiblePosition(completelyVisible)
    if (inRect) {
        val rect = Rect()
        val layoutManager = layoutManager
        if (layoutManager != null) {
            // Step back from the last position while its view is laid out but off screen
            while (true) {
                // A null view ends the walk as well, leaving last on that position.
                val itemView = layoutManager.findViewByPosition(last)
                if (itemView == null || itemView.getGlobalVisibleRect(rect)) {
                    break
                }
                last--
            }
        }
    }
    range[0] = first
    range[1] = last
    return range
}

fun View?.animateAlpha(
    itp: Interpolator = easeOutInterpolator,
    duration: Long = 300,
    start: Float = 1f, end: Float = 0f
) {
    // Animates the alpha property from start to end; the defaults fade out from 1 to 0 over 300 ms
    // on easeOutInterpolator.
    val alphaAnimation = ObjectAnimator.ofFloat(this, "alpha", start, end).apply {
        setDuration(duration)
        setInterpolator(itp)
    }
    alphaAnimation.start()
}

fun <T : View> findViewByIdSafe(id: Int?, rootView: View): T? {
    // A null or 0 id returns null without searching rootView.
    return if (id == null || id == 0) {
        null
    } else {
        rootView.findViewById(id)
    }
}

fun View.isViewVisibleByPercent(percent: Int, index: Int): Boolean {
    // A 0 threshold passes without measuring.
    if (percent == 0) {
        return true
    }
    val rect = Rect()
    // getLocalVisibleRect returns false when no part of the view is visible.
    if (!getLocalVisibleRect(rect)) {
        return false
    }
    val h = height.toDouble()
    val w = width.toDouble()
    val l = rect.left.toDouble()
    val t = rect.top.toDouble()
    val r = rect.right.toDouble()
    val b = rect.bottom.toDouble()
    val absw = r - l
    val absh = b - t
    // Visible area over full area, as a percent; e.g. a 200x100 view showing 200x50 gives 100 *
    // 10000 / 20000 = 50, so it passes for percent up to 50.
    val p = 100 * (absw.absoluteValue * absh.absoluteValue.toFloat() / (h * w))
    val v = p >= percent
    // The measurements are logged with index only when AppConfigHelper.isNetworkModeOne() is true.
    if (AppConfigHelper.isNetworkModeOne()) {
        Debug.b(
            "boundsCheck,index=$index p=$p v=$v h=$h w=$w l=$l t=$t r=$r b=$b absw=$absw absh=$absh"
        )
    }
    return v
}

fun View?.setVisibilityIfChanged(visibility: Int) {
    // Skips the call when visibility already matches; for a null receiver the comparison is true
    // but the safe call does nothing.
    if (this?.getVisibility() != visibility) {
        this?.setVisibility(visibility)
    }
}

/**
 * Cubic Bézier from (0,0) to (1,1) with control points (0.3, 0.9) and (0.7, 1), rising fast then
 * settling slowly; easeOutInterpolator uses the same curve.
 */
private val easyInInterpolator = PathInterpolator(0.3f, 0.9f, 0.7f, 1f)

private val easeOutInterpolator = PathInterpolator(0.3f, 0.9f, 0.7f, 1f)

/**
 * Entrance from the 0.7 scale and 0 alpha state: scale goes from 0.7 to 1 and is also reported to
 * animatedValue, while alpha goes from 0 to 1 on the view and on otherView.
 */
fun View?.easyIn(
    interpolator: Interpolator = easyInInterpolator,
    duration: Long = 250,
    animatedValue: (value: Float) -> Unit = {},
    otherView: View? = null
) {
    this?.clearAnimation()
    val enterScaleAnimator = ValueAnimator.ofFloat(0.7f, 1f).apply {
        addUpdateListener { animator ->
            val scale = animator.animatedValue as Float
            animatedValue(scale)
            this@easyIn?.scaleX = scale
            this@easyIn?.scaleY = scale
        }
    }
    val enterAlphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { animator ->
            this@easyIn?.alpha = animator.animatedValue as Float
            otherView?.run {
                alpha = animator.animatedValue as Float
            }
        }
    }
    // Only the scale animator gets the custom curve; the alpha animator keeps ValueAnimator's
    // default interpolator, and the set's duration applies to both.
    enterScaleAnimator.interpolator = interpolator
    val enterAnimatorSet = AnimatorSet().apply {
        setDuration(duration)
        playTogether(enterScaleAnimator, enterAlphaAnimator)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
    enterAnimatorSet.start()
}

/**
 * Reverse of easyIn, by default 150 ms: scale goes from 1 to 0.7 and alpha from 1 to 0 on the view
 * and otherView, then block runs when the set ends, which Android also reports after a cancel.
 */
fun View?.easyOut(
    interpolator: Interpolator = easeOutInterpolator,
    otherView: View? = null,
    duration: Long = 150,
    block: () -> Unit = {},
) {
    this?.clearAnimation()
    val exitScaleAnimator = ValueAnimator.ofFloat(1f, 0.7f).apply {
        addUpdateListener { animator ->
            this@easyOut?.scaleX = animator.animatedValue as Float
            this@easyOut?.scaleY = animator.animatedValue as Float
        }
    }
    val exitAlphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        addUpdateListener { animator ->
            this@easyOut?.alpha = animator.animatedValue as Float
            otherView?.run {
                alpha = animator.animatedValue as Float
            }
        }
    }
    // As in easyIn, the curve applies to scale only.
    exitScaleAnimator.interpolator = interpolator
    val exitAnimatorSet = AnimatorSet().apply {
        setDuration(duration)
        playTogether(exitScaleAnimator, exitAlphaAnimator)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                block()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }
    exitAnimatorSet.start()
}
