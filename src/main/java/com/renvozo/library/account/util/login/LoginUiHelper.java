package com.renvozo.library.account.util.login;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvozo.library.account.R;
import com.renvozo.library.account.util.KeyboardUtils;
import com.renvozo.library.account.widget.OnBooleanChangeListener;

/** Input checks and small view updates shared by the phone, SMS and e-mail login screens. */
public final class LoginUiHelper {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;

    private LoginUiHelper() {
    }

    private static void toast(Activity activity, int resId) {
        if (activity != null) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** A mainland number (area code 86) has 11 digits; others are capped at 20. */
    public static void bindPhoneInput(Activity activity, String areaCode, EditText editText) {
        if (editText == null) {
            return;
        }
        int max = "86".equals(trimPlus(areaCode)) ? 11 : 20;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /** Shows the keyboard on the phone field when it is still empty. */
    public static void showKeyboardIfNeeded(Activity activity, String areaCode, EditText editText) {
        bindPhoneInput(activity, areaCode, editText);
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            KeyboardUtils.showSoftInput(activity, editText);
        }
    }

    /** True for a filled number that fits its area code (86: 11 digits starting with 1); else says why. */
    public static boolean checkAreaCode(Activity activity, String areaCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast(activity, R.string.accountsdk_login_phone_null);
            return false;
        }
        if ("86".equals(trimPlus(areaCode)) && !(phone.length() == 11 && phone.startsWith("1"))) {
            toast(activity, R.string.accountsdk_login_phone_error);
            return false;
        }
        return true;
    }

    /** True for a password of 6 to 16 characters; else, if showToast, says why. */
    public static boolean checkPassword(Activity activity, String password, boolean showToast) {
        if (TextUtils.isEmpty(password)) {
            if (showToast) {
                toast(activity, R.string.accountsdk_login_pwd_null);
            }
            return false;
        }
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            if (showToast) {
                toast(activity, R.string.accountsdk_login_password_maxlength_error);
            }
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(Activity activity, String email) {
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        }
        toast(activity, R.string.accountsdk_login_email_prompt);
        return false;
    }

    /** Enables the button, or tells a button that shows its state otherwise. */
    public static void updateBtnEnable(boolean enable, Object button) {
        if (button instanceof OnBooleanChangeListener) {
            ((OnBooleanChangeListener) button).onChanged(enable);
        } else if (button instanceof View) {
            ((View) button).setEnabled(enable);
        }
    }

    /** Shows or masks the password, keeping the cursor at the end. */
    public static void updateShowPsw(Activity activity, boolean visible, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    private static String trimPlus(String areaCode) {
        return areaCode == null ? "" : areaCode.replace("+", "").trim();
    }
}
