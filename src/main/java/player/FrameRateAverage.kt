/*
 * Accumulates decode, dropped, output and time-difference values per sample and reports their
 * running means. Each add call increments one shared counter, and every getter divides its own sum
 * by that counter. reset clears all sums and the counter together, so a new measurement window
 * starts from zero.
 */
package player

/**
 * 统计播放器帧率信息的工具类
 */
class FrameRateAverage {

    /**
     * 解码帧率的总和
     */
    private var decodeFrameRateSum = 0f

    /**
     * 丢帧率总和
     */
    private var droppedFrameRateSum = 0f

    /**
     * 输出帧率总和
     */
    private var outputFrameRateSum = 0f

    /**
     * 时间差总和
     */
    private var timeDiffSum = 0f

    /**
     * 帧率总和的计数
     */
    private var frameCount = 0

    /**
     * 累加一组帧率值，NaN 不计入总和
     */
    fun add(decode: Float, dropped: Float, output: Float, timeDiff: Float) {
        if (!java.lang.Float.isNaN(decode)) {
            decodeFrameRateSum += decode
        }
        if (!java.lang.Float.isNaN(dropped)) {
            droppedFrameRateSum += dropped
        }
        if (!java.lang.Float.isNaN(output)) {
            outputFrameRateSum += output
        }
        if (!java.lang.Float.isNaN(timeDiff)) {
            timeDiffSum += timeDiff
        }
        // The sample is counted even when some or all of its inputs were NaN, so decode 30
        // followed by NaN gives a sum of 30, a count of 2 and an average of 15.
        frameCount++
    }

    /**
     * 获得解码帧率的平均值
     */
    fun getDecodeFrameRateAvg(): Float = when  {
        // With 0 samples the sum is 0, and with 1 sample it equals that sample, so returning the
        // sum avoids dividing by zero without changing the 1-sample result.
        frameCount > 1 -> decodeFrameRateSum / frameCount
        else -> decodeFrameRateSum
    }

    /**
     * 获得丢帧率的平均值
     */
    fun getDroppedFrameRateAvg():Float = when  {
        frameCount > 1 -> droppedFrameRateSum / frameCount
        else -> droppedFrameRateSum
    }

    /**
     * 获得输出帧率的平均值
     */
    fun getOutputFrameRateAvg():Float = when  {
        frameCount > 1 -> outputFrameRateSum / frameCount
        else -> outputFrameRateSum
    }

    /**
     * 获得时间差的平均值
     */
    fun getTimeDiffAvg():Float = when {
        frameCount > 1 -> timeDiffSum / frameCount
        else -> timeDiffSum
    }

    fun reset() {
        decodeFrameRateSum = 0.0f
        droppedFrameRateSum = 0.0f
        outputFrameRateSum = 0.0f
        timeDiffSum = 0.0f
        frameCount = 0
    }

    override fun toString(): String = "DecodeFrameRateAvg:${getDecodeFrameRateAvg()}," +
            "DroppedFrameRateAvg:${getDroppedFrameRateAvg()}," +
            "OutputFrameRateAvg:${getOutputFrameRateAvg()}," +
            "TimeDiffAvg:${getTimeDiffAvg()}"
}
