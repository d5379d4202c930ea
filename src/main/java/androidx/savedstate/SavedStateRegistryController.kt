package androidx.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

class SavedStateRegistryController private constructor(private val owner: SavedStateRegistryOwner) {

    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()
    private var isAttached = false

    /**
     * Initializes the controller and allows to call [performRestore]. Must be called
     * while the owner's lifecycle is still in the INITIALIZED state.
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        // Attaching is allowed only before the owner leaves INITIALIZED; a later call throws
        // IllegalStateException with this message.
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            ("Restarter must be created only during owner's initialization stage")
        }
        // The Recreator observer is registered before the registry attaches to the same lifecycle.
        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        isAttached = true
    }

    /**
     * Restores the registry from [savedState], attaching the controller first if
     * [performAttach] has not been called yet.
     * @param savedState State previously saved with [performSave]
     */
    fun performRestore(savedState: Bundle?) {
        // Restoring without an explicit attach attaches lazily, so this path also needs the owner
        // to still be INITIALIZED.
        if (!isAttached) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Restore is rejected from STARTED onward; CREATED is still accepted.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            error("performRestore cannot be called when owner is ${lifecycle.currentState}")
        }
        savedStateRegistry.performRestore(savedState)
    }

    /**
     * Save the state of components to [outBundle].
     *
     * @param outBundle State to which your saved data should be saved
     */
    fun performSave(outBundle: Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

    companion object Factory {

        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateRegistryController {
            return SavedStateRegistryController(owner)
        }
    }
}
