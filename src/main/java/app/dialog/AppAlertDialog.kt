/*
 * Builds alert dialogs, either a bottom sheet or a centered popup, from an inflated layout with a
 * title, a message, up to two buttons and an optional close button. Builder collects settings
 * through chained setters. create() first turns an unset type into the centered type, then
 * inflates the layout and fills in the title and message. It then binds the buttons, sets cancel
 * behavior and window size, and finally adjusts button placement and colors, in that order. The
 * dialog keeps the message TextView and the inflated root, listener interfaces report clicks and
 * cancels, and ContentHandler can take over the message view's styling.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.baseapp.base.WeakListenerDialog
import com.talralor.genme.framework.R
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.calculateViewLineCount
import com.talralor.genme.utils.scaleFloat
import com.talralor.genme.utils.scaleInt
import com.talralor.genme.utils.setVisibleState
import density.DensityUtils
import app.res.ResourceUtils

/**
 * Instances are meant to come from Builder.create(), which is the only shown code that assigns
 * messageView and, when hasCustomView is true, customView.
 */
class AppAlertDialog(context: Context, themeResId: Int) : WeakListenerDialog(context, themeResId) {

    /**
     * Points at the tv_alert_content view of the inflated layout once create() has run, and is
     * null before that.
     */
    private var messageView: TextView? = null
    /**
     * Holds the inflated root layout, so other code on the dialog can reach it after creation.
     */
    private var customView: View? = null

    fun setCustomView(view: View) {
        customView = view
    }

    /**
     * Call setters in any order, then create(). create() also writes resolved values back into
     * type, messageGravity, hasCustomFilter and buttonLayout, so a second create() on the same
     * builder starts from those values instead of the originals.
     */
    class Builder(private val context: Context) {

        // 基础内容
        private var title: String? = null
        /**
         * Title and message sizes are already scaled pixel values and are applied with
         * COMPLEX_UNIT_PX in create(), so they are not scaled a second time.
         */
        private var titleTextSize: Float = 20f.scaleFloat()
        private var titleGravity: Int? = null
        private var layoutRes: Int? = null

        private var message: CharSequence? = null
        /**
         * If both message and spannedMessage are non-null, create() assigns spannedMessage second,
         * so its text is the one shown.
         */
        private var spannedMessage: SpannableString? = null
        private var messageTextSize: Float = 16f.scaleFloat()
        private var messageTextColor: Int? = null
        private var paintFlags: Int? = null
        private var messageGravity: Int? = null
        private var textSelectable = false

        private var positiveText: String? = null
        private var negativeText: String? = null

        private var cancelable: Boolean = true
        private var canceledOnTouchOutside: Boolean = true

        private var width = ViewGroup.LayoutParams.MATCH_PARENT  // dialog 宽度
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT // dialog 高度
        private var fullWidth = false

        // 样式与布局
        private var type: Int = 0
        private var gravity: Int = Gravity.BOTTOM
        private var animRes: Int = R.style.gemix_in_and_out_anim

        private var buttonWidth: Int? = null
        private var buttonHeight: Int = 64f.scaleInt()
        private var buttonSpacing: Int = 12f.scaleInt()
        private var buttonTextSize: Float? = null
        private var stackButtons: Boolean = true

        // 0：横向，1：纵向，2：按文案长度自动选择
        private var buttonLayout: Int = 1

        private var skipColors: Boolean = false
        private var tintButtons: Boolean = false

        private var closeButtonVisible: Boolean = false
        private var hasCustomFilter = false
        /**
         * While true, create() hands the inflated root to the dialog through setCustomView.
         */
        private var hasCustomView = true
        /**
         * Runs after the buttons are bound but before setContentView, so it can still change views
         * and layout params of the root it receives.
         */
        private var onInflated: ((AppAlertDialog, View) -> Unit)? = null

        // labels
        private var negativeTextColor: Int? = null
        private var negativeBackgroundRes: Int? = null
        private var positiveTextColor: Int? = null
        private var positiveBackgroundRes: Int? = null

        // callbacks
        private var negativeClickListener: DialogInterface.OnClickListener? = null
        private var positiveClickListener: DialogInterface.OnClickListener? = null
        private var contentHandler: ContentHandler? = null
        /**
         * When true, the dialog is dismissed after the click callbacks for that button have run.
         */
        private var dismissOnPositive: Boolean = true
        private var dismissOnNegative: Boolean = true
        private var positiveListener: PositiveListener? = null
        private var negativeListener: NegativeListener? = null
        private var cancelListener: CancelListener? = null

        // ===== builder methods =====

        // 基础内容
        fun setTitle(title: String?): Builder = apply { this.title = title }
        /**
         * Resolves the string right away, so the text is fixed when the setter is called, not when
         * create() runs.
         */
        fun setTitleRes(res: Int): Builder = apply { this.title = ResourceUtils.getString2(res) }
        fun setMessage(message: CharSequence?): Builder = apply { this.message = message }
        fun setMessageRes(res: Int): Builder = apply { this.message = ResourceUtils.getString2(res); }
        fun setTextSelectable(selectable: Boolean): Builder = apply { textSelectable = selectable }
        fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener?): Builder = apply {
            this.positiveText = text; positiveClickListener = listener
        }
        fun setNegativeButton(text: String?, listener: DialogInterface.OnClickListener?) = apply {
            this.negativeText = text; negativeClickListener = listener
        }
        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder = apply { this.canceledOnTouchOutside = canceledOnTouchOutside }
        fun setCloseVisible(visible: Boolean): Builder = apply { closeButtonVisible = visible }

        // 样式与布局
        // type：1 底部弹窗，2 居中弹窗
        fun setType(type: Int): Builder = apply {
            this.type = type
            when (type) {
                1 -> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT // MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT // WRAP_CONTENT
                    buttonSpacing = 12f.scaleInt()
                    gravity = Gravity.BOTTOM   // 底部对齐
                    stackButtons = true
                    animRes = R.style.bottom_in_bottom_out_anim
                    messageTextColor = ResourceUtils.getColor2(R.color.GenMe_Content_text_onPopupSecondary)
                    // Only the bottom type resets fullWidth. The centered branch keeps whatever
                    // value fullWidth already holds.
                    fullWidth = false
                }
                2 -> {
                    // For a 1080 px screen where 64 dp is 168 px, the centered dialog is 912 px
                    // wide. That same value later becomes the window width and the measuring width
                    // for text.
                    width = DensityUtils.screenWidth() - DimenUtils.dpToPx(64)
                    height = -2
                    buttonSpacing = 12f.scaleInt()
                    gravity = Gravity.CENTER   // 居中对齐
                    stackButtons = true
                    animRes = R.style.gemix_in_and_out_anim
                    messageTextColor = ResourceUtils.getColor2(R.color.GenMe_Content_text_onPopupSecondary)
                }
            }
        }

        fun setMessageGravity(gravity: Int): Builder = apply { messageGravity = gravity }
        fun setMessagePaintFlags(flags: Int): Builder = apply { paintFlags = flags }

        fun setSkipColors(skipColors: Boolean): Builder = apply { this.skipColors = skipColors }
        fun setTintButtons(tint: Boolean): Builder = apply { this.tintButtons = tint }

        // ===== dialog create =====

        fun create(): AppAlertDialog {
            // This call happens before any layout work, so an unset type picks up all of the
            // centered values from setType, including the rounded background below.
            if (type == 0) { // 当外部没设定时，直接采用中间弹窗
                setType(2);
            }

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = AppAlertDialog(context, R.style.updateDialog)
            dialog.setEnabled(fullWidth)
            dialog.window?.setGravity(gravity)
            // A custom layoutRes must provide the same view IDs that are looked up below, because
            // every view except the close button is used without a null check.
            val layout = inflater.inflate(layoutRes ?: R.layout.common_mt_dialog_alert, null)

            if (hasCustomView) {
                dialog.setCustomView(layout)
            }

            // A background set in the layout XML is kept. Only a layout without one gets the popup
            // color, and the corners are rounded only for type 2.
            if (layout.background == null) {
                layout.background = GradientDrawable().apply {
                    if (type == 2) {
                        cornerRadius = 32f.scaleFloat() // 圆角弹窗
                    }
                    setColor(ResourceUtils.getColor2(R.color.Background_popup))
                }
            }

            val titleTxt = layout.findViewById<TextView>(R.id.tv_alert_title)
            val messageTxt = layout.findViewById<TextView>(R.id.tv_alert_content)
            val negativeTxt = layout.findViewById<TextView>(R.id.tv_alert_negative_button)
            val positiveTxt = layout.findViewById<TextView>(R.id.tv_alert_positive_button)
            val topRightCloseBtn = layout.findViewById<View>(R.id.topRightCloseButton)


            // The handler sees the message view before its text is assigned. When message or
            // spannedMessage is non-null, that text replaces anything the handler set. A true
            // result then leaves the handler's gravity, color and size in place.
            hasCustomFilter = contentHandler?.onContent(messageTxt, this) ?: false

            val titleContent = title ?: ""

            // MATCH_PARENT is -1, so it is swapped for the screen width before any arithmetic. For
            // example, a 1080 px screen minus 40f.scaleFloat() gives the width used to measure
            // title and message lines.
            val parentWidth = if (width == ViewGroup.LayoutParams.MATCH_PARENT) DensityUtils.screenWidth().toFloat() else width.toFloat()

            // title
            val availableWidth = parentWidth - 40f.scaleFloat()
            if (titleContent.isNotEmpty()) {
                var gravity = titleGravity ?: if (calculateViewLineCount(titleTxt, availableWidth, titleContent, titleTextSize) > 1) {
                    Gravity.CENTER
                } else {
                    Gravity.CENTER
                }
                with(titleTxt) {
                    text = titleContent
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
                    this.gravity = gravity
                }
            } else {
                // With no title, the message moves up: its top margin is cleared, and its gravity
                // becomes centered unless one was set. The gravity is written into the field
                // itself.
                titleTxt.isVisible = false

                if (messageGravity == null) {
                    messageGravity = Gravity.CENTER
                }

                (messageTxt.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.setMargins(it.leftMargin, 0, it.rightMargin, it.bottomMargin)
                    messageTxt.layoutParams = it
                }
            }

            messageTxt.setTextIsSelectable(textSelectable)
            paintFlags?.let { messageTxt.paintFlags = it }
            dialog.messageView = messageTxt

            // message
            if (message != null || spannedMessage != null) {
                val contentGravity = messageGravity ?: run {
                    // The line count is measured on the plain string, so spans in the message do
                    // not affect it.
                    val content = message?.toString() ?: spannedMessage?.toString() ?: ""
                    if (calculateViewLineCount(messageTxt, availableWidth, content, messageTextSize) > 1) {
                        Gravity.CENTER
                    } else {
                        Gravity.CENTER
                    }
                }

                message?.let { messageTxt.text = it }
                spannedMessage?.let { messageTxt.text = it }
                if (!hasCustomFilter) {
                    messageTxt.gravity = contentGravity
                    messageTextColor?.let { messageTxt.setTextColor(it) }
                    messageTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize)
                }

            } else {
                // Without any message, the content view is hidden, but it is still stored in
                // dialog.messageView above.
                messageTxt.isVisible = false
            }
            // Layouts may lack this view, hence the null check. When present, it dismisses the
            // dialog whatever the cancelable settings are.
            if (topRightCloseBtn != null) {
                setVisibleState(topRightCloseBtn, closeButtonVisible)
                topRightCloseBtn.setOnClickListener { dialog.dismiss() }
            }


            // 按钮文本处理
            var count = 0
            positiveText?.let {
                count = count.coerceAtLeast(it.length)
                bindButton(it, positiveTxt, true, dialog);
            } ?: run {
                // With no positive text, the positive button is hidden, and the negative one loses
                // its right margin and, when buttons are not stacked, gets a fitted width.
                positiveTxt.isVisible = false
                (negativeTxt.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.setMargins(it.leftMargin, it.topMargin, 0, it.bottomMargin)
                    negativeTxt.layoutParams = it
                }
                if (!stackButtons) fitButtonWidth(negativeTxt)
            }

            negativeText?.let {
                count = count.coerceAtLeast(it.length)
                bindButton(it, negativeTxt, false, dialog)
            } ?: run {
                // Mirrors the branch above for a missing negative label. If both labels are null,
                // both buttons are hidden.
                negativeTxt.isVisible = false
                if (!stackButtons) fitButtonWidth(positiveTxt)
            }

            // 自定义布局处理
            if (onInflated != null) {
                onInflated?.invoke(dialog, layout)
            }

            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)

            // Only when both cancel paths are off does this listener swallow every key event,
            // including back, by returning true.
            if (!cancelable && !canceledOnTouchOutside) {
                dialog.setOnKeyListener { _, _, _ -> true }
            }

            val layoutParams = ViewGroup.LayoutParams(width, height)
            dialog.setContentView(layout, layoutParams)

            dialog.window?.apply {
                // The window attributes get the same width and height as the content. For type 1
                // this is MATCH_PARENT and WRAP_CONTENT, and for type 2 it is the computed pixel
                // width.
                attributes = attributes.apply {
                    this.width = layoutParams.width
                    this.height = layoutParams.height
                }
                setWindowAnimations(animRes)
            }


            // 后设置的取消回调会覆盖先设置的
            negativeListener?.let { listener -> dialog.setOnCancelListener { listener.onNegative() } }
            positiveListener?.let { listener -> dialog.setOnCancelListener { listener.onPositive() } }
            // Because each call replaces the previous one, precedence is cancelListener, then
            // positiveListener, then negativeListener. Positive and negative listeners are
            // therefore also triggered by cancelling, not only by clicks.
            cancelListener?.let { listener -> dialog.setOnCancelListener { listener.onCancel() } }

            // adjust
            applyMargins(layout, negativeTxt, positiveTxt)
            applyButtonLayout(negativeTxt, positiveTxt, layout, count)

            // style
            if (!skipColors) {
                // Colors are applied after layout, since applyDangerStyle checks the already
                // resolved buttonLayout.
                applyDangerStyle(negativeTxt, positiveTxt)
            }

            if (tintButtons) {
                // Runs after the danger style, so when both are enabled the negative button ends
                // up with the transparent background and black_30 text.
                applyPlainStyle(negativeTxt, positiveTxt)
            }

            return dialog
        }


        /**
         * 自动模式下，按钮文案最长长度 >= 4 时纵向布局；纵向时取消按钮排在确认按钮下方
         */
        private fun applyButtonLayout(
            negativeTxt: TextView, positiveTxt: TextView,
            layout: View, count: Int
        ) {
            if (buttonLayout == 2) {
                // For example, the labels "OK" and "Cancel" give a count of 6, so the layout
                // becomes vertical. Two 2-character labels give 2, so it becomes horizontal.
                buttonLayout = if (count >= 4) 1 else 0
            }

            if (buttonLayout == 1) {
                (positiveTxt.layoutParams as ConstraintLayout.LayoutParams).run {
                    // The positive button drops its chain to the negative button and spans the
                    // gl_alert_start to gl_alert_end guidelines.
                    leftToRight = ConstraintLayout.LayoutParams.UNSET
                    leftToLeft = R.id.gl_alert_start
                    rightToRight = R.id.gl_alert_end
                    positiveTxt.layoutParams = this
                }

                (negativeTxt.layoutParams as ConstraintLayout.LayoutParams).run {
                    topMargin = 8f.scaleInt()
                    rightMargin = 0f.scaleInt()
                    rightToLeft = ConstraintLayout.LayoutParams.UNSET
                    // The negative button is then anchored under the positive one with an 8f top
                    // gap and the same guideline span.
                    topToBottom = R.id.tv_alert_positive_button
                    leftToLeft = R.id.gl_alert_start
                    rightToRight = R.id.gl_alert_end
                    negativeTxt.layoutParams = this
                }
                val v = 20f.scaleInt()
                // Only the vertical layout overrides the bottom padding, to 20f scaled. Other
                // layouts keep the padding from the XML.
                layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, v)
            }
        }

        /**
         * Touches only the negative button, and only in vertical layout, where it shows as text in
         * the color_ff3355 resource with no background.
         */
        private fun applyDangerStyle(negativeTxt: TextView, positiveTxt: TextView) {
            if (buttonLayout == 1) {
                negativeTxt.setBackgroundColor(0)
                negativeTxt.setTextColor(ResourceUtils.getColor2(R.color.color_ff3355))
            }
        }

        private fun applyPlainStyle(negativeTxt: TextView, positiveTxt: TextView) {
            negativeTxt.setBackgroundColor(ResourceUtils.getColor2(R.color.transparent))
            negativeTxt.setTextColor(ResourceUtils.getColor2(R.color.black_30))
        }

        /**
         * A fixed buttonWidth is applied at once. Otherwise the width is read after layout through
         * post(); for example, 900 px minus 36 px of spacing gives 432 px.
         */
        private fun fitButtonWidth(
            positiveTxt: View,
        ) {
            buttonWidth?.let {
                positiveTxt.layoutParams.width = it
            } ?: run {
                positiveTxt.post {
                    val total = positiveTxt.width - buttonSpacing
                    (positiveTxt.layoutParams).width = total / 2
                }
            }

        }

        private fun applyMargins(
            layout: View,
            negativeTxt: TextView, positiveTxt: TextView
        ) {
            (negativeTxt.layoutParams as ConstraintLayout.LayoutParams).let {
                // Sets the gap to the right of the negative button to buttonSpacing and leaves its
                // other margins as they are.
                it.setMargins(it.leftMargin, it.topMargin, buttonSpacing, it.bottomMargin)
                negativeTxt.layoutParams = it
            }

            (positiveTxt.layoutParams as ConstraintLayout.LayoutParams).let {
                it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin)
                positiveTxt.layoutParams = it
            }
        }

        // ===== 按钮文案与点击 =====
        private fun bindButton(
            text: String,
            view: TextView,
            positive: Boolean,
            dialog: AppAlertDialog,
        ) {
            view.text = text
            // The button height comes from buttonHeight, which defaults to 64f.scaleInt().
            view.layoutParams.height = buttonHeight

            // Null color or background values leave whatever the inflated layout defines for that
            // button.
            val bgRes = if (positive) positiveBackgroundRes else negativeBackgroundRes
            val txtColor = if (positive) positiveTextColor else negativeTextColor

            // Unlike title and message, which use pixels, the button text size is given in dp
            // units.
            buttonTextSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize!!) }

            txtColor?.apply { view.setTextColor(this) }
            bgRes?.apply { view.setBackgroundResource(bgRes) }

            // The click order is the DialogInterface listener, then the PositiveListener or
            // NegativeListener, then the optional dismiss. Callbacks therefore run while the
            // dialog is still showing.
            view.setOnClickListener {
                if (positive) {
                    positiveClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    positiveListener?.onPositive()
                    if (dismissOnPositive) dialog.dismiss()
                } else {
                    negativeClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    negativeListener?.onNegative()
                    if (dismissOnNegative) dialog.dismiss()
                }
            }
        }


        fun setNegativeButtonRes(res: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            // Calling toString() on the resource text drops any styling spans, keeping only the
            // plain label.
            negativeText = context.getText(res).toString()
            negativeClickListener = listener
            return this
        }

        fun setPositiveButtonRes(res: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            positiveText = context.getText(res).toString()
            positiveClickListener = listener
            return this
        }

    }

    override fun dismiss() {
        // Any exception from the base dismiss is caught and handed to Debug.u instead of
        // propagating, so callers can dismiss without guarding.
        try {
            super.dismiss()
        } catch (e: Exception) {
            Debug.u(e)
        }
    }

    companion object

    interface PositiveListener {
        fun onPositive()
    }

    interface NegativeListener {
        fun onNegative()
    }

    interface CancelListener {
        fun onCancel()
    }

    /**
     * Lets callers style the message view themselves. It is set on the builder and consulted once
     * per create() call.
     */
    interface ContentHandler {
        /**
         * 返回 true 时不再设置内容的 gravity、颜色与字号
         */
        fun onContent(view: TextView, builder: Builder): Boolean
    }
}
