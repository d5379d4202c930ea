package billing2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a purchase record given as JSON text and keeps both the original string and the parsed
 * object. The constructor throws JSONException when the text is not a JSON object. Getters use the
 * opt methods, so a missing field gives an empty string, 0 or false instead of an exception, with
 * one exception: acknowledged defaults to true.
 */
public class PurchaseInfo {
    private final JSONObject jsonObject;
    private final String originalJson;

    public PurchaseInfo(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        jsonObject = new JSONObject(originalJson);
    }

    public String getObfuscatedAccountId() {
        return jsonObject.optString("obfuscatedAccountId");
    }

    public String getOrderId() {
        return jsonObject.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public long getPurchaseTime() {
        return jsonObject.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        // Uses "token" when present and falls back to "purchaseToken"; when neither is present the
        // result is an empty string.
        return jsonObject.optString("token", jsonObject.optString("purchaseToken"));
    }

    public String getProductId() {
        return jsonObject.optString("productId");
    }

    public boolean isAcknowledged() {
        // A record without this field counts as already acknowledged.
        return jsonObject.optBoolean("acknowledged", true);
    }

    public boolean isAutoRenewing() {
        return jsonObject.optBoolean("autoRenewing");
    }
}
