package dialog

import android.app.Activity
import android.content.ContextWrapper
import android.view.Window
import android.view.WindowManager

/**
 * Shows a dialog without breaking the activity's full-screen mode: the window is not focusable
 * while it appears (so the system bars stay hidden), then takes the screen's UI flags and focus.
 */
object DialogWindowUtils {
    @JvmStatic
    fun preShow(window: Window?) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun postShow(window: Window?) {
        window ?: return
        var context = window.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        val owner = (context as? Activity)?.window
        if (owner != null) {
            window.decorView.systemUiVisibility = owner.decorView.systemUiVisibility
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
