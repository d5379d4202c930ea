/*
 * Gives dialog fragments a base style, a full-screen, bottom-anchored window with no title and no
 * soft-input adjustment, and an optional per-instance theme read from the "key_theme" argument.
 * onCreateView applies that theme by cloning the inflater into a ContextThemeWrapper and then
 * delegates to createContentView, which subclasses override to build their view; the default
 * builds none and returns null.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes
import com.renvozo.library.mtsubxml.R
import app.dialog.BaseDialogFragment

open class ThemedDialogFragment : BaseDialogFragment() {

    companion object

    @get:StyleRes
    @StyleRes
    protected var themeResId = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.mtsub_ModularVip__BaseDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Window features must be requested before content is set, so this runs right after the
        // dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Keeps the window from resizing or panning when the keyboard opens.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        val params: WindowManager.LayoutParams? = dialog.window?.attributes

        params?.let {
            val widthParams = ViewGroup.LayoutParams.MATCH_PARENT

            // 对话框的宽度
            params.width = widthParams

            // 对话框的高度
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            // Reassigning the attributes makes the window apply the edited width, height and
            // gravity.
            dialog.window?.attributes = params
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var realInflater = inflater
        val arguments = arguments
        val themeKey = arguments?.getInt("key_theme")
        // No arguments give null and a missing key gives 0; both keep the original inflater.
        if (themeKey != null && themeKey > 0) {
            themeResId = themeKey
            realInflater = inflater.cloneInContext(
                ContextThemeWrapper(activity, themeKey)
            )
        }

        // Subclasses inflate with realInflater, so their views pick up the argument theme when one
        // was given.
        return createContentView(realInflater, container, savedInstanceState)
    }

    open fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }
}
