/*
 * Caps the total text in a field at maxLength characters by trimming or rejecting each insertion
 * that would overflow it, and shows a length-error toast whenever input is cut.
 */
package com.renvozo.library.account.widget;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import com.renvozo.library.account.R;
import toast.ToastUtils;

public class PasswordLengthFilter implements InputFilter {
    private int maxLength;
    private boolean toastOnExceed;
    private Activity activity;

    public PasswordLengthFilter(Activity blueMLoginActivity, int maxLength, boolean toastOnExceed) {
        this.maxLength = maxLength;
        this.toastOnExceed = toastOnExceed;
        this.activity = blueMLoginActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed; e.g. maxLength 8, dest length 6, replacing
        // 1 char gives keep = 8 - 5 = 3, so a 4-char paste is cut to its first 3 chars.
        int keep = maxLength - (dest.length() - (dend-dstart));
        int inputCount = end - start;
        if (keep < inputCount) {
            if(toastOnExceed) {
                ToastUtils.show(activity.getApplicationContext(), activity.getResources().getString(R.string.accountsdk_login_password_maxlength_error));
            }else {
                ToastUtils.show(activity.getApplicationContext(), activity.getResources().getString(R.string.accountsdk_login_password_maxlength_error));
            }
        }
        // No room at all, so the whole insertion is rejected.
        if (keep <= 0) {
            return "";
        } else if (keep >= inputCount) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
