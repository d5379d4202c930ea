package com.talralor.genme.utils.animator.callback

import android.view.View
import app.anim.AnimationCallback
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.data.bean.PreViewInfoBean
import app.service.ServiceLookup

/**
 * Share 动画控制接口
 * */
interface ShareAnimatorCallback {

    /**
     * 设置 Glide 请求使用的 [RequestOptions]
     * @param listener [RequestOptions] 对象
     * */
    fun setGlideListener(listener: RequestOptions?)

    /**
     * 对控件执行动画
     * @param view 执行动画的控件对象
     * @param onFinish 动画结束回调
     * */
    fun animateView(view: View, onFinish: ((Boolean) -> Unit)?)

    /**
     * 设置动画回调
     * @param callback 动画回调
     * */
    fun setAnimationListener(callback: AnimationCallback?)

    /**
     * 准备预览信息
     * @param preViewInfo 预览信息
     * */
    fun prepare(preViewInfo: PreViewInfoBean): Boolean

    /**
     * 清除状态
     * */
    fun clearState()

    /**
     * 播放预览动画
     * @param info 预览信息
     * @param coverPath 封面路径
     * @param viewWidth 宽度
     * @param viewHeight 高度
     * @return 是否开始播放
     * */
    fun playPreview(
        info: PreViewInfoBean,
        coverPath: String,
        viewWidth: Int,
        viewHeight: Int
    ): Boolean

    /**
     * 是否正在播放动画
     * */
    fun isAnimating(): Boolean

    /**
     * Resolves in the same order as ViewAnimatorCallback.fromObject.
     */
    companion object {
        /**
         * 从 [target] 获取 [ShareAnimatorCallback] 实例：本身即是实现时直接返回，否则通过 [ServiceLookup] 查找
         * @param target 任意对象
         * @return [ShareAnimatorCallback] 实例对象，获取不到时为 null
         * */
        fun fromObject(target: Any?): ShareAnimatorCallback? {
            if (target == null) return null
            // An object implementing this interface is returned as is, even if it is also a
            // ServiceLookup.
            if (target is ShareAnimatorCallback) return target
            if (target is ServiceLookup) {
                val service = target.lookup(ShareAnimatorCallback::class.java)
                // The looked-up value is type-checked. Anything else, including null, falls
                // through to null.
                if (service is ShareAnimatorCallback) {
                    return service
                }
            }
            return null
        }
    }
}
