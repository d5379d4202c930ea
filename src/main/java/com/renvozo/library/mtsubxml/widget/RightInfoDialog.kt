/*
 * Shows a dialog describing user rights: the window takes the host's system UI flags and a mask
 * background, and the content is inflated once the dialog is showing. An empty show_items list
 * shows an image instead of a list; otherwise a vertical list appears with a subtitle, capped at
 * 94dp tall when it has more than three entries. Two tip lines are filled from show_tips, and the
 * submit area only closes the dialog.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.RightsInfoDialogBinding
import com.renvozo.library.mtsub.bean.UserRightsInfoData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.dialog.SecureDialog
import com.renvozo.library.mtsubxml.ui.UserRightsInfoAdapter
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper

class RightInfoDialog(
        val activity: Activity,
        private val theme: Int,
        private var rightInfo: UserRightsInfoData
) : SecureDialog(activity, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Styling comes before super.show and inflation follows it, so the content is rebuilt on every
     * show call.
     */
    override fun show() {
        applyWindowStyle()
        super.show()
        inflateContent()
    }

    private fun applyWindowStyle() {
        val window = window ?: return
        val decorView = window.decorView
        // 沿用宿主 Activity 的系统 UI 标志，并保持布局稳定
        decorView.systemUiVisibility = activity.window
                .decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 调整背景色为半透
        val mask = ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_backgroundMaskOverlay)
        window.setBackgroundDrawable(ColorDrawable(mask))
    }

    private fun inflateContent() {
        val layoutInflater =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .cloneInContext(ContextThemeWrapper(context, theme))
        val rightsInfoDialogBinding = RightsInfoDialogBinding.inflate(layoutInflater)
        rightsInfoDialogBinding.apply {
            // title ，message
            tvDialogTitle.text = rightInfo.main_title
            // Only one of the image or the list is made visible here, depending on whether
            // show_items is empty.
            if (rightInfo.show_items.isEmpty()) {
                mtsubVipRightsInfoIv.visibility = View.VISIBLE
            } else {
                rightsInfoDialogRv.visibility = View.VISIBLE
                (rightsInfoDialogRv).apply {
                    layoutManager = AutoLinearLayoutManager(this@RightInfoDialog.context).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                }
                // More than three items fixes the list height at 94dp so the list scrolls instead
                // of growing; four items get 94dp, while three keep the layout's height. The cast
                // requires the list's parent to be a LinearLayout.
                if (rightInfo.show_items.size > 3) {
                    (rightsInfoDialogRv.layoutParams as LinearLayout.LayoutParams).apply {
                        height = DensityUtil.dpToPxInt(94)
                    }
                }
                tvDialogMessage.visibility = View.VISIBLE
                (rightsInfoDialogRv).adapter = UserRightsInfoAdapter(rightInfo.show_items)
                tvDialogMessage.text = rightInfo.sub_title
            }

            // A null show_tips leaves both tip lines empty.
            mtsubVipRightsInfoTv1.text = rightInfo.show_tips?.get(0)?.toString().orEmpty()
            mtsubVipRightsInfoTv2.text = rightInfo.show_tips?.get(1)?.toString().orEmpty()

            // The submit area only dismisses the dialog and reports no result.
            llVipSubProductSubmit.setOnClickListener(::onCloseClick)
        }
        setContentView(rightsInfoDialogBinding.root)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
