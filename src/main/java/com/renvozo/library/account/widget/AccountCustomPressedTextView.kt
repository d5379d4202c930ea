/*
 * Draws a text view whose opacity follows its enabled and pressed state, and which can still
 * report clicks while disabled through the onChanged callback. setEnabled records the requested
 * state in wasEnabled, but onChanged bypasses that record. A view enabled by setEnabled and later
 * disabled by onChanged therefore keeps wasEnabled true. dispatchTouchEvent uses exactly that
 * combination to fire performClick on a touch that does not move. Every path that changes enabled
 * or pressed state recomputes alpha from currentAlpha.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.account.R
import com.renvozo.library.account.open.AccountSdkFacade

/**
 * 自定义的文本控件
 *
 * 在按钮不可点击时，按钮的透明度 [disabledAlpha] 设置 60% 透明
 * 在按钮可以点击时，按钮的透明度 [disabledAlpha] 设置 100% 透明
 * 在按钮按下时，按钮的透明度 [disabledAlpha] 设置 60% 透明
 */
class AccountCustomPressedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatTextView(context, attrs, defStyle), OnBooleanChangeListener {
    /**
     * 非激活状态时的透明度
     */
    private var disabledAlpha = 0.6f

    /**
     * 记录最后一次设置的可用状态
     */
    private var wasEnabled = false

    //按下后按钮可能发生移动，所以需要记录控件是否移动
    private var touchMoved = false


    /**
     * 当控件不可用或控件禁止点击时
     *
     * 自定义的透明度 [disabledAlpha] 生效
     *
     * 否则为原始的 100%
     */
    private val currentAlpha: Float
        get() = if (isEnabled && !isPressed)
            /**
             * Full opacity only when the view is enabled and not pressed; pressed-while-enabled
             * and disabled both give disabledAlpha, 0.6 unless XML overrides it.
             */
            1F
        else
            disabledAlpha


    /**
     * Callback for OnBooleanChangeListener; dispatchTouchEvent relies on it leaving wasEnabled
     * alone to tell this disable apart from setEnabled(false).
     */
    override fun onChanged(changed: Boolean) {
        // Goes through super so wasEnabled keeps its last value; enabled and alpha are refreshed.
        super.setEnabled(changed)
        alpha = currentAlpha
    }

    /**
     * 在不可点击的情况下：
     * 按下以后松开也会执行 [View.OnClickListener], 且如果按下时参杂有移动操作，则忽略
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        //对不可点击的按钮做"特殊"处理
        if (!isEnabled && wasEnabled) {
            // Any MOVE between DOWN and UP, however small, cancels the click; super still gets
            // every event, and a disabled view does not click on its own.
            if (event.action == MotionEvent.ACTION_DOWN) {
                //重置控件的移动状态
                touchMoved = false
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                //标记控件为移动状态
                touchMoved = true
            } else if (event.action == MotionEvent.ACTION_UP) {
                if (!touchMoved) {
                    //对不可点击的按钮单独处理按钮点击
                    performClick()
                }
            }
        }
        //交给父类做预设的点击事件处理
        return super.dispatchTouchEvent(event)
    }

    /**
     * Runs when the pressed state changes, so the view dims while held and restores on release.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = currentAlpha
    }

    /**
     * Recording the value here means setEnabled(false) switches off the disabled-click handling in
     * dispatchTouchEvent.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        wasEnabled = enabled
        alpha = currentAlpha
    }


    init {
        attrs?.run {
            val array =
                context.obtainStyledAttributes(this, R.styleable.AccountCustomPressedTextView)
            val type =
                array.getInt(R.styleable.AccountCustomPressedTextView_customType, 0)
            // Falls back to the 0.6 default when the attribute is absent.
            disabledAlpha = array.getFloat(
                R.styleable.AccountCustomPressedTextView_disabledAlpha, disabledAlpha
            )
            if (type == 1) {
                AccountSdkFacade.getConfig()
            } else if (type == 2) {
                AccountSdkFacade.getConfig()
            }
            array.recycle()
        }
        // Kotlin property initializers run after the super constructor, resetting wasEnabled to
        // false; this resyncs it with any enabled state applied while the XML was inflated.
        wasEnabled = isEnabled
    }
}
