/*
 * Shows a non-cancelable privacy dialog whose title, text, button label, click actions and link
 * handler are stored by setters and applied only when the view is built. onViewCreated runs
 * initViews, then refreshViews, then bindClickListeners. initViews uses privacyText to pick which
 * of two region text views is the content view. So every setter, and privacyText, must be called
 * before the dialog is shown for its value to reach the views.
 */
package com.talralor.genme.privacy

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDialogFragment
import app.res.ResourceUtils
import com.talralor.genme.R
import com.talralor.genme.utils.ActivityUtils
import com.talralor.genme.utils.hideView

open class PrivacyDialog : BaseDialogFragment() {
    /**
     * Subclasses may swap the layout, but initViews looks up positiveButton, negativeButton,
     * tvTitle, tvPrivacyRegionA and tvPrivacyRegionB in it.
     */
    open val layoutId: Int
        get() = R.layout.dialog_privacy

    /**
     * Subclasses can read these views once initViews has run, but only this class can reassign
     * them.
     */
    protected var positiveButton: TextView? = null
        private set
    protected var contentView: TextView? = null
        private set

    /**
     * Once the views exist, this only toggles the title's visibility. The text itself is written
     * by refreshViews during onViewCreated.
     */
    fun setTitle(title: String?) {
        this.title = title
        titleView?.isVisible = title != null
    }

    fun setPositive(text: String?, action: (() -> Unit)?) {
        positiveText = text
        positiveAction = action
    }

    fun setNegativeAction(action: (() -> Unit)?) {
        negativeAction = action
    }

    /**
     * The handler receives the chosen content view plus both buttons, and runs inside initViews.
     */
    fun setLinkHandler(handler: ((textView: TextView, positiveButton: TextView?, cancelButton: View?) -> Unit)?) {
        linkHandler = handler
    }

    private var negativeButton: View? = null
    private var titleView: TextView? = null

    private var title: String? = null
    private var content: String? = null
    private var spannableContent: SpannableString? = null
    private var positiveText: String? = null
    private var negativeAction: (() -> Unit)? = null
    private var positiveAction: (() -> Unit)? = null
    private var linkHandler: ((textView: TextView, positiveButton: TextView?, cancelButton: View?) -> Unit)? =
        null

    /**
     * 根据当前的State更新View
     */
    private fun refreshViews() {
        // A null title hides the title view rather than leaving an empty row.
        title?.apply {
            titleView?.visibility = View.VISIBLE
            titleView?.text = this
        } ?: run {
            titleView?.visibility = View.GONE
        }
        // Spannable content wins over plain content. It switches the movement method to
        // LinkMovementMethod, replacing the scrolling one set in initViews, so links become
        // clickable. The transparent highlight stops a tapped link from staying tinted.
        spannableContent?.apply {
            contentView?.run {
                movementMethod = LinkMovementMethod.getInstance()
                isLongClickable = false
                highlightColor = ResourceUtils.getColor2(android.R.color.transparent)
                text = this@apply
            }
        } ?: run {
            content?.apply {
                contentView?.text = content
            }
        }
        // A null positiveText keeps whatever label the layout supplies.
        positiveText?.apply {
            positiveButton?.text = this
        }
    }

    /**
     * The click handlers only invoke the stored actions and never dismiss the dialog. Because
     * isCancelable is false, a dialog whose actions don't close it stays on screen.
     */
    private fun bindClickListeners() {
        positiveButton?.setOnClickListener {
            onPositiveClick(it)
        }
        negativeButton?.setOnClickListener {
            onNegativeClick(it)
        }
    }

    private fun onPositiveClick(view: View) {
        positiveAction?.invoke()
    }

    private fun onNegativeClick(view: View) {
        negativeAction?.invoke()
    }

    /**
     * initViews reads this once, when the view is created, so a later change does not switch the
     * region text.
     */
    var privacyText = ""
        set(value) {
            field = value
        }

    protected open fun initViews(view: View) {
        positiveButton = view.findViewById(R.id.positiveButton)
        negativeButton = view.findViewById(R.id.negativeButton)
        titleView = view.findViewById(R.id.tvTitle)
        val tvPrivacyRegionA = view.findViewById<TextView>(R.id.tvPrivacyRegionA)
        val tvPrivacyRegionB = view.findViewById<TextView>(R.id.tvPrivacyRegionB)
        // When CountryPrivacyDialog.isEuropeanCountry accepts privacyText, region A becomes the
        // content view and B is hidden; otherwise the reverse.
        if (CountryPrivacyDialog.isEuropeanCountry(privacyText)) {
            contentView = tvPrivacyRegionA
            tvPrivacyRegionB.hideView()
        } else {
            tvPrivacyRegionA.hideView()
            contentView = tvPrivacyRegionB
        }
        contentView?.run {
            movementMethod = ScrollingMovementMethod.getInstance()
        }
        // The handler runs before refreshViews. Text it puts in the view is replaced when
        // refreshViews has content to write, and stays when both content fields are null.
        contentView?.also {
            linkHandler?.invoke(it, positiveButton, negativeButton)
        }
    }

    init {
        // This blocks dismissal by the back button and by touches outside the dialog.
        isCancelable = false
    }

    /** True while the dialog window is on screen. */
    fun isShowing(): Boolean = dialog?.isShowing == true

    /**
     * This does nothing when the context is not a FragmentActivity or when ActivityUtils reports
     * it invalid.
     */
    fun show2(context: Context) {
        if (context is FragmentActivity && !ActivityUtils.isActivityInvalid(context)) {
            show(context.supportFragmentManager, "PrivacyDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before DialogFragment creates its dialog, for the theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.PrivacyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        refreshViews()
        bindClickListeners()
    }
}
