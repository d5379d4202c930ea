/*
 * Open helper whose methods can be overridden: addSuppressedSafely calls Throwable.addSuppressed
 * through a method found by reflection and does nothing when that lookup found none, and newRandom
 * returns the default Random.
 */
package app.util.throwable

import kotlin.random.Random

open class ThrowableHelper {
    open fun addSuppressedSafely(receiver: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(receiver, exception)
    }

    open fun newRandom(): Random = Random.Default

    // 通过反射查找 addSuppressed / getSuppressed，找不到时为 null
    private object SuppressedMethods {
        val addSuppressedMethod = Throwable::class.java
            .methods
            .find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }

        val getSuppressedMethod = Throwable::class.java
            .methods
            .find { it.name == "getSuppressed" }
    }
}
