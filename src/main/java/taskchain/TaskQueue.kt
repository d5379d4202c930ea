package taskchain

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs its tasks one after another for a request. The caller hears onComplete with 200 when all
 * needed tasks succeeded, or with the first failure's code; onTimeout when the run takes longer
 * than [timeoutMillis].
 */
class TaskQueue(private val timeoutMillis: Long = 15_000L) {
    private val tasks = ArrayList<TaskBase>()
    private val handler = Handler(Looper.getMainLooper())

    fun add(task: TaskBase) {
        tasks.add(task)
    }

    fun submit(request: TaskRequest, callback: TaskCallback) {
        val finished = AtomicBoolean(false)
        val timeout = Runnable { if (finished.compareAndSet(false, true)) callback.onTimeout() }
        handler.postDelayed(timeout, timeoutMillis)
        val pending = tasks.filter { it.canHandle(request) }
        var failure = 0
        fun runFrom(index: Int) {
            if (index >= pending.size) {
                handler.removeCallbacks(timeout)
                if (finished.compareAndSet(false, true)) {
                    callback.onComplete(if (failure == 0) HttpURLConnection.HTTP_OK else failure)
                }
                return
            }
            pending[index].handleInternal(request, object : TaskCallback {
                override fun onSuccess() = runFrom(index + 1)

                override fun onFailure(code: Int) {
                    if (failure == 0) failure = code
                    runFrom(index + 1)
                }
            })
        }
        runFrom(0)
    }
}
