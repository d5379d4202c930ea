package billing3;

import android.text.TextUtils;

import billing2.BillingParams;

/** Checks that billing params name the buyer before a purchase goes on. */
public class BillingValidator {
    /**
     * Valid when the params name a user (gid or uid); with needSku (a launch, which takes the sku
     * from the product after this check) the sku type must be set as well.
     */
    public static boolean isValid(BillingParams params, boolean needSku) {
        if (params == null) {
            return false;
        }
        if (TextUtils.isEmpty(params.getGid()) && TextUtils.isEmpty(params.getUid())) {
            BillingLog.warn("billing params without gid and uid");
            return false;
        }
        return !needSku || !TextUtils.isEmpty(params.getSkuType());
    }
}
