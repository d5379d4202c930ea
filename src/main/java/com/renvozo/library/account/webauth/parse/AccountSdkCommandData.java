/*
 * Enum mapping web command scheme names to the LegacyEffect classes that handle them. setScheme
 * finds a constant by scheme name, ignoring case, and getSchemeProcessor creates one processor per
 * constant on first use and caches it for later calls.
 */
package com.renvozo.library.account.webauth.parse;

import com.renvozo.library.account.util.AccountSdkLog;

import effects.legacy.LegacyEffect;
import effects.legacy.LegacyEffectAlias;
import effects.legacy.LoginConnectSchemeProcessor;

import java.util.Locale;

public enum AccountSdkCommandData {
    WEB_LOGIN_CONNECT("accountLoginConnect", LoginConnectSchemeProcessor.class),

    WEB_OPEN_LOGIN("accountWebOpenAppLogin", LegacyEffectAlias.class);

    private String mScheme;

    private Class<? extends LegacyEffect> mSchemeProcessorCls;

    // 懒加载创建的处理器实例
    private LegacyEffect mSchemeProcessor;

    AccountSdkCommandData(String scheme, Class<? extends LegacyEffect> schemeProcessor) {
        mScheme = scheme;
        mSchemeProcessorCls = schemeProcessor;
    }

    public LegacyEffect getSchemeProcessor() {
        if (mSchemeProcessor != null) {
            return mSchemeProcessor;
        }
        if (mSchemeProcessorCls != null) {
            try {
                // newInstance needs an accessible no-argument constructor. If creation throws, the
                // error is logged, the field stays null and the next call tries again.
                mSchemeProcessor = mSchemeProcessorCls.newInstance();
            } catch (Exception e) {
                AccountSdkLog.errorWithException(e.toString(), e);
            }
        }
        return mSchemeProcessor;
    }

    public static AccountSdkCommandData setScheme(String scheme) {
        AccountSdkCommandData[] enums = values();
        for (AccountSdkCommandData indexOfEnum : enums) {
            // Both sides are lower-cased with Locale.ROOT, so "ACCOUNTLOGINCONNECT" matches
            // WEB_LOGIN_CONNECT on any device locale; scheme must be non-null.
            if (indexOfEnum.mScheme.toLowerCase(Locale.ROOT).equals(scheme.toLowerCase(Locale.ROOT))) {
                return indexOfEnum;
            }
        }

        // An unknown scheme yields null rather than an exception.
        return null;
    }

}
