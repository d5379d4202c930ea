/*
 * Full-screen, non-cancelable dialog showing a percentage label, a tip line and a coloured
 * progress ring. Builder inflates the layout, fixes the window size, copies the tip text and
 * listener, and paints the ring with its colour list; the caller then shows the dialog. Each
 * show() redraws the state at 1%, and the caller drives later values through updateProgress. Views
 * are looked up on first use and kept in fields.
 */
package com.talralor.genme.basecamera.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res.ResourceUtils
import density.DensityUtils
import com.talralor.genme.framework.R

class CircleProgressDialog(context: Context, themeResId: Int) :
    BaseProgressDialog(context, themeResId) {
    private var progressRing: CircleRingProgress? = null
    private var tipsView: TextView? = null
    private var cancelView: TextView? = null
    private var bottomTipView: TextView? = null
    private var listener: ProgressDialogListener? = null
    private var tipText: String = ""

    /**
     * Each call writes the label, re-applies tipText to the bottom line and moves the ring, so a
     * progress of 42 shows "42%".
     */
    override fun updateProgress(progress: Int) {
        if (progressRing == null)
            progressRing = findViewById(R.id.save_progress)
        if (tipsView == null)
            tipsView = findViewById(R.id.tv_progress_tips)
        if (bottomTipView == null)
            bottomTipView = findViewById(R.id.tv_tip_bottom)
        if (cancelView == null)
            cancelView = findViewById(R.id.save_cancel)
        tipsView?.text = "$progress%"
        bottomTipView?.text = tipText
        progressRing?.setProgress(progress)
    }

    /**
     * Each call replaces the click listener set by an earlier call; the callback receives no
     * arguments.
     */
    fun setCancelListener(cancelFun: () -> Unit) {
        if (cancelView == null)
            cancelView = findViewById(R.id.tv_cancel)
        cancelView?.setOnClickListener {
            onCancelClicked(cancelFun, it)
        }
    }

    private fun onCancelClicked(cancelFun: () -> Unit, view: View) {
        cancelFun()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEnabled(false)
        window?.setWindowAnimations(R.style.fade_in_fade_out_anim)
    }

    /**
     * Restarts the display at 1%. It runs after super.show(), which creates the dialog on the
     * first show, so the views can be found.
     */
    override fun show() {
        super.show()
        updateProgress(1)
    }

    class Builder(
        private val context: Context,
        private val tipsText: String = "",
        private val listener: ProgressDialogListener? = null
    ) {
        /**
         * Eleven colours passed as a whole to the ring; the list starts and ends with the same
         * colour.
         */
        private val ringColors: IntArray =
            intArrayOf(
                ResourceUtils.getColor(R.color.color_1CF1FC),
                ResourceUtils.getColor(R.color.color_24F4EC),
                ResourceUtils.getColor(R.color.color_4AFFBA),
                ResourceUtils.getColor(R.color.color_60FFA5),
                ResourceUtils.getColor(R.color.color_94FF7C),
                ResourceUtils.getColor(R.color.color_A0FF73),
                ResourceUtils.getColor(R.color.color_B0FF69),
                ResourceUtils.getColor(R.color.color_6AFF9E),
                ResourceUtils.getColor(R.color.color_4AFFBA),
                ResourceUtils.getColor(R.color.color_24F4EC),
                ResourceUtils.getColor(R.color.color_1CF1FC),
            )


        fun build(): CircleProgressDialog {
            val dialog = CircleProgressDialog(context, R.style.updateDialog)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.common_progress_loading_dialog3, null)
            // -1 is MATCH_PARENT, so the content spans the full width and the full screen height.
            dialog.setContentView(
                view, ViewGroup.LayoutParams(
                    -1,
                    DensityUtils.getScreenHeight()
                )
            )

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.tipText = tipsText
            dialog.listener = listener
            view.findViewById<CircleRingProgress>(R.id.save_progress).setColor(ringColors)
            return dialog
        }
    }
}
