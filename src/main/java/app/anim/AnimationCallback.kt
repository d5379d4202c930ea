package app.anim

import android.view.View
import android.view.ViewGroup

/**
 * onProgress has an empty default, so implementers only need onAnimationFinish. Returning true
 * there means the caller keeps the container in place.
 */
interface AnimationCallback {


    /**
     * 动画过程中，回调动画的进度
     * @param progress Float
     */
    fun onProgress(progress: Float) {

    }

    /**
     * 动画结束回调
     * @param duration Int
     * @param isCancel Boolean
     * @param view View?
     * @param container ViewGroup?
     * @return Boolean
     */
    fun onAnimationFinish(
        duration: Int,
        isCancel: Boolean,
        view: View? = null,
        container: ViewGroup? = null
    ): Boolean
}
