package mediasource

/** Progress and completion of a channel-config fetch. */
interface ChannelCallback {
    fun onProgress(progress: Int)

    fun onFinished()
}
