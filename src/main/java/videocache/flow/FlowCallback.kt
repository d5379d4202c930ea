/*
 * Receives a flow's lifecycle events; only onStart has a default.
 */
package videocache.flow

interface FlowCallback {

    fun onStart() {}

    fun onInterrupted()

    fun onComplete()
}
