package app.dialog

import androidx.fragment.app.DialogFragment

/** Base of the app's dialog fragments. */
open class BaseDialogFragment : DialogFragment() {

    /** Options a subclass sets in onAttach / onCreate; false means it applies its own window setup. */
    private var attachOption = true
    private var createOption = true

    fun isAttachOption() = attachOption

    fun isCreateOption() = createOption

    fun setAttachOption(enabled: Boolean) { attachOption = enabled }

    fun setCreateOption(enabled: Boolean) { createOption = enabled }

    /** Hiding a dialog that was never shown (DialogController's first "loading off") does nothing. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }
}
