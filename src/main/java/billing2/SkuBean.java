/*
 * Wraps product details given as JSON text and keeps both the original string and the parsed
 * object. The constructor throws JSONException on text that is not a JSON object, and getProductId
 * and getType return an empty string when their field is missing.
 */
package billing2;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuBean {
    private final JSONObject jsonObject;
    private final String originalJson;

    public SkuBean(String skuDetailsJson) throws JSONException {
        originalJson = skuDetailsJson;
        jsonObject = new JSONObject(originalJson);
    }

    public String getProductId() {
        return jsonObject.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getType() {
        return jsonObject.optString("type");
    }

    @Override
    public String toString() {
        return "SkuBean{" +
                "mParsedJson=" + jsonObject +
                '}';
    }
}
