/*
 * Builds a ViewModel by running the initializer whose class exactly equals the requested one,
 * passing the extras through.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    private vararg val initializers: Initializer<*>,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var any: Any? = null
        for (item in initializers) {
            // The loop does not stop at a match, so with a duplicate class the last initializer
            // wins; with no match, create throws IllegalArgumentException.
            if (item.clazz == modelClass) {
                any = item.initializer.invoke(extras)
            }
        }
        return any as? T ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
