/*
 * Single-line edit text that shows a clear icon at its right edge while it has focus and holds
 * text, and empties itself when a touch is released over that icon. The view registers itself as
 * its own focus listener and text watcher. onFocusChange records focus and updates the icon,
 * onTextChanged updates it while focused, and onTouchEvent hit-tests the release point against the
 * icon's area.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountSdkFacade;

/**
 * 自带清除按钮的输入框
 */
public class AccountSdkClearEditText extends BaseAccountSdkEditText implements View.OnFocusChangeListener,
        TextWatcher {

    /**
     * Loaded once and shared by every instance without its own right drawable, so its bounds are
     * shared as well.
     */
    private static Drawable defaultClearIcon;

    /**
     * Updated only through onFocusChange; replacing the focus listener set in setUpClearIcon stops
     * the icon from following focus.
     */
    private boolean focused;
    private Drawable clearIcon;

    public AccountSdkClearEditText(Context context) {
        this(context, null);
    }

    public AccountSdkClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's default edit text styling when no style is
        // given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AccountSdkClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpClearIcon();
    }

    private void setUpClearIcon() {
        setSingleLine(true);

        // Index 2 of getCompoundDrawables is the right drawable, so an icon set in XML takes
        // precedence over the default.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            // 处理没有设置图标的情况
            if (defaultClearIcon == null) {
                defaultClearIcon = getResources().getDrawable(R.drawable.accountsdk_login_clear_ic);
            }
            clearIcon = defaultClearIcon;
        }
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its
        // intrinsic size before the icon is ever shown.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

        AccountSdkFacade.getAccountUtil();
        setHintTextColor(getContext().getResources().getColor(R.color.account_color_cccccc));
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // toggled.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // The band runs from the total right padding, which includes the icon width and
                // drawable padding, to the plain right padding, so it is empty while the icon is
                // hidden. Example: width 300, padding 10, icon 24 and no drawable padding accept
                // 266 < x < 290.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight())
                        && (x < (getWidth() - getPaddingRight()));

                int height = clearIcon.getBounds().height();
                int y = (int) event.getY();
                // The icon is treated as vertically centered: a height of 48 with a 24-pixel icon
                // accepts 12 < y < 36.
                int distance = (getHeight() - height) / 2;
                boolean isInnerHeight = y > distance

                        && y < (distance + height);
                if (isInnerHeight && isInnerWidth) {
                    // Clearing the text triggers onTextChanged, which hides the icon while the
                    // field is focused; super.onTouchEvent still runs afterwards.
                    setText("");
                    // 设置输入框里面内容为空
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The final no-op methods leave afterTextChanged as the one callback subclasses implement.
     */
    public static abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
