/*
 * Singleton whose reset does nothing when called.
 */
package app.util2

object EmptyHolder {
    /**
     * 空操作
     */
    fun reset() {

    }
}
