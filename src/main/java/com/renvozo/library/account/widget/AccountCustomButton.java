/*
 * Button that keeps accepting taps after being disabled through onChanged. setEnabled records the
 * requested state in enabledState, while onChanged either fades the button by alpha when it has a
 * background or calls the superclass setEnabled directly, leaving enabledState untouched.
 * dispatchTouchEvent then turns a down-up tap into performClick whenever the view is disabled but
 * enabledState is still true.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.renvozo.library.account.open.AccountSdkFacade;

/**
 * 自定义按钮,对按钮disable状态点击事件的处理
 *
 */
public class AccountCustomButton extends AppCompatButton implements OnBooleanChangeListener {

    private boolean touchMoved = false;
    /**
     * Only the attribute constructor copies isEnabled() here; the one-argument constructor keeps
     * false until setEnabled runs.
     */
    private boolean enabledState = false;  // 是否启用了，默认是禁用的

    public AccountCustomButton(Context context) {
        super(context);
    }

    public AccountCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);

        AccountSdkFacade.getAccountUtil();
        enabledState = isEnabled();
    }

    @Override
    public void onChanged(boolean newValue) {
        if (getBackground() != null) {
            if (newValue) {
                setAlpha(1f);
            } else {
                setAlpha(0.5f);
            }
        } else {
            // Calling super bypasses the override, so enabledState keeps its last requested value.
            super.setEnabled(newValue);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: setEnabled(true), then onChanged(false) without a background; a DOWN followed
        // by UP fires performClick, but any MOVE in between cancels it.
        if (!isEnabled() && enabledState) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchMoved = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchMoved = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 用户down之后松开且不处于移动状态
                if (!touchMoved) {
                    this.performClick();
                }
            }
        }

        // The event still goes through normal dispatch afterwards.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledState = enabled;

        super.setEnabled(enabled);
    }
}
