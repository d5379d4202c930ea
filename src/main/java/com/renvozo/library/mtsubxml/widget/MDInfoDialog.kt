/*
 * A subscription-info dialog that shows a remaining balance total and a per-day breakdown list,
 * styled with its own theme. Calling show() is what drives everything: it styles the window, shows
 * the dialog, then inflates and binds the views. Dismissal, whether from the close button or
 * elsewhere, is reported to an optional listener.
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
import app.binding.MdInfoDialogBinding
import com.renvozo.library.mtsub.bean.AccountBalanceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.dialog.SecureDialog
import com.renvozo.library.mtsubxml.ui.RightsInfoAdapter
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper

/**
 * The passed activity supplies the system UI flags and theme lookups for the window, and
 * themeResId is used both for the dialog and for inflating its layout.
 */
class MDInfoDialog(
    val activity: Activity,
    private val themeResId: Int,
    private val rightInfo: AccountBalanceData,
    private val dismissListener: DismissListener? = null
) : SecureDialog(activity, themeResId) {

    private var _binding: MdInfoDialogBinding? = null
    /**
     * Non-null accessor that throws if read before initViews has set _binding, so it is only used
     * from initViews onward.
     */
    private val binding get() = this._binding!!

    /**
     * Rebuilds the content view from scratch each time it runs, so every call to show() inflates a
     * fresh binding and re-reads rightInfo.
     */
    private fun initViews() {
        // Wrapping the context makes layout attributes resolve against themeResId rather than the
        // activity's theme.
        val themeWrapper = ContextThemeWrapper(this.context, themeResId)
        val layoutInflater =
            (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .cloneInContext(themeWrapper)
        _binding = MdInfoDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvDialogTitle.let {
            it.text = ResourceHelper.getStringById(R.string.mtsub_md_remaining_meidou)
        }

        binding.rightsInfoDialogRv.apply {
            visibility = View.VISIBLE
            layoutManager = AutoLinearLayoutManager(this@MDInfoDialog.context).apply {
                orientation = LinearLayout.VERTICAL
            }
            // With more than three entries, the list is capped at 94dp so it stays inside the
            // dialog; with three or fewer, its layout height is left unchanged.
            if (rightInfo.meiye_day_num_list.size > 3) {
                // The cast requires the RecyclerView's parent in the inflated layout to be a
                // LinearLayout, or this throws ClassCastException.
                val params = layoutParams as LinearLayout.LayoutParams
                params.height = DensityUtil.dpToPx(94)
            }
        }
        binding.tvDialogMessage.apply {
            visibility = View.VISIBLE
            binding.rightsInfoDialogRv.adapter = RightsInfoAdapter(this@MDInfoDialog.rightInfo.meiye_day_num_list)
            text = ResourceHelper.getStringById(R.string.mtsub_md_use_expiring_first)
        }
        binding.mtsubVipRightsInfoItemTv2.apply {
            // Displays the sum of the two amounts as plain text, for example 120 available plus 30
            // forever gives "150".
            text = "${this@MDInfoDialog.rightInfo.meidou_available_amount +
                    this@MDInfoDialog.rightInfo.meiye_forever_amount}"
        }
        binding.llVipSubProductSubmit.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun applyWindowStyle() {
        window?.run {
            // Copies the activity's current system UI flags and adds LAYOUT_STABLE so the dialog
            // window lays out like the host screen.
            decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            navigationBarColor = ResourceHelper.resolveThemeAttribute(activity, R.attr.mtsub_color_backgroundPrimary)
            setBackgroundDrawable(
                ColorDrawable(
                    ResourceHelper.resolveThemeAttribute(
                        this@MDInfoDialog.context,
                        R.attr.mtsub_color_backgroundMaskOverlay
                    )
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Window styling comes before super.show() so the first frame uses it, and views are bound
     * afterwards.
     */
    override fun show() {
        applyWindowStyle()
        super.show()
        initViews()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the dialog is dismissed, once for each dismiss() call, including calls made
        // when the dialog is already closed.
        dismissListener?.onDismiss()
    }

    interface DismissListener {
        fun onDismiss()
    }
}
