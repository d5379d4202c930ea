package com.renvozo.library.anylayer

import android.app.Application
import android.view.View

/**
 * A layer shown above the app's content (such as an in-app notification); it can be made
 * dismissible by the user.
 */
open class AnyLayer {
    private var dismissible = false

    fun setDismissible(dismissible: Boolean) {
        this.dismissible = dismissible
    }

    companion object {
        /** The application the layers are shown in; set once at start-up. */
        var application: Application? = null
            private set

        @JvmStatic
        fun init(application: Application) {
            this.application = application
        }

        /** A popup layer next to [target]. */
        @JvmStatic
        fun popup(target: View): PopupLayer = LayerFactory.popup(target) ?: error("view not in an activity")
    }
}
