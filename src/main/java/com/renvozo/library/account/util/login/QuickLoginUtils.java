/*
 * Masks and compares phone numbers, reads the quick-login phone for the device's mobile operator,
 * and prefetches it in the background. maskPhone underlies both comparisons, so two numbers are
 * equal when their masked forms are. getQuickLoginPhone and preGetPhone share the isGdprAllowed
 * and isVerified skip checks. Only getQuickLoginPhone also requires quick login to be allowed.
 * Only preGetPhone checks per-operator support and the network, and it sets the receiver's retry
 * flag when either is missing.
 */
package com.renvozo.library.account.util.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AsyncExecutor;
import com.renvozo.library.account.util.DeviceInfoUtil;
import com.renvozo.library.account.util.MobileOperatorHelper;
import network.NetworkUtils;

import config.AccountFeatureSwitch;

import app.prefetch.NetworkStateReceiver;
import app.prefetch.OperatorInfoProvider;

/**
 * 快速登录相关
 */
public class QuickLoginUtils {

    /**
     * 脱敏后是否为相同的手机号
     *
     * @param phoneNumberA 手机号码 A
     * @param phoneNumberB 手机号码 B
     * @return 脱敏后是否相同
     */
    public static boolean isSamePhone(@Nullable final String phoneNumberA, @Nullable final String phoneNumberB) {
        // Compares masked forms, so numbers that differ only in masked digits count as the same.
        // Two nulls match, but null and "" do not, because maskPhone returns each of them
        // unchanged.
        return TextUtils.equals(maskPhone(phoneNumberA), maskPhone(phoneNumberB));
    }

    /**
     * @param phoneNumberA      号码 A
     * @param phoneNumberB      号码 B
     * @param phoneNumberMasked 号码 C
     * @return 号码 A 和 号码B 相同，但是号码 C 和 A 不同
     */
    public static boolean isPhoneMatchExcluding(@Nullable final String phoneNumberA,
        @Nullable final String phoneNumberB, @Nullable final String phoneNumberMasked) {
        // True when A matches B but does not match the masked value, with all three compared after
        // masking.
        return isSamePhone(phoneNumberA, phoneNumberB) && !isSamePhone(phoneNumberA, phoneNumberMasked);
    }

    /**
     * 脱敏手机号，统一处理.
     */
    public static String maskPhone(@Nullable final String plain) {
        // Null and empty input are returned as they are.
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        // Over 7 characters, it keeps the first 3 and everything from index 8, with five stars
        // between, so "13812345678" becomes "138*****678". For 5 to 7 characters, it keeps the
        // first and everything from index 3, so "1234567" becomes "1**4567". Four or fewer
        // characters are returned unchanged.
        if (plain.length() > 7) {
            return plain.substring(0, 3) + "*****" + plain.substring(8);
        } else if (plain.length() > 4){
            return plain.charAt(0) + "**" + plain.substring(3);
        } else {
            return plain;
        }
    }

    /**
     * 从本机获取快速登录的手机号，不满足条件时返回空串。
     */
    @NonNull
    public static String getQuickLoginPhone(@NonNull Context applicationContext) {
        boolean isGdprAllowed = DeviceInfoUtil.isGdprAllowed();
        boolean isVerified = AccountSdkFacade.isVerified();
        boolean isLoginAllowed = AccountSdkFacade.isLoginAllowed();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("getQuickLoginPhone start !"
                    + "Condition check => eu=" + isGdprAllowed
                    + ",abroad=" + isVerified
                    + ",quickLogin=" + isLoginAllowed);
        }
        // If any one of the three checks fails, it returns an empty string without asking for an
        // operator.
        if (isGdprAllowed || isVerified || !isLoginAllowed) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("Skip use quick login ");
            }
            return "";
        }
        final MobileOperator operator = MobileOperatorHelper.getMobileOperator(applicationContext);
        // No operator also gives an empty string.
        if (operator == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("Skip use quick login ! operator is null ");
            }
            return "";
        }

        // The value comes straight from the operator's provider and is logged and returned as it
        // is.
        final String result = OperatorInfoProvider.forOperator(operator)
                .getToken2();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.warning("quick login ! securityPhone " + result);
        }
        return result;
    }

    /**
     * Runs on the AsyncExecutor thread that preGetPhone posts it to.
     */
    private static void requestPreGetPhone(final MobileOperator operator, Context applicationContext, int configMode) {
        OperatorInfoProvider.forOperator(operator).handleResult(applicationContext, configMode);
    }

    public static void preGetPhone(@NonNull Context applicationContext, int configMode) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("preGetPhone start...");
        }
        // Unlike getQuickLoginPhone, this does not check isLoginAllowed.
        if (DeviceInfoUtil.isGdprAllowed() || AccountSdkFacade.isVerified()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info("preGetPhone fail ! eu?" + DeviceInfoUtil.isGdprAllowed()
                        + ",abroad?" + AccountSdkFacade.isVerified());
            }
            return;
        }
        // Fetches the operator rather than reading it as getQuickLoginPhone does.
        final MobileOperator operator = MobileOperatorHelper.fetchMobileOperator(applicationContext, true);

        // 未知运营商视为不支持
        boolean isOperatorSupport = (MobileOperator.CMCC == operator
            ? AccountFeatureSwitch.isCmccSupported()
            : MobileOperator.CTCC == operator ? AccountFeatureSwitch.isCtccSupported()
                : MobileOperator.CUCC == operator ? AccountFeatureSwitch.isCuccSupported() : false);
        // A null or unrecognised operator falls through the ternary to false, and so does an
        // operator whose feature switch is off.
        if (!isOperatorSupport) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info("preGetPhone fail !operator " + operator + " not support cmcc="
                    + AccountFeatureSwitch.isCmccSupported()
                    + ",ctcc=" + AccountFeatureSwitch.isCtccSupported()
                    + ",cucc=" + AccountFeatureSwitch.isCuccSupported());
            }
            // Sets the retry flag before returning, just as the no-network case below does.
            NetworkStateReceiver.setRetryPending(true);
            return;
        }
        if (!NetworkUtils.canNetworking(applicationContext)) {
            //如果没有网络就施加重试标志。
            NetworkStateReceiver.setRetryPending(true);
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning(" preGetPhone fail ! network error ");
            }
            return;
        }
        // The request runs off the calling thread, with operator, context and configMode captured
        // as they were passed.
        AsyncExecutor.execute(() -> requestPreGetPhone(operator, applicationContext, configMode));
    }
}
