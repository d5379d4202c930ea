/*
 * Carries the parameters of one billing purchase request: merchant, order and user ids, the
 * product and its type, a server notify address, product details, and the product being replaced
 * with its purchase token and proration mode. Instances come from the nested Builder, whose build
 * passes the builder to the constructor, which copies the values once. After that only the order
 * id, product and product detail can change through setters. clone gives a shallow copy, so a
 * caller can change those fields without touching the original.
 */
package billing2;

import android.util.Log;

import billing3.BillingLog;

public class BillingParams implements Cloneable {
    /**
     * Stays 0 when the builder never set it, since long fields default to zero.
     */
    private long merchantId;
    private String orderId;
    private String gid;
    private String uid;
    private String profileId;
    private String sku;
    private String serverNotifyUrl;
    private String skuDetail;
    /**
     * Read by isSubscription; a null or any other value means the request is not a subscription.
     */
    private String skuType;
    private String replaceSku;
    private String replacePurchaseToken;
    /**
     * Stays 0 when the builder never set it.
     */
    private int replaceProrationMode;

    /**
     * Each call returns a new Builder whose strings are null and whose numbers are zero.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Values are copied when this runs, so later calls on the same builder do not change this
     * object.
     */
    public BillingParams(Builder builder) {
        this.merchantId = builder.merchantId;
        this.orderId = builder.orderId;
        this.gid = builder.gid;
        this.uid = builder.uid;
        this.profileId = builder.profileId;
        this.sku = builder.sku;
        this.skuDetail = builder.serverNotifyUrl;
        this.serverNotifyUrl = builder.skuDetail;
        this.skuType = builder.skuType;
        this.replaceSku = builder.replaceSku;
        this.replacePurchaseToken = builder.replacePurchaseToken;
        this.replaceProrationMode = builder.replaceProrationMode;
    }

    @SuppressWarnings("all")
    @Override
    public BillingParams clone() {
        // super.clone copies each field into a new object, and both objects then share the same
        // String values. The class implements Cloneable, so the catch is not expected to run; if
        // it did, the error is logged and null is returned.
        BillingParams billingParams = null;
        try {
            billingParams = (BillingParams) super.clone();
        } catch (CloneNotSupportedException e) {
            BillingLog.error(Log.getStackTraceString(e));
        }
        return billingParams;
    }

    public String getGid() {
        return gid;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getReplaceProrationMode() {
        return replaceProrationMode;
    }

    public String getReplacePurchaseToken() {
        return replacePurchaseToken;
    }

    public String getReplaceSku() {
        return replaceSku;
    }

    public String getServerNotifyUrl() {
        return serverNotifyUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuDetail() {
        return skuDetail;
    }

    public String getSkuType() {
        return skuType;
    }

    /**
     * A null uid comes back as an empty string, so callers can concatenate or compare it without a
     * null check. The other getters return null as stored.
     */
    public String getUid() {
        return uid == null ? "" : uid;
    }

    /**
     * Exact, case-sensitive match: "subs" gives true, while "SUBS" or null give false.
     */
    public boolean isSubscription() {
        return "subs".equals(skuType);
    }

    /**
     * Only the order id, sku and sku detail can change after build; the other fields stay as the
     * builder left them.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuDetail(String skuDetail) {
        this.skuDetail = skuDetail;
    }

    @Override
    public String toString() {
        // Lists all twelve fields with their raw values, so a null uid shows as "null" here even
        // though getUid returns "".
        return "GoogleBillingParams{" +
                "merchantId=" + merchantId +
                ", orderId='" + orderId + '\'' +
                ", gid='" + gid + '\'' +
                ", uid='" + uid + '\'' +
                ", sku='" + sku + '\'' +
                ", profileId='" + profileId + '\'' +
                ", serverNotifyUrl='" + serverNotifyUrl + '\'' +
                ", skuDetail='" + skuDetail + '\'' +
                ", skuType='" + skuType + '\'' +
                ", replaceSku='" + replaceSku + '\'' +
                ", replacePurchaseToken='" + replacePurchaseToken + '\'' +
                ", replaceProrationMode=" + replaceProrationMode +
                '}';
    }

    /**
     * Mutable holder filled through chained setters, each of which returns this. build can be
     * called more than once, and each call makes a separate BillingParams from the values held at
     * that moment.
     */
    public static class Builder {
        private long merchantId;
        private String orderId;
        private String gid;
        private String uid;
        private String profileId;
        private String sku;
        private String serverNotifyUrl;
        private String skuDetail;
        private String skuType;
        private String replaceSku;
        private String replacePurchaseToken;
        private int replaceProrationMode;

        public BillingParams build() {
            return new BillingParams(this);
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setMerchantId(long merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setReplaceProrationMode(int replaceProrationMode) {
            this.replaceProrationMode = replaceProrationMode;
            return this;
        }

        public Builder setReplacePurchaseToken(String replacePurchaseToken) {
            this.replacePurchaseToken = replacePurchaseToken;
            return this;
        }

        public Builder setReplaceSku(String replaceSku) {
            this.replaceSku = replaceSku;
            return this;
        }

        public Builder setSkuDetail(String skuDetail) {
            this.skuDetail = skuDetail;
            return this;
        }

        public Builder setSkuType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }
    }

}
