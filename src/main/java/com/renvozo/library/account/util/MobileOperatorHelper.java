package com.renvozo.library.account.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.account.open.MobileOperator;

/**
 * The SIM's carrier, read from its MCC+MNC; only the three mainland carriers that offer one-tap
 * login are named, any other SIM (or none) gives null.
 */
public final class MobileOperatorHelper {

    private static volatile MobileOperator cachedOperator;

    private MobileOperatorHelper() {
    }

    public static MobileOperator getCachedOperator() {
        return cachedOperator;
    }

    /** Reads the SIM's carrier now and caches it. */
    public static MobileOperator queryMobileOperator(Context context) {
        cachedOperator = fromSimOperator(simOperator(context));
        return cachedOperator;
    }

    public static MobileOperator getMobileOperator(Context context) {
        return fetchMobileOperator(context, false);
    }

    /** The cached carrier, read again when there is none yet or when refresh is set. */
    public static MobileOperator fetchMobileOperator(Context context, boolean refresh) {
        if (refresh || cachedOperator == null) {
            return queryMobileOperator(context);
        }
        return cachedOperator;
    }

    private static String simOperator(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        return tm.getSimOperator();
    }

    static MobileOperator fromSimOperator(String mccMnc) {
        if (TextUtils.isEmpty(mccMnc) || !mccMnc.startsWith("460")) {
            return null;
        }
        switch (mccMnc.substring(3)) {
            case "00":
            case "02":
            case "04":
            case "07":
            case "08":
                return MobileOperator.CMCC;
            case "01":
            case "06":
            case "09":
                return MobileOperator.CUCC;
            case "03":
            case "05":
            case "11":
                return MobileOperator.CTCC;
            default:
                return null;
        }
    }
}
