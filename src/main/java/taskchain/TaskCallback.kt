package taskchain

/**
 * A task tells its queue onSuccess or onFailure(code); the queue tells its caller onComplete(code)
 * once every task has answered, or onTimeout when they take too long.
 */
interface TaskCallback {
    fun onSuccess() {}

    fun onFailure(code: Int) {}

    fun onComplete(responseCode: Int) {}

    fun onTimeout() {}
}
