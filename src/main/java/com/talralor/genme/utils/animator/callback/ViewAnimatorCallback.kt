package com.talralor.genme.utils.animator.callback

import android.view.View
import app.service.ServiceLookup

/**
 * 控件转场动画能力抽象层
 * */
interface ViewAnimatorCallback {

    /**
     * 执行控件的进场动画
     * @param views 需要进场动画的控件对象
     * */
    fun animateIn(vararg views: View)

    /**
     * 执行控件的出场动画
     * @param views 需要出场动画的控件对象
     * */
    fun animateOut(vararg views: View)

    companion object {
        /**
         * 从 [target] 获取 [ViewAnimatorCallback] 实例：本身即是实现时直接返回，否则通过 [ServiceLookup] 查找
         * @param target 任意对象
         * @return [ViewAnimatorCallback] 实例对象，获取不到时为 null
         * */
        fun fromObject(target: Any?): ViewAnimatorCallback? {
            // A direct implementation wins over lookup. A lookup result of another type, or null,
            // gives null.
            if (target == null) return null
            if (target is ViewAnimatorCallback) return target
            if (target is ServiceLookup) {
                val service = target.lookup(ViewAnimatorCallback::class.java)
                if (service is ViewAnimatorCallback) {
                    return service
                }
            }
            return null
        }
    }
}
