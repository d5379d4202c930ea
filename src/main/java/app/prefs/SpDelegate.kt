/*
 * Property delegate that reads a value from SPUtil under tableName and key on every get, falling
 * back to defaultValue. It writes the value on every set.
 */
package app.prefs

import app.property.PropertyDelegate
import com.talralor.genme.utils.SPUtil
import kotlin.reflect.KProperty

class SpDelegate<T>(private val tableName: String, private val key: String, private val defaultValue: T) :
    PropertyDelegate<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Unchecked cast: T must match the stored value's type, or the caller gets a
        // ClassCastException.
        return SPUtil.readPrefWithDefaults(tableName, key, defaultValue) as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        SPUtil.writePrefWithDefaults(tableName, key, value)
    }
}
