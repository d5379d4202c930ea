/*
 * Collects initializers, each pairing a class with its lambda, and packs them into an
 * InitializerViewModelFactory. build copies the current list into an array, so later additions
 * never reach a factory that is already built.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerBuilder {

    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>,
                                       initializer: CreationExtras.() -> T) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
