/*
 * Presents a four-cell verification code entry backed by one input field whose text is mirrored
 * into four text cells. After every text change, the watcher fills the cells, hides the divider
 * under each filled cell and moves a cursor line under the next empty cell. It reports the code
 * once four characters are present. While the view is attached, an endless animator acts as a
 * frame ticker that blinks the cursor line and keeps the caret at the end of the text, and tapping
 * the view opens the keyboard.
 */
package com.renvozo.library.account.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import binding.AccountViewVerifyCodeBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.library.account.R
import com.renvozo.library.account.util.KeyboardUtils

class AccountVerifyCodeView(context: Context, set: AttributeSet?) : ConstraintLayout(context, set) {

    /**
     * Animator period in ms; the cursor toggles once at least twice this time has passed, so about
     * once per second.
     */
    val delay = 500L

    private val dataBinding: AccountViewVerifyCodeBinding by lazy {
        DataBindingUtil.inflate<AccountViewVerifyCodeBinding>(LayoutInflater.from(context), R.layout.account_view_verify_code, this, true)
    }

    /**
     * Reading the binding here runs the lazy inflation during construction, so the child views
     * exist before onFinishInflate and the attach callbacks use them.
     */
    val editText: EditText = dataBinding.etInputCode

    var onVerifyCodeCompleteLister: OnVerifyCodeCompleteListener? = null
    private lateinit var animator: ValueAnimator

    interface OnVerifyCodeCompleteListener {
        fun onVerifyCodeComplete(code: String)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new animator is built on every attach. Its int values are never read; it only drives
        // per-frame update callbacks until it is cancelled on detach.
        animator = ValueAnimator.ofInt(1, 0)
        var lastBlinkTime = SystemClock.elapsedRealtime()
        // blinks the cursor line once per second and keeps the caret at the end of the input
        animator.addUpdateListener {
            if (SystemClock.elapsedRealtime() - lastBlinkTime >= delay*2) {
                if (dataBinding.cursorLine.visibility == View.VISIBLE) {
                    if (dataBinding.cursorLine.alpha == 1f) {
                        dataBinding.cursorLine.setAlpha(0f)
                    } else {
                        dataBinding.cursorLine.setAlpha(1f)
                    }
                    lastBlinkTime = SystemClock.elapsedRealtime()
                }
                editText.setSelection(editText.text.length)
            }
        }
        animator.setDuration(delay)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dataBinding.etInputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let{
                    val s = it.toString() ?: return
                    val length = s.length
                    // verifyCodeId ends as the divider under the first empty cell, or 0 once all
                    // four cells are filled; empty input leaves it at the first divider. Example:
                    // text "12" fills cells 1 and 2, hides dividers 1 and 2, and leaves divider 3
                    // as the cursor anchor.
                    var verifyCodeId = R.id.view_divide_1
                    if (length > 0) {
                        verifyCodeId = dataBinding.viewDivide2.id
                        dataBinding.tvVerifyCode1.text = s[0].toString()
                        dataBinding.viewDivide1.visibility = View.INVISIBLE
                    } else {
                        dataBinding.tvVerifyCode1.text = ""
                        dataBinding.viewDivide1.visibility = View.VISIBLE
                    }
                    if (length > 1) {
                        verifyCodeId = R.id.view_divide_3
                        dataBinding.tvVerifyCode2.text = s[1].toString()
                        dataBinding.viewDivide2.visibility = View.INVISIBLE
                    } else {
                        dataBinding.tvVerifyCode2.text = ""
                        dataBinding.viewDivide2.visibility = View.VISIBLE
                    }
                    if (length > 2) {
                        verifyCodeId = R.id.view_divide_4
                        dataBinding.tvVerifyCode3.text = s[2].toString()
                        dataBinding.viewDivide3.visibility = View.INVISIBLE
                    } else {
                        dataBinding.tvVerifyCode3.text = ""
                        dataBinding.viewDivide3.visibility = View.VISIBLE
                    }
                    if (length > 3) {
                        verifyCodeId = 0
                        dataBinding.tvVerifyCode4.text = s[3].toString()
                        dataBinding.viewDivide4.visibility = View.INVISIBLE
                        // Fires on every text change while the length is four or more, and passes
                        // the whole text, not only its first four characters.
                        onVerifyCodeCompleteLister?.onVerifyCodeComplete(s)
                    } else {
                        dataBinding.tvVerifyCode4.text = ""
                        dataBinding.viewDivide4.visibility = View.VISIBLE
                    }
                    val params = dataBinding.cursorLine.layoutParams as ConstraintLayout.LayoutParams
                    // With all cells filled, the cursor is hidden and anchored after the fourth
                    // cell. Setting -1 clears the constraints not in use, so the old and new
                    // anchors never both apply.
                    if (verifyCodeId == 0) {
                        dataBinding.cursorLine.visibility = View.INVISIBLE
                        params.startToEnd = dataBinding.tvVerifyCode4.id
                        params.startToStart = -1
                        params.endToEnd = -1
                    } else {
                        dataBinding.cursorLine.visibility = View.VISIBLE
                        params.startToEnd = -1
                        params.startToStart = verifyCodeId
                        params.endToEnd = verifyCodeId
                    }
                    // Reassigning the params makes the layout apply the changed constraints.
                    dataBinding.cursorLine.layoutParams = params
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Clicking anywhere on the view opens the keyboard for the input field.
        setOnClickListener {
            KeyboardUtils.showKeyboard(context, dataBinding.etInputCode)
        }
    }

}
