package alpha

import android.view.View
import java.lang.ref.WeakReference

/**
 * Dims a view while it is pressed, and while it is disabled unless that is switched off. The view's
 * own alpha when the helper is made is the normal one.
 */
class AlphaViewHelper(view: View) {

    private val target = WeakReference(view)
    private val normalAlpha = view.alpha
    private var changeAlphaWhenDisable = true

    fun onPressedChanged(current: View, pressed: Boolean) {
        val view = target.get() ?: return
        view.alpha = if (current.isEnabled && pressed) normalAlpha * PRESSED_ALPHA else enabledAlpha(current)
    }

    fun onEnabledChanged(current: View, enabled: Boolean) {
        val view = target.get() ?: return
        view.alpha = if (enabled || !changeAlphaWhenDisable) normalAlpha else normalAlpha * DISABLED_ALPHA
    }

    fun setChangeAlphaWhenDisable(changeAlpha: Boolean) {
        changeAlphaWhenDisable = changeAlpha
        target.get()?.let { onEnabledChanged(it, it.isEnabled) }
    }

    private fun enabledAlpha(view: View) =
        if (view.isEnabled || !changeAlphaWhenDisable) normalAlpha else normalAlpha * DISABLED_ALPHA

    private companion object {
        const val PRESSED_ALPHA = 0.5f
        const val DISABLED_ALPHA = 0.5f
    }
}
