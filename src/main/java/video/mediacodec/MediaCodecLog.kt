package video.mediacodec

import android.util.Log

/**
 * The log of the hardware video path (decoder, GL surface, player selection), with a switch.
 */
object MediaCodecLog {
    private const val TAG = "MediaCodec"

    @Volatile
    private var enabled = false

    @JvmStatic
    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun isDebugEnabled(): Boolean = enabled

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
