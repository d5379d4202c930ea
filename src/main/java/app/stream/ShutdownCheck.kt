/*
 * Reports through isShutdown whether the implementing object has been shut down.
 */
package app.stream

interface ShutdownCheck {
    val isShutdown: Boolean
}
