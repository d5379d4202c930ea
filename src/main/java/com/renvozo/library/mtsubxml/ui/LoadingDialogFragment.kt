/*
 * Shows a loading dialog that closes itself if nothing else does. show starts a Timer that, after
 * 30s when AppConfig.isLongTimeout() is true or 6s otherwise, posts dismissAllowingStateLoss to
 * the UI thread. dismiss and onDestroy cancel and drop that timer, so a dialog closed earlier
 * leaves no pending task.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.renvozo.library.mtsubxml.R
import dialog.ThemedDialogFragment
import config.AppConfig
import java.util.Timer
import java.util.TimerTask

class LoadingDialogFragment() :
    dialog.ThemedDialogFragment() {
    private var dismissTimer: Timer? = null
    private var dismissTask: TimerTask? = null
    private val shortDismissDelay: Long = 6000
    private val longDismissDelay: Long = 30000

    /**
     * Stores the theme under key_theme and makes the dialog non-cancelable; the no-argument
     * constructor does neither.
     */
    constructor(theme: Int):this()
    {
        arguments = Bundle().apply {
            putInt("key_theme", theme)
        }
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.mtsub_ModularVip__Dialog)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.mtsub_vip__dialog_fragment_loading, container, false)
        return view
    }

   override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        val dismissDelay =
            if (AppConfig.isLongTimeout()) longDismissDelay else shortDismissDelay
        // A timer is created only when none is pending, so a second show keeps the first deadline.
        if (dismissTimer == null) {
            dismissTimer = Timer()
            dismissTask = object : TimerTask() {
                override fun run() {
                    // The timer's own thread hands the dismiss to the main thread; by then the
                    // app may be in the background with its state saved.
                    activity?.runOnUiThread { dismissAllowingStateLoss() }
                }
            }
            dismissTimer?.schedule(dismissTask, dismissDelay)
        }
    }

    override fun dismiss() {
        super.dismiss()
        dismissTimer?.cancel()
        dismissTimer = null
        dismissTask = null
    }

   override fun onDestroy() {
        super.onDestroy()
        dismissTimer?.cancel()
        dismissTimer = null
        dismissTask = null
    }

    companion object {
    }
}
