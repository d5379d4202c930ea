/*
 * Read-only delegate contract: getValue lets a `val x by delegate` return a nullable V.
 */
package app.property

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V?
}
