/*
 * Dialog fragment with confirm and cancel buttons. Callers register callbacks and then call
 * showSafely, which shows the dialog only on a FragmentActivity that is judged valid. Each button
 * dismisses the dialog before it runs its callback. onStart sizes the window to full width and
 * wrapped height, centers it and applies the cancel rules.
 */
package com.talralor.genme.edit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDialogFragment
import com.talralor.genme.edit.R
import com.talralor.genme.utils.ActivityUtils

class RetakeProfileDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {

    }

    /**
     * Neither flag is changed in this class, so a back press can cancel the dialog but touching
     * outside never does.
     */
    private var cancelable: Boolean = true
    private var canceledOnTouchOutside: Boolean = false

    /**
     * These callbacks run only from button clicks; cancelling with back invokes neither.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    private var rootView: View? = null
    private var confirmView: View? = null
    private var cancelView: View? = null

    fun setOnCancelListener(onCancel: (() -> Unit)?) {
        this.onCancel = onCancel
    }

    fun setOnConfirmListener(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    /**
     * 安全的显示Dialog
     */
    fun showSafely(context: Context?) {
        // Any other context, including null, or an invalid activity means the dialog is silently
        // not shown.
        if (context is FragmentActivity) {
            if (!ActivityUtils.isActivityInvalid(context)) {
                show(context.supportFragmentManager, "RetakeProfileDialog")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setAttachOption(true)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_confirm -> {
                // Dismiss runs first, so the callback acts after the dismiss request is made.
                dismiss()
                onConfirm?.invoke()
            }
            R.id.tv_cancel -> {
                dismiss()
                onCancel?.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseDialogWindowStyle)
        setCreateOption(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_retake_profile, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart, once the dialog and its window exist; a null dialog leaves the window
        // untouched.
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        val dialogWindow = getDialog()?.window
        dialogWindow?.let { window ->
            val lp = window.attributes
            lp.width = width
            lp.height = height
            window.attributes = lp
            window.setGravity(Gravity.CENTER)
        }

        // Reapplied on every start, so the flags still hold after the dialog returns to the
        // foreground.
        setCancelable(cancelable)
        getDialog()?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view.findViewById(R.id.root_view)

        confirmView = view.findViewById(R.id.tv_confirm)
        cancelView = view.findViewById(R.id.tv_cancel)

        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
    }
}
