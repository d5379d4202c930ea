/*
 * Starts or resumes coroutines through their context's interceptor using cancellable dispatch. The
 * file-level suppressions and opt-in allow calls to the library-internal resumeCancellableWith.
 * All three entry points share one failure path: any Throwable raised while creating, intercepting
 * or dispatching is sent to a continuation as Result.failure and then rethrown to the caller.
 */
@file:JvmName("CoroutineStarter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package coroutine.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * 启动新的Coroutine，经拦截器以可取消方式分发；
 * 分发失败时以异常恢复 completion 并重新抛出
 */
fun <T> startCancellable(block: suspend () -> T, completion: Continuation<T>) {
    try {
        // createCoroutineUnintercepted only builds the coroutine. intercepted wraps it with the
        // context's dispatcher, and resuming with Unit runs the body's first step through that
        // dispatcher.
        block.createCoroutineUnintercepted(completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

/**
 * 等价于：startCancellable
 *
 * 基于[suspend R.() -> T] 带接收者的形式启动协程
 */
fun <T, R> startCancellableWith(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // onCancellation is forwarded to resumeCancellableWith. startCancellable passes no such
        // handler.
        block.createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

/**
 * 以可取消方式恢复已创建的 [Continuation]，失败时通知 parentContinuation 并重新抛出
 */
fun Continuation<Unit>.resumeCancellableUnit(parentContinuation: Continuation<*>) {
    try {
        this.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The failure is reported to parentContinuation rather than to the continuation being
        // resumed.
        failCompletion(parentContinuation, e)
    }
}

/**
 * 以异常恢复 completion 并重新抛出该异常
 */
private fun failCompletion(completion: Continuation<*>, e: Throwable) {
    // The continuation is resumed before the throw, so both it and the caller see the same
    // exception.
    completion.resumeWith(Result.failure(e))
    throw e
}
