// Stand-in for the vendor GDPR SDK: tells whether the user is in a GDPR region, here from the
// device's locale country (EU and EEA members and the UK), unless the app set its own check with b().
package com.renvozo.library.gdprsdk;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class GDPRManager {
    private static final Set<String> REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));

    private static volatile Checker checker;

    /** The app's own answer to whether a context is in a GDPR region. */
    public interface Checker {
        boolean isInGDPR(Context context);
    }

    private GDPRManager() {
    }

    public static void b(Checker appChecker) {
        checker = appChecker;
    }

    public static boolean isInGDPR(Context context) {
        Checker app = checker;
        if (app != null) {
            return app.isInGDPR(context);
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return REGIONS.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }
}
