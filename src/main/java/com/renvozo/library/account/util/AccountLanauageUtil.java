package com.renvozo.library.account.util;

import java.util.Locale;

/** The language the account screens run in, as a language tag such as "zh-Hans" or "en". */
public final class AccountLanauageUtil {

    public static final String ZH_HANS = "zh-Hans";
    public static final String ZH_HANT = "zh-Hant";
    public static final String ZH_HK = "zh-HK";

    /** The languages the account screens are translated into. */
    public enum AccountLanuage {
        ZHCN("zh", "CN"),
        ZHTW("zh", "TW"),
        EN("en", "US");

        public final String lanCode;
        public final String countryCode;

        AccountLanuage(String lanCode, String countryCode) {
            this.lanCode = lanCode;
            this.countryCode = countryCode;
        }
    }

    private AccountLanauageUtil() {
    }

    /** zh-Hans, zh-Hant (Taiwan and other traditional script), zh-HK, or the plain language code. */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            if ("HK".equals(country)) {
                return ZH_HK;
            }
            if ("TW".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript())) {
                return ZH_HANT;
            }
            return ZH_HANS;
        }
        return locale.getLanguage();
    }

    /** Whether the current language is Chinese or English, the ones the screens are laid out for. */
    public static boolean isSupportedLanguage() {
        String language = Locale.getDefault().getLanguage();
        return "zh".equals(language) || "en".equals(language);
    }
}
