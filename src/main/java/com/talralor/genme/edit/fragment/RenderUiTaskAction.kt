/*
 * Defers a UI render step: when invoked, it passes the stored task bean to the fragment's
 * handleTaskBean.
 */
package com.talralor.genme.edit.fragment

import com.renvozo.aigckit.base.bean.AIGCTaskBean

/**
 * 渲染UI执行的动作
 */
internal class RenderUiTaskAction(
        private val fragment: AIGCRecentListFragment,
        private val aIGCTaskBean: AIGCTaskBean

) : Function0<Unit> {
    override fun invoke() {
        fragment.handleTaskBean(aIGCTaskBean)
    }
}
