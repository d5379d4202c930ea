package taskchain

/** One step of a task queue; it runs only when canHandle says the request needs it. */
abstract class TaskBase {
    abstract fun handleInternal(request: TaskRequest, callback: TaskCallback)

    open fun canHandle(request: TaskRequest): Boolean = true
}
