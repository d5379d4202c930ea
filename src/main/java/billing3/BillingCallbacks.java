package billing3;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import billing2.PurchaseInfo;
import billing2.SkuBean;
import callback.PurchaseHistoryCallback;
import callback.PurchasesCallback;
import callback.SkuDetailsCallback;

/** Wraps a caller's callback so it may be null and is always answered on the main thread. */
public class BillingCallbacks {

    public static PurchaseHistoryCallback wrapHistoryListener(final PurchaseHistoryCallback callback) {
        return new PurchaseHistoryCallback() {
            @Override
            public void onSuccess(final List<PurchaseHistoryRecord> records) {
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onSuccess(records));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onError(code, msg));
                }
            }
        };
    }

    public static SkuDetailsCallback wrapQueryListener(final SkuDetailsCallback callback) {
        return new SkuDetailsCallback() {
            @Override
            public void onSuccess(final List<SkuBean> skus) {
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onSuccess(skus));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onError(code, msg));
                }
            }
        };
    }

    public static PurchasesCallback wrapInitListener(final PurchasesCallback callback) {
        return new PurchasesCallback() {
            @Override
            public void onSuccess(final List<PurchaseInfo> purchases) {
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onSuccess(purchases));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onError(code, msg));
                }
            }
        };
    }
}
