/*
 * Count-down timer that reports simulated percentage progress to the effect task, ending at 100.
 */
package com.renvozo.aigckit.base.task

import android.os.CountDownTimer

//进度条模拟
class MockProgressTimer(
    private val totalMillis: Long,
    countDownInterval: Long,
    private val effectTask: AIGCEffectTask
) : CountDownTimer(totalMillis, countDownInterval) {
    override fun onFinish() {
        effectTask.onAigcProgress(100)
    }

    override fun onTick(cur: Long) {
        // cur is the time remaining, so a 10000 ms total with 7500 ms left gives 25.
        effectTask.onAigcProgress(((totalMillis - cur) * 100f / totalMillis).toInt())
    }
}
