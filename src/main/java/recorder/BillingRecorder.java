package recorder;

import android.app.Application;

import billing3.BillingLog;

/** Records the Google Play billing steps (set-up, launch, purchase, notify) in the billing log. */
public class BillingRecorder {
    private static boolean enabled;
    private static int environment;
    private static String countryCode = "";
    private static long merchantId;

    public static void init(Application application) {
        enabled = true;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setEnvironment(int env) {
        environment = env;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    private static void record(String event, Object... values) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder(event).append(" env=").append(environment)
                .append(" merchant=").append(merchantId).append(" country=").append(countryCode);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        BillingLog.log(sb.toString());
    }

    public static void recordMerchantId(long id) {
        merchantId = id;
    }

    public static void recordSku(String sku, String type) {
        record("sku", sku, type);
    }

    public static void recordLaunchParams(String sku, String params, String type) {
        record("launch", sku, params, type);
    }

    public static void recordConsumed(String sku, String type) {
        record("consumed", sku, type);
    }

    public static void recordPending(String sku, String type) {
        record("pending", sku, type);
    }

    public static void reportInAppMessage(int code, String purchaseToken) {
        record("in_app_message", code, purchaseToken);
    }

    public static void reportInAppMessageError(String message) {
        record("in_app_message_error", message);
    }

    public static void reportInitFailure(int code, String message) {
        record("init_failure", code, message);
    }

    public static void reportNotifyFailure(String sku, String message, String params, String purchase, String orderId) {
        record("notify_failure", sku, message, params, purchase, orderId);
    }

    public static void reportNotifySuccess(String sku, String purchaseOrderId, String params, String purchase, String orderId) {
        record("notify_success", sku, purchaseOrderId, params, purchase, orderId);
    }

    public static void reportPurchaseHistory(int code, String message, String skuType, int count) {
        record("purchase_history", code, message, skuType, count);
    }

    public static void reportPurchasesUpdated(int code, String message, String purchases) {
        record("purchases_updated", code, message, purchases);
    }

    public static void reportQueryPurchases(int code, String message, String purchases) {
        record("query_purchases", code, message, purchases);
    }
}
