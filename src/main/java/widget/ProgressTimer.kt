package widget

import android.os.Handler
import android.os.Looper
import com.renvozo.meipaimv.mediaplayer.controller.MediaPlayerSelector
import listener.PlayerBufferCallback
import ve.PlayerCompletionListener

/**
 * Reports a playing video's position and duration (ms) to its buffer listener every second on the
 * main thread, from the position it starts at, until paused or released.
 */
class ProgressTimer(private var selector: MediaPlayerSelector?, private var position: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var bufferListener: PlayerBufferCallback? = null
    private var completionListener: PlayerCompletionListener? = null
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            report()
            if (running) handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun setBufferListener(listener: PlayerBufferCallback?) {
        bufferListener = listener
    }

    fun setCompletionListener(listener: PlayerCompletionListener?) {
        completionListener = listener
    }

    fun setSelector(selector: MediaPlayerSelector?) {
        this.selector = selector
    }

    fun start() {
        if (running) return
        running = true
        handler.post(tick)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun resume() = start()

    fun seekTo(time: Long) {
        position = time
    }

    fun onSeekComplete() = resume()

    fun onComplete() {
        pause()
        val duration = selector?.getDuration() ?: position
        position = duration
        bufferListener?.onInfo(WHAT_PROGRESS, duration, duration)
        completionListener?.onComplete()
    }

    fun release() {
        pause()
        selector = null
    }

    private fun report() {
        val selector = selector ?: return
        val current = selector.getCurrentPosition()
        if (current > 0) position = current
        bufferListener?.onInfo(WHAT_PROGRESS, position, selector.getDuration())
    }

    companion object {
        /** Units of a position per second (ms). */
        const val UNIT_DIVISOR = 1000L
        const val WHAT_PROGRESS = 1
        private const val INTERVAL_MS = 1000L
    }
}
