package com.talralor.genme.utils.coroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

object CoroutinesUtils {
    /**
     * 创建倒计时的 Flow
     *
     * @param total 倒计时的秒数
     * @param onStart 开始倒计时的回调
     * @param onTick 每次计数 tick 回调
     * @param onFinish 最后计时落定的回调
     */
    fun countDownCoroutines(
        total: Int,
        onStart: (() -> Unit)?,
        onTick: (Int) -> Unit,
        onFinish: (() -> Unit)?
    ): Flow<Int> = flow {
        // For total 3 this emits 3, 2, 1, 0, four values in all; a negative total emits nothing
        // but still runs onStart and onFinish.
        for (i in total downTo 0) {
            emit(i)
            // The delay also follows the final 0, so onFinish runs about one second after the last
            // tick.
            delay(1000)
        }
    }.onStart {
        // 在倒计时开始前执行的逻辑
        onStart?.invoke()
    }.onCompletion {
        // 在倒计时完成后执行的逻辑
        onFinish?.invoke()
    }.onEach { tick ->
        // 在每次 tick 时执行的逻辑
        onTick(tick)
    }
}
