/*
 * Runs suspend blocks at once on the calling thread with no dispatch, returning control to the
 * caller at the first suspension. The four start functions differ only in their receiver and in
 * whether the completion's context is installed as thread context. The two ScopeCoroutine
 * functions return the block's value or COROUTINE_SUSPENDED directly and finish the scope with
 * makeCompletingOnce.
 */
@file:JvmName("UndispatchedStarter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 不经调度，在当前线程以 completion 的上下文直接启动协程
 */
internal fun <T> (suspend () -> T).startCoroutineUndispatched(
    completion: Continuation<T>
) {
    // The block reports to delegate, the continuation returned by probeCoroutineCreated, and every
    // result below also goes to delegate.
    val delegate = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        // The context's thread-local elements are installed for the first step. The finally
        // restores them even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(delegate)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        delegate.resumeWith(Result.failure(e))
        // Returning here keeps a failed start from also reaching the resume below.
        return
    }
    // If the block suspended, it resumes delegate itself later. Only a value returned without
    // suspending is delivered here.
    if (result !== COROUTINE_SUSPENDED) delegate.resume(result as T)
}

internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatchedWith(
    receiver: R,
    completion: Continuation<T>
) {
    val delegate = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, delegate)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        delegate.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) delegate.resume(result as T)
}

/**
 * Same flow as startCoroutineUndispatched, but the thread context is not changed.
 */
internal fun <T> (suspend () -> T).startCoroutineNoContext(
    completion: Continuation<T>
) {
    val delegate = probeCoroutineCreated(completion)
    val result: Any? = try {
        startCoroutineUninterceptedOrReturn(delegate)
    } catch (e: Throwable) {
        delegate.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) delegate.resume(result as T)
}

internal fun <R, T> (suspend R.() -> T).startCoroutineNoContextWith(
    receiver: R,
    completion: Continuation<T>
) {
    val delegate = probeCoroutineCreated(completion)
    val result: Any? = try {
        startCoroutineUninterceptedOrReturn(receiver, delegate)
    } catch (e: Throwable) {
        delegate.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) delegate.resume(result as T)
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception is wrapped as CompletedExceptionally, so it takes the same completion
        // path as a returned value.
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
        // COMPLETING_WAITING_CHILDREN means children are still running, so the caller gets
        // COROUTINE_SUSPENDED and the scope finishes later. An exceptional state is thrown, and
        // any other state is unboxed to the value.
        val state = makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> {
                COROUTINE_SUSPENDED
            }
            state is CompletedExceptionally -> throw state.cause
            else -> {
                state.unboxState()
            }
        }
    }
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedTimeoutResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
        val state = makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED

            state is CompletedExceptionally -> {
                // 仅当超时异常来自本协程时返回执行结果，否则抛出异常
                val cause = state.cause
                // Example: the block returns 5, but the final state holds this coroutine's own
                // TimeoutCancellationException, so the caller receives 5. A timeout from another
                // coroutine, or any other cause, is thrown.
                if (cause is TimeoutCancellationException && cause.coroutine === this)
                    when (result) {
                        is CompletedExceptionally -> throw result.cause
                        else -> result
                    }
                else
                    throw cause
            }

            else -> state.unboxState()
        }
    }
}
