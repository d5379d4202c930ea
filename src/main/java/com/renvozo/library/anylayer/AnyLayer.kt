package com.renvozo.library.anylayer

/**
 * A layer shown above the app's content (such as an in-app notification); it can be made
 * dismissible by the user.
 */
open class AnyLayer {
    private var dismissible = false

    fun setDismissible(dismissible: Boolean) {
        this.dismissible = dismissible
    }
}
