/*
 * Shows a full-width dialog along the bottom edge with camera, gallery and cancel options, and a
 * title chosen by mediaType. Every way of leaving the dialog reaches the one listener set through
 * setClickListener: a tap reports the tapped view, and any other dismissal reports the cancel
 * view. The listener must be set before the view is created, or the dialog dismisses itself at
 * once.
 */
package com.renvozo.webview.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.R

class MediaChooserDialogFragment(
    private val mediaType: Int = 0
) : DialogFragment() {

    private var clickListener: OnClickListener? = null

    /**
     * Becomes true once any option is tapped, so onDestroyView does not report a second time.
     */
    private var clicked = false

    private fun onOptionClicked(view: View?) {
        clicked = true
        clickListener?.onClick(view)
    }

    fun setClickListener(onClickListener: OnClickListener?) {
        this.clickListener = onClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a listener no choice could be reported, so the dialog closes without creating a
        // view.
        if (clickListener == null) {
            dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(R.layout.web_view_fragment_chooser, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Closing without a tap, for example by back press, is reported as if the cancel view had
        // been clicked.
        if (!clicked) {
            clickListener?.onClick(view?.findViewById(R.id.tv_cancel))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.BOTTOM
            // Assigning attributes back pushes the changed width and gravity to the window,
            // because editing the returned params alone does not apply them.
            attributes = attributes
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onClickListener = OnClickListener { onOptionClicked(it) }
        // mediaType 1 shows the video title and 2 the image-or-video title. Any other value,
        // including the default 0, keeps the title from the layout.
        if (mediaType == 1) {
            view.findViewById<TextView>(R.id.tv_title)!!
                .setText(R.string.web_view_add_video)
        } else if (mediaType == 2) {
            view.findViewById<TextView>(R.id.tv_title)!!
                .setText(R.string.web_view_add_image_or_video)
        }
        // All three options share one listener, so the receiver tells them apart by view id.
        view.findViewById<View>(R.id.tv_camera)!!.setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.tv_gallery)!!.setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener(onClickListener)
    }
}
