package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Base of the account SDK's input fields. */
public class BaseAccountSdkEditText extends AppCompatEditText {

    public BaseAccountSdkEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
