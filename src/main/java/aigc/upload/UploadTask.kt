/*
 * Holds one upload's cancellable handles: cancel stops the future, sets the volatile flag, then
 * cancels any Puff call.
 */
package aigc.upload

import com.renvozo.puff.Puff
import app.aigc3.CallbackFuture

internal class UploadTask {
    private var future = CallbackFuture<Any>()

    @Volatile
    private var cancelled = false
    private var puffCall: Puff.Call? = null


    fun cancel() {
        future.cancel(true)
        cancelled = true
        puffCall?.cancel()
    }
}
