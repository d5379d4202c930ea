/*
 * Measures the time from start to stop with System.nanoTime, truncated to milliseconds, and passes
 * it once to the callback given to start.
 */
package app.aigc3

class ElapsedTimer {
    private var startTime: Long = 0L
    private var callback: ((Long) -> Unit)? = null

    fun start(invokeFun: (elapsedMs: Long) -> Unit) {
        this.callback = invokeFun
        startTime = System.nanoTime()
    }

    fun stop(): Long {
        val elapsedMs = (System.nanoTime() - startTime) / 1000000L
        callback?.invoke(elapsedMs)
        callback = null
        return elapsedMs
    }
}
