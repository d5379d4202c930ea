/*
 * Holds typed extras looked up by key; Empty answers null for every key.
 */
package viewmodel

abstract class CreationExtras {
    interface Key<T>
    abstract operator fun <T> get(key: Key<T>): T?
    internal val extras = mutableMapOf<Key<*>, Any?>()
    object Empty :
        CreationExtras() {
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
}
