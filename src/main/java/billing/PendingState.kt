/*
 * Volatile int status shared across threads; reset and isUnset both use the -1 value.
 */
package billing

/**
 * @state -1 初始化状态
 */
class PendingState {

    @Volatile
    var state: Int = -1

    fun reset() {
        state = -1
    }

    fun isUnset() = state == -1
}
