/*
 * Lists the login platforms, each with a numeric code, a lowercase value and a two-level weight,
 * and maps them to UI text, icons, background tints, analytics labels and web sequence entries.
 * Most helpers are static if/else chains keyed on enum identity, so a platform missing from a
 * chain gets no change: a label falls back to its raw value and a view keeps its current image or
 * tint. Codes also travel as decimal strings, which getThirdForWeb and the String overload of
 * setImageResource compare against String.valueOf(code). isThirdLogin combines isThirdPartAccount
 * with the platform sequence AccountSdkFacade builds from the client configs.
 */
package com.renvozo.library.account.bean;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.huawei.HuaweiSupportChecker;

import com.google.gson.JsonArray;
import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountSdkFacade;

import java.util.HashMap;
import java.util.List;

public enum AccountSdkPlatform {

    /**
     * Arguments are the code, the value, then the first and second weight; SMS and PHONE_PASSWORD
     * share weight 3/3, and YY_LIVE and APPLE share 8/8, so weight alone does not tell those pairs
     * apart.
     */
    SINA(102, "weibo", new AccountSdkPlatformWeight(4, 4)),// 微博 4 4
    FACEBOOK(104, "facebook", new AccountSdkPlatformWeight(5, 1)),
    WECHAT(103, "weixin", new AccountSdkPlatformWeight(1, 5)),//微信 1 5
    QQ(101, "qq", new AccountSdkPlatformWeight(2, 6)),//qq 2 6
    GOOGLE(105, "google", new AccountSdkPlatformWeight(6, 2)),//谷歌 6 2
    EMAIL(106, "email", new AccountSdkPlatformWeight(7, 7)),
    SMS(107, "sms", new AccountSdkPlatformWeight(3, 3)),
    PHONE_PASSWORD(108, "password", new AccountSdkPlatformWeight(3, 3)),//手机号码 3 3
    YY_LIVE(109, "yy", new AccountSdkPlatformWeight(8, 8)),
    APPLE(110, "apple", new AccountSdkPlatformWeight(8, 8)),
    /**
     * HUAWEI takes its code from HuaweiSupportChecker.SDK_CODE instead of a literal, so the string
     * matched for it in getThirdForWeb and setImageResource(String) follows that constant.
     */
    HUAWEI(HuaweiSupportChecker.SDK_CODE, "huawei", new AccountSdkPlatformWeight(5, 5));

    /**
     * This private field is separate from Enum.name(): inside the class, platform.name reads the
     * lowercase value such as "weibo", not the constant name "SINA".
     */
    private final String name;
    private final int code;
    private final AccountSdkPlatformWeight weight;

    AccountSdkPlatform(int code, String name, AccountSdkPlatformWeight weight) {
        this.name = name;
        this.code = code;
        this.weight = weight;
    }

    public int getCode() {
        return code;
    }

    /**
     * Decimal form of code, for example QQ gives "101"; every string comparison on codes in this
     * enum depends on this exact form.
     */
    public String getCodeStr() {
        return String.valueOf(code);
    }

    /**
     * Returns the lowercase value, for example "weixin" for WECHAT, which is what
     * isThirdPartAccount and isThirdLogin match type strings against.
     */
    public String getValue() {
        return name;
    }

    public AccountSdkPlatformWeight getWeight() {
        return weight;
    }

    /**
     * Starts from the raw value and replaces it with a localized log-in phrase for each platform
     * that has a branch; APPLE has none, so its label stays "apple". platform is dereferenced on
     * the first line, so it must not be null.
     */
    public static String getLoginLabel(@NonNull Context context, @NonNull AccountSdkPlatform platform, AccountSdkPlatform lastLoginAccount) {
        String text = platform.name;
        if (PHONE_PASSWORD == platform) {
            text = context.getString(R.string.accountsdk_login_with_password);
        } else if (GOOGLE == platform) {
            text = context.getString(R.string.account_log_in_with_google);
        } else if (FACEBOOK == platform) {
            text = context.getString(R.string.account_log_in_with_facebook);
        } else if (WECHAT == platform) {
            text = context.getString(R.string.account_log_in_with_wechat);
        } else if (QQ == platform) {
            text = context.getString(R.string.account_log_in_with_qq);
        } else if (SINA == platform) {
            text = context.getString(R.string.account_log_in_with_weibo);
        } else if (YY_LIVE == platform) {
            // YY_LIVE reuses the platform-name resource instead of a log-in phrase, so its login
            // label equals what getPlatformName returns for it.
            text = context.getResources().getString(R.string.accountsdk_platform_yy_live);
        } else if (SMS == platform) {
            text = context.getString(R.string.account_log_in_with_sms);
        } else if (HUAWEI == platform) {
            text = context.getString(R.string.account_log_in_with_huawei);
        } else if (EMAIL == platform) {
            text = context.getString(R.string.account_login_with_email);
        }
        // Enum reference comparison, so a null lastLoginAccount simply never matches; the
        // last-login string is appended directly with no separator added here.
        if (platform == lastLoginAccount) {
            text = text + context.getString(R.string.account_last_login);
        }
        return text;
    }

    /**
     * Returns a short display name: GOOGLE, FACEBOOK and QQ get fixed literals that are not
     * localized, the other branches read string resources, and APPLE falls through to its raw
     * value "apple". A null platform throws NullPointerException on the first line.
     */
    public static String getPlatformName(Context context, AccountSdkPlatform platform) {
        String text = platform.name;
        if (PHONE_PASSWORD == platform) {
            text = context.getResources().getString(R.string.accountsdk_platform_phone);
        } else if (GOOGLE == platform) {
            text = "Google";
        } else if (FACEBOOK == platform) {
            text = "Facebook";
        } else if (WECHAT == platform) {
            text = context.getResources().getString(R.string.accountsdk_login_weixin);
        } else if (QQ == platform) {
            text = "QQ";
        } else if (SINA == platform) {
            text = context.getResources().getString(R.string.accountsdk_login_sina);
        } else if (YY_LIVE == platform) {
            text = context.getResources().getString(R.string.accountsdk_platform_yy_live);
        } else if (SMS == platform) {
            text = context.getResources().getString(R.string.accountsdk_platform_sms);
        } else if (HUAWEI == platform) {
            text = context.getResources().getString(R.string.accountsdk_platform_huawei);
        } else if (EMAIL == platform) {
            text = context.getResources().getString(R.string.accountsdk_platform_email);
        }
        return text;
    }

    /**
     * Turns one code string into a name appended to accountSeqArray, skipping it when
     * customSequenceList already holds that platform; a null list means nothing is skipped.
     * Example: part "103" appends "wechat", not WECHAT's own value "weixin". Codes for SMS,
     * PHONE_PASSWORD, EMAIL, APPLE and any unknown code append nothing, and part must be non-null
     * because equals is called on it.
     */
    public static void getThirdForWeb(String part, List<AccountSdkPlatform> customSequenceList, JsonArray accountSeqArray) {
        if (part.equals(QQ.getCodeStr())) {
            if (null == customSequenceList || !customSequenceList.contains(QQ)) {
                accountSeqArray.add(QQ.name);
            }
        } else if (part.equals(SINA.getCodeStr())) {
            if (null == customSequenceList || !customSequenceList.contains(SINA)) {
                accountSeqArray.add(SINA.name);
            }
        } else if (part.equals(WECHAT.getCodeStr())) {
            if (null == customSequenceList || !customSequenceList.contains(WECHAT)) {
                accountSeqArray.add("wechat");
            }
        } else if (part.equals(FACEBOOK.getCodeStr())) {
            if (null == customSequenceList || !customSequenceList.contains(FACEBOOK)) {
                accountSeqArray.add(FACEBOOK.name);
            }
        } else if (part.equals(GOOGLE.getCodeStr())) {
            if (null == customSequenceList || !customSequenceList.contains(GOOGLE)) {
                accountSeqArray.add(GOOGLE.name);
            }
        } else if (part.equals(YY_LIVE.getCodeStr())) {
            if (null == customSequenceList || !customSequenceList.contains(YY_LIVE)) {
                accountSeqArray.add(YY_LIVE.name);
            }
        } else if (part.equals(HUAWEI.getCodeStr()) && HuaweiSupportChecker.isHuaweiSupported()) {
            if (null == customSequenceList || !customSequenceList.contains(HUAWEI)) {
                accountSeqArray.add(HUAWEI.name);
            }
        }
    }

    /**
     * True only for a third-party value that is absent from the platform list built from configs.
     * Example: "qq" gives true when that list lacks QQ and false when QQ is in it; "sms", null or
     * an empty type gives false without building the list.
     */
    public static boolean isThirdLogin(String type, AccountSdkClientConfigs configs) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        boolean isOtherLogin = isThirdPartAccount(type);
        if (isOtherLogin) {
            List<AccountSdkPlatform> sequence = AccountSdkFacade.getPlatformListWithConfig(configs);
            if (!sequence.isEmpty()) {
                for (AccountSdkPlatform platform : sequence) {
                    // Compares by lowercase value, so type must use the same form as getValue, for
                    // example "weixin" rather than "wechat".
                    if (platform.getValue().equals(type)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive match against the values of WECHAT, SINA, QQ, FACEBOOK, GOOGLE and HUAWEI;
     * SMS, PHONE_PASSWORD, EMAIL, YY_LIVE, APPLE and null all yield false.
     */
    public static boolean isThirdPartAccount(String type) {
        return WECHAT.getValue().equals(type)
                || SINA.getValue().equals(type)
                || QQ.getValue().equals(type)
                || FACEBOOK.getValue().equals(type)
                || GOOGLE.getValue().equals(type)
                || HUAWEI.getValue().equals(type);
    }

    /**
     * Puts a fixed "label" entry for the six third-party platforms, overwriting any label already
     * in the map; other platforms leave map untouched. map must be non-null whenever a branch is
     * taken.
     */
    public static void onEventStatistics(AccountSdkPlatform accountSdkPlatform, HashMap<String, String> map) {
        if (accountSdkPlatform == WECHAT) {
            map.put("label", "C2A2L1");
        } else if (accountSdkPlatform == QQ) {
            map.put("label", "C2A2L2");
        } else if (accountSdkPlatform == SINA) {
            map.put("label", "C2A2L3");
        } else if (accountSdkPlatform == FACEBOOK) {
            map.put("label", "C2A2L4");
        } else if (accountSdkPlatform == GOOGLE) {
            map.put("label", "C2A2L5");
        } else if (accountSdkPlatform == HUAWEI) {
            map.put("label", "C2A2L15");
        }
    }

    /**
     * Tints the existing background through setBackgroundTintList instead of replacing the
     * drawable, so the view needs a tintable background for the colour to show. Some platforms
     * share a colour resource, for example QQ, FACEBOOK and YY_LIVE, and SINA with HUAWEI; APPLE
     * has no branch and keeps the current tint.
     */
    public static void setBackgroundColor(AccountSdkPlatform platform, View view){
        Context context = view.getContext();
        if (WECHAT == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_32cb8b)));
        } else if (QQ == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_66acff)));
        } else if (SINA == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_ff7973)));
        } else if (FACEBOOK == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_66acff)));
        } else if (GOOGLE == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_f1f1f1)));
        } else if (SMS == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_f279e2)));
        } else if (PHONE_PASSWORD == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_9c99ff)));
        } else if (YY_LIVE == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_66acff)));
        } else if (HUAWEI == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_ff7973)));
        } else if (EMAIL == platform) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.account_color_ffac59)));
        }
    }

    /**
     * Sets the regular icon for each platform with a branch; APPLE or null changes nothing, so the
     * view keeps whatever image it already had.
     */
    public static void setImageResource(AccountSdkPlatform platform, ImageView view){
        if (WECHAT == platform) {
            view.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (QQ == platform) {
            view.setImageResource(R.drawable.accountsdk_login_qq_ic);
        } else if (SINA == platform) {
            view.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (FACEBOOK == platform) {
            view.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (GOOGLE == platform) {
            view.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (SMS == platform) {
            view.setImageResource(R.drawable.accountsdk_login_sms_ic);
        } else if (PHONE_PASSWORD == platform) {
            view.setImageResource(R.drawable.accountsdk_login_phone_ic);
        } else if (YY_LIVE == platform) {
            view.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (HUAWEI == platform) {
            view.setImageResource(R.drawable.accountsdk_icon_huawei);
        } else if (EMAIL == platform) {
            view.setImageResource(R.drawable.accountsdk_login_email_ic);
        }
    }

    /**
     * Same idea keyed by code string such as "105", with two differences from the enum overload:
     * the SMS code gets the phone icon, and the APPLE code gets a small icon. An unknown or null
     * string changes nothing.
     */
    public static void setImageResource(String platform, ImageView view){
        if (String.valueOf(WECHAT.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (String.valueOf(QQ.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_qq_ic);
        } else if (String.valueOf(SINA.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (String.valueOf(FACEBOOK.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (String.valueOf(GOOGLE.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (String.valueOf(SMS.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_phone_ic);
        } else if (String.valueOf(PHONE_PASSWORD.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_phone_ic);
        } else if (String.valueOf(YY_LIVE.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_yy_live);
        }  else if (String.valueOf(HUAWEI.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_icon_huawei);
        } else if (String.valueOf(EMAIL.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_email_ic);
        } else if (String.valueOf(APPLE.code).equals(platform)) {
            view.setImageResource(R.drawable.accountsdk_login_apple_ic_small);
        }
    }

    /**
     * Dark icon set, with a branch for each platform except APPLE, which leaves the view
     * unchanged.
     */
    public static void setImageResourceBlack(AccountSdkPlatform platform, ImageView view){
        if (WECHAT == platform) {
            view.setImageResource(R.drawable.accountsdk_login_wechat_ic_black);
        } else if (QQ == platform) {
            view.setImageResource(R.drawable.accountsdk_login_qq_ic_black);
        } else if (SINA == platform) {
            view.setImageResource(R.drawable.accountsdk_login_sina_ic_black);
        } else if (FACEBOOK == platform) {
            view.setImageResource(R.drawable.accountsdk_login_facebook_ic_black);
        } else if (GOOGLE == platform) {
            view.setImageResource(R.drawable.accountsdk_login_google_ic_black);
        } else if (SMS == platform) {
            view.setImageResource(R.drawable.accountsdk_login_sms_ic_black);
        } else if (PHONE_PASSWORD == platform) {
            view.setImageResource(R.drawable.accountsdk_login_phone_ic_black);
        } else if (YY_LIVE == platform) {
            view.setImageResource(R.drawable.accountsdk_login_yy_live_ic_black);
        } else if (HUAWEI == platform) {
            view.setImageResource(R.drawable.accountsdk_login_huawei_ic_black);
        }else if (EMAIL == platform) {
            view.setImageResource(R.drawable.accountsdk_login_email_ic_black);
        }
    }

    /**
     * White icon set; YY_LIVE reuses its regular icon instead of a white one, and APPLE leaves the
     * view unchanged.
     */
    public static void setImageResourceWhite(AccountSdkPlatform platform, ImageView view){
        if (WECHAT == platform) {
            view.setImageResource(R.drawable.ic_account_wechat_white);
        } else if (QQ == platform) {
            view.setImageResource(R.drawable.ic_account_qq_white);
        } else if (SINA == platform) {
            view.setImageResource(R.drawable.ic_account_weibo_white);
        } else if (FACEBOOK == platform) {
            view.setImageResource(R.drawable.ic_account_facebook_white);
        } else if (GOOGLE == platform) {
            view.setImageResource(R.drawable.ic_account_google_white);
        } else if (SMS == platform) {
            view.setImageResource(R.drawable.ic_account_sms_white);
        } else if (PHONE_PASSWORD == platform) {
            view.setImageResource(R.drawable.ic_account_phone_white);
        } else if (YY_LIVE == platform) {
            view.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (HUAWEI == platform) {
            view.setImageResource(R.drawable.ic_account_huawei_white);
        } else if (EMAIL == platform) {
            view.setImageResource(R.drawable.ic_account_email_white);
        }
    }
}
