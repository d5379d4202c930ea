/*
 * Extends the RecyclerView callback for a ViewPager2 detail screen, adding page lookup and hooks
 * for enter and exit animations. animateToPage is the main path: it checks availability and the
 * position, measures the current page view and builds a preview bean for the item sized to that
 * view. It then hands the bean to the controller and registers a finish listener, which records
 * the pager's current item and picks the enter or exit animation. hidePager clears the controller,
 * makes the pager transparent and stops it from taking input.
 */
package com.talralor.genme.utils.animator.callback

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.anim.AnimationCallback
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.PreViewInfoBean

/**
 * 动画播放器回调接口
 *
 * @property getController() 获取控制器
 * @property getImageView()  拿到要动画的图片 View
 * @property createPreviewInfo() 拿到预览页面的必要信息
 * @property getScaleType 拿到图片的缩放类型
 *
 */
interface ViewPagerAnimatorCallback<T> : RecyclerAnimatorCallback<T> {
    fun getViewPager(): ViewPager2?
    fun getCurrentView(): View?
    fun getItem(position: Int): T?
    fun shouldAnimatePager(): Boolean
    fun animateEnterPage(controller: ShareAnimatorCallback, position: Int)
    fun animateExitPage(controller: ShareAnimatorCallback, position: Int)
    fun getRecyclerView(): RecyclerView?
    fun notifyDetailShown(position: Int) = ViewPagerAnimatorCallbackDefaults.animateToPage(this, position)

    object ViewPagerAnimatorCallbackDefaults {
        fun <T> createPagerPreviewInfo(
            callback: ViewPagerAnimatorCallback<T>, t: T, width: Int,
            height: Int
        ): PreViewInfoBean {
            return RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.createTransformedPreviewInfo(
                callback,
                t,
                width,
                height
            )
        }

        fun <T> onPagerPositionSelected(callback: ViewPagerAnimatorCallback<T>, position: Int) {
            RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPreviewStart(
                callback,
                position
            )
        }

        fun <T> onPagerPreviewInfoSet(
            callback: ViewPagerAnimatorCallback<T>,
            preViewInfoBean: PreViewInfoBean,
            t: T?
        ) {
            RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPreviewInfoSet(
                callback,
                preViewInfoBean,
                t
            )
        }

        fun <T> animateToPage(callback: ViewPagerAnimatorCallback<T>, position: Int) {
            if (callback.isAvailable().not()) {
                return
            }
            // NO_POSITION is reported through onPositionInvalid, while a missing current view or
            // item below returns silently with no hook.
            if (position == RecyclerView.NO_POSITION) {
                callback.onPositionInvalid(position)
                return
            }
            val currentView = callback.getCurrentView() ?: return
            // Holds the current view's width and height from getViewSize, which size the target
            // box of the preview bean; before layout both are 0.
            val location = callback.getViewSize(currentView)
            val item = callback.getItem(position) ?: return

            val previewInfoBean = callback.createPreviewInfoAt(item, location.first, location.second)
            // The default createPreviewInfoAt never returns null, so only an override reaches this
            // branch; the log is written only when the config check passes, but onPositionInvalid
            // is always called.
            if (previewInfoBean == null) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.f("ShareAnimatorFragmentViewPagerCallback获取previewInfoBean为Null，导致无转场动画")
                }
                callback.onPositionInvalid(position)
                return
            }
            // 动画控制器
            val controller = callback.getController()
            controller?.apply {
                // prepare must come before setAnimationListener, because in
                // TransitionAnimatorAdapter registering the listener is what starts the animation.
                prepare(previewInfoBean)
                setAnimationListener(object : AnimationCallback {
                    override fun onAnimationFinish(
                        index: Int,
                        isCanceled: Boolean,
                        animView: View?,
                        group: ViewGroup?
                    ): Boolean {
                        // A cancelled run returns false and skips both page hooks; otherwise the
                        // current position becomes the pager's current item, or 0 with no pager,
                        // and true is returned only when the enter animation is chosen.
                        return if (isCanceled) {
                            false
                        } else {
                            callback.setCurrentPosition(callback.getViewPager()?.currentItem ?: 0)
                            if (callback.shouldAnimatePager()) {
                                callback.animateEnterPage(this@apply, position)
                                true
                            } else {
                                callback.animateExitPage(this@apply, position)
                                false
                            }
                        }
                    }
                })
            }
        }

        fun <T> hidePager(callback: ViewPagerAnimatorCallback<T>) {
            if (callback.isAvailable().not()) {
                return
            }
            // stopController checks availability again, then clears the controller state before
            // the pager is hidden.
            RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.stopController(callback)

            callback.getViewPager()?.apply {
                // The pager stays attached, but it is invisible at alpha 0 and ignores swipes
                // until both settings are changed back.
                alpha = 0f
            }
            callback.getViewPager()?.apply {
                isUserInputEnabled = false
            }
        }

    }

}
