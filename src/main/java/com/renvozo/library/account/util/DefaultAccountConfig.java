/*
 * Supplies fixed defaults for login screen options. Each getter calls
 * AccountSdkFacade.getConfig(), discards the result and returns a constant. Colors, sizes,
 * elevation, corner radius and animation duration are 0, and the title and default drawable are
 * null. The three login-hidden checks return false, while the agreement-checked, phone login,
 * status bar and nav bar checks return true. The slogan and icon getters return resource ids. The
 * only mutable member is agreementClicked, a public static flag that AgreementSpanHelper sets when
 * it opens an agreement page.
 */
package com.renvozo.library.account.util;

import android.graphics.drawable.Drawable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountSdkFacade;

/**
 * Every member is static, so no instance is needed, and the class holds no state besides
 * agreementClicked.
 */
public class DefaultAccountConfig {

    public static boolean isQqLoginHidden() {
        AccountSdkFacade.getConfig();
        return false;
    }

    public static boolean isWechatLoginHidden() {
        AccountSdkFacade.getConfig();
        return false;
    }

    public static boolean isWeiboLoginHidden() {
        AccountSdkFacade.getConfig();
        return false;
    }

    public static String getDefaultTitle() {
        AccountSdkFacade.getConfig();
        return null;
    }

    public static int getDefaultSlogan() {
        AccountSdkFacade.getConfig();
        return R.string.account_default_slogan;
    }

    public static int getTitleColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getTitleBarColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getTitleSize() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getBackgroundColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getButtonColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getButtonTextColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getLinkColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static Drawable getDefaultDrawable() {
        AccountSdkFacade.getConfig();
        return null;
    }

    public static int getPrimaryTextColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getSecondaryTextColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getHintColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static boolean isAgreementChecked() {
        AccountSdkFacade.getConfig();
        return true;
    }

    /**
     * Starts false, is set to true by AgreementSpanHelper.openAgreement, and is never reset in
     * this class. It is not synchronized.
     */
    public static boolean agreementClicked = false;

    public static int getDividerColor() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getIconTint() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getBackIconRes() {
        AccountSdkFacade.getConfig();
        return R.drawable.accountsdk_mtrl_back_sel;
    }

    public static int getPaddingSize() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getMarginSize() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getCloseIconRes() {
        AccountSdkFacade.getConfig();
        return R.drawable.accountsdk_close_sel;
    }

    public static int getElevation() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getCornerRadius() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static int getQuestionIconRes() {
        AccountSdkFacade.getConfig();
        return R.drawable.account_question_mark_circle;
    }

    public static int getAnimationDuration() {
        AccountSdkFacade.getConfig();
        return 0x0;
    }

    public static boolean isPhoneLoginEnabled() {
        AccountSdkFacade.getConfig();
        return true;
    }

    public static boolean isStatusBarVisible() {
        AccountSdkFacade.getConfig();
        return true;
    }

    public static boolean isNavBarVisible() {
        AccountSdkFacade.getConfig();
        return true;
    }
}
