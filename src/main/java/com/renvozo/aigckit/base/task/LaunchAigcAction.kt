/*
 * Zero-argument action that hands its stored task state to the effect task's final AIGC start.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.base.sdk.TaskState

class LaunchAigcAction(
    private val effectTask: AIGCEffectTask,
    private val launcherParam: TaskState
) : () -> Unit {
    override fun invoke() {
        effectTask.onFinalStartAigc(launcherParam)
    }
}
