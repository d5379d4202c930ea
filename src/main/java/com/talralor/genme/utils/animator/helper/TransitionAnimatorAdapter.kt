/*
 * Adapts a ShareAnimatorManager, attached to the given activity at construction, to the
 * ShareAnimatorCallback interface; every override forwards to one manager method and returns its
 * result unchanged.
 */
package com.talralor.genme.utils.animator.helper

import android.app.Activity
import android.view.View
import com.bumptech.glide.request.RequestOptions
import app.anim.AnimationCallback
import app.anim.ShareAnimatorManager
import com.talralor.genme.data.bean.PreViewInfoBean
import com.talralor.genme.utils.animator.callback.ShareAnimatorCallback

class TransitionAnimatorAdapter(
    activity: Activity
) : ShareAnimatorCallback {

    private val transitionAnimator: ShareAnimatorManager =
        ShareAnimatorManager().apply { attachToActivity(activity) }

    override fun setGlideListener(glideListener: RequestOptions?) {
        transitionAnimator.setRequestOptions(glideListener)
    }

    override fun animateView(alphaView: View, animate: ((Boolean) -> Unit)?) {
        transitionAnimator.animateAlpha(alphaView, animate)
    }

    /**
     * Registering a listener calls startAnimation, so this also begins the transition and should
     * follow prepare.
     */
    override fun setAnimationListener(listener: AnimationCallback?) {
        transitionAnimator.startAnimation(listener)
    }

    override fun prepare(previewInfo: PreViewInfoBean): Boolean {
        return transitionAnimator.setTargetInfo(previewInfo)
    }

    /**
     * stopController clears state through this call, which runs the manager's
     * addContainerToParent.
     */
    override fun clearState() {
        transitionAnimator.addContainerToParent()
    }

    override fun isAnimating(): Boolean {
        return transitionAnimator.isAnimating()
    }

    /**
     * Returns whatever loadShareImage reports for the given bean, image path and preview size.
     */
    override fun playPreview(
        preViewInfoBean: PreViewInfoBean,
        path: String,
        previewWidth: Int,
        previewHeight: Int
    ): Boolean {
        return transitionAnimator.loadShareImage(
            preViewInfoBean,
            path,
            previewWidth,
            previewHeight
        )
    }

}
