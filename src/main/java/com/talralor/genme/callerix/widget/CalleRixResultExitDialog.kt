/*
 * Bottom-anchored dialog fragment that previews up to three images and tells a ResultExitListener
 * how the user left it. The caller sets listener and images before showing it, typically through
 * showIfNotFinishing. Views are bound and images loaded in onViewCreated, and the window size,
 * gravity and animation are applied in onStart. The suppressDismissCallback flag ties the click
 * handlers to onDismiss. Confirm and close set it, so the listener hears only onConfirm or
 * onCancel. The dismiss button, a back press or an outside tap reach onDismiss instead.
 */
package com.talralor.genme.callerix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.R
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.ActivityUtils
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.setOnSafeClickListener
import app.dialog.BaseDialogFragment

class CalleRixResultExitDialog : BaseDialogFragment() {

    companion object

    private var confirmButton: View? = null
    private var closeButton: View? = null

    private var firstImageView: AppCompatImageView? = null
    private var secondImageView: AppCompatImageView? = null
    private var thirdImageView: AppCompatImageView? = null

    private var dismissButton: View? = null

    var listener: ResultExitListener? = null
    /**
     * Each non-null path is loaded into the matching preview slot; a null Triple or a null entry
     * leaves that view as the layout defines it.
     */
    var images: Triple<String?, String?, String?>? = null
    /**
     * Public. A caller that sets it before a dismissal not started by confirm or close silences
     * that one onDismiss callback.
     */
    var suppressDismissCallback: Boolean = false
    /**
     * Private and never reassigned here, so onStart always makes the dialog cancelable by back
     * press and by an outside tap.
     */
    private var cancelable: Boolean = true
    private var canceledOnTouchOutside: Boolean = true


    override fun onAttach(context: Context) {
        super.onAttach(context)
        setAttachOption(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirmButton = view.findViewById(R.id.genme_dialog_tv_confirm)

        closeButton = view.findViewById(R.id.genme_iv_close)

        firstImageView = view.findViewById(R.id.result_exit_preview_first)

        thirdImageView = view.findViewById(R.id.result_exit_preview_third)

        secondImageView = view.findViewById(R.id.result_exit_preview_second)

        dismissButton = view.findViewById(R.id.genme_dialog_dismiss)

        confirmButton?.setOnSafeClickListener {
            // Set before dismiss() so that whenever onDismiss runs it finds the flag, skips
            // listener.onDismiss and clears it, leaving onConfirm as the only callback.
            suppressDismissCallback = true
            dismiss()
            listener?.onConfirm()
        }

        dismissButton?.setOnSafeClickListener {
            dismiss()
        }

        // Mirrors the confirm path, but reports onCancel.
        closeButton?.setOnClickListener {
            suppressDismissCallback = true
            dismiss()
            listener?.onCancel()
        }

        loadImage(images?.first, firstImageView)
        loadImage(images?.second, secondImageView)
        loadImage(images?.third, thirdImageView)
    }

    private fun loadImage(path: String?, imageView: AppCompatImageView?) {
        if (path == null) return
        if (imageView == null) return
        // Without a request manager, for example when the fragment has no context, the image is
        // silently not loaded.
        val manager = GlideExt.getRequestManager(context) ?: return
        manager.load(path)?.into(imageView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.GenMeDialogStart)
        setCreateOption(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.genme_result_exit_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (suppressDismissCallback) {
            // Cleared so that a later dismissal of the same instance reports onDismiss again.
            suppressDismissCallback = false
            return
        }
        listener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        val window = dialog?.window
        if (dialog != null && window != null) {
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Full width and a fixed height of 270 dp, shown at the bottom of the screen.
            attributes.height = DimenUtils.dp(270)
            window.attributes = attributes
            window.setWindowAnimations(R.style.GenMeDialogStyleAnimation)
            window.setGravity(Gravity.BOTTOM)
        }
        // Reapplied on every start, so the values above override any cancelable setting made
        // earlier on the fragment.
        this.isCancelable = cancelable
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    /**
     * 弹窗显示，如果activity不存在了就不显示
     */
    fun showIfNotFinishing(context: Context?) {
        // When the context is not a FragmentActivity or the activity is invalid, nothing is shown
        // and no listener callback fires.
        if (context is FragmentActivity && !ActivityUtils.isActivityInvalid(context)) {
            this.show(context.supportFragmentManager, "CommonProgressGenMeDialog")
        }
    }
}
