/*
 * A dialog fragment that shows a short message and closes itself. The constructor stores the theme
 * in arguments under "key_theme", but keeps the message only in a field. show starts a 3000 ms
 * coroutine on the main scope that dismisses with state loss allowed, and onDestroy cancels it.
 * Tapping the root layout also dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.renvozo.library.mtsubxml.R
import dialog.ThemedDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipSubToastDialog : ThemedDialogFragment {

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var delayJob: Job? = null

    private var message: String = ""

    /**
     * The framework uses this constructor when recreating the fragment. In that case message stays
     * "", because it is not saved in arguments.
     */
    constructor() {}

    constructor(themeResId: Int, msg: String) {
        arguments = Bundle().apply {
            putInt("key_theme", themeResId)
        }
        this.message = msg
        isCancelable = true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mtsub_vip__dialog_fragment_toast, container, false)
    }

    fun showToast(activity: FragmentActivity) {
        this.show(activity.supportFragmentManager, "VipSubToastDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the dialog style in onCreate, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.mtsub_ModularVip__Dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending auto-dismiss so it does not act on a destroyed fragment.
        delayJob?.cancel()
        this@VipSubToastDialog.dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toast).text = message
        view.findViewById<ConstraintLayout>(R.id.layout).setOnClickListener {
            this@VipSubToastDialog.dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Auto-dismiss after three seconds
        delayJob = CoroutineScopes.getMainScope().launch {
            delay(3000)
            this@VipSubToastDialog.dismissAllowingStateLoss()
        }
    }

    companion object
}
