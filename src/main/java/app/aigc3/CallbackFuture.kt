package app.aigc3

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A [Future] backed by the [ListenableFuture] that [CallbackToFutureAdapter.getFuture]
 * creates for this resolver.
 */
class CallbackFuture<T> : CallbackToFutureAdapter.Resolver<T>, Future<T> {
    /**
     * Stores the completer passed in by [CallbackToFutureAdapter.getFuture].
     *
     * @param completer the completer of the created future
     * @return always `null`
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<T>): Any? {
        this.completer = completer
        return null
    }

    /**
     * Created in init by passing this resolver to getFuture, which calls attachCompleter before
     * returning.
     */
    private val future: ListenableFuture<T>

    /**
     * Completer of [future], set while the future is created.
     */
    private var completer: CallbackToFutureAdapter.Completer<T>? = null

    init {
        future = CallbackToFutureAdapter.getFuture(this)
    }

    /**
     * Cancellation and all state queries go straight to the adapter's future.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return future.cancel(mayInterruptIfRunning)
    }

    override fun isCancelled(): Boolean {
        return future.isCancelled
    }

    override fun isDone(): Boolean {
        return future.isDone
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun get(): T {
        return future.get()
    }

    @Throws(
        InterruptedException::class,
        ExecutionException::class,
        TimeoutException::class
    )
    override operator fun get(timeout: Long, unit: TimeUnit): T {
        return future.get(timeout, unit)
    }
}
