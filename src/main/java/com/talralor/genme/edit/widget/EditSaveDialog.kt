package com.talralor.genme.edit.widget

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.edit.R
import com.talralor.genme.edit.helper.EditHostCallback

/**
 * Shown after an edit is saved: the result image and its message, then continue, edit another
 * photo or go home, each handed to the host.
 */
class EditSaveDialog : DialogFragment() {

    private var callback: EditHostCallback? = null
    private var sourcePage: String? = null
    private var image: Bitmap? = null
    private var message: String? = null

    fun setSourcePage(page: String) {
        sourcePage = page
    }

    fun setEditHostCallback(callback: EditHostCallback) {
        this.callback = callback
    }

    fun setResultImage(bitmap: Bitmap?, message: String?) {
        image = bitmap
        this.message = message
        view?.let { bind(it) }
    }

    fun showIn(activity: FragmentActivity?) {
        val manager = activity?.supportFragmentManager ?: return
        if (!manager.isStateSaved) show(manager, "EditSaveDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_edit_save, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind(view)
        view.findViewById<View>(R.id.btn_save_continue).setOnClickListener { dismiss(); callback?.onContinueClick() }
        view.findViewById<View>(R.id.btn_save_next).setOnClickListener { dismiss(); callback?.onRetouchNextClick() }
        view.findViewById<View>(R.id.btn_save_home).setOnClickListener {
            dismiss()
            callback?.onHomeClick()
            callback?.backToHome()
        }
    }

    private fun bind(view: View) {
        image?.let { view.findViewById<ImageView>(R.id.iv_save_result).setImageBitmap(it) }
        if (!message.isNullOrEmpty()) view.findViewById<TextView>(R.id.tv_save_tip).text = message
    }
}
