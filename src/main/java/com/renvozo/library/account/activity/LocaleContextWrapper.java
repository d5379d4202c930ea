package com.renvozo.library.account.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Locale changes for screens that always show one language. */
public final class LocaleContextWrapper {

    private LocaleContextWrapper() {
    }

    /** A copy of the resources' configuration with locale set. */
    public static Configuration updateConfigurationLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return configuration;
    }
}
