package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The plain title bar of the pickers: a centred title; a tap on it goes back (set by the screen). */
public class AccountSdkTopBar extends AppCompatTextView {

    public AccountSdkTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }
}
