package util;

import java.util.List;

import billing2.PurchaseInfo;
import billing2.SkuBean;
import billing3.BillingLog;
import callback.PurchasesCallback;
import callback.SkuDetailsCallback;

/** Logs what a billing query answers, under the query's name, before the caller gets it. */
public class CallbackProxy {

    public static PurchasesCallback wrap(final PurchasesCallback callback, final String name) {
        return new PurchasesCallback() {
            @Override
            public void onSuccess(List<PurchaseInfo> purchases) {
                BillingLog.log("[" + name + "] onSuccess " + purchases);
                if (callback != null) {
                    callback.onSuccess(purchases);
                }
            }

            @Override
            public void onError(int code, String msg) {
                BillingLog.log("[" + name + "] onError " + code + " " + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
    }

    public static SkuDetailsCallback wrap(final SkuDetailsCallback callback, final String name) {
        return new SkuDetailsCallback() {
            @Override
            public void onSuccess(List<SkuBean> skus) {
                BillingLog.log("[" + name + "] onSuccess " + skus);
                if (callback != null) {
                    callback.onSuccess(skus);
                }
            }

            @Override
            public void onError(int code, String msg) {
                BillingLog.log("[" + name + "] onError " + code + " " + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
    }
}
