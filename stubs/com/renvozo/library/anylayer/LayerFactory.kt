// Stand-in for the AnyLayer library's factory (served only from JitPack).
package com.renvozo.library.anylayer

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

object LayerFactory {
    /** A dialog layer over [activity]. */
    fun dialog(activity: Activity): DialogLayer = DialogLayer(activity)

    /** A popup next to [target]; null when the view is not in an activity. */
    fun popup(target: View): PopupLayer? {
        var context = target.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return (context as? Activity)?.let { PopupLayer(it, target) }
    }
}
