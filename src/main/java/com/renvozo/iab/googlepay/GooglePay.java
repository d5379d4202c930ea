/*
 * Static entry point for Google Play billing. Builder.init2 checks the context, stores the
 * Application, sets environment, logging and HTTP timeouts, saves gid, uid, channel and merchantId
 * into static fields, then creates and initialises the shared BillingManager. Every query,
 * purchase and country-code method delegates to that worker and, if init2 has not succeeded, only
 * logs and returns without invoking the callback. Country code comes from the billing config when
 * it has one, otherwise from the first product's details. A later init2 replaces all of this
 * static state.
 */
package com.renvozo.iab.googlepay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.renvozo.iab.googlepay.event.GooglePlayInitResultEvent;

import callback.CountryCodeCallback;
import callback.PurchaseHistoryCallback;
import callback.PurchasesCallback;
import callback.SkuDetailsCallback;
import config.EnvConfig;
import http.HttpClientConfig;
import billing.manager.BillingManager;
import billing2.BillingParams;
import billing2.SkuBean;
import options.BillingOptions;
import recorder.BillingRecorder;
import util.CallbackProxy;
import billing3.CurrencyResolver;
import billing3.PurchaseCallbacks;
import util.GooglePlayServiceUtil;
import billing3.BillingLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 此类为google pay 入口类
 * application should init first ,and then do others.
 */
public class GooglePay {
    /**
     * Set by init2 to the Application resolved from the builder's context.
     */
    private static Context application;
    private static String channel; //用户渠道
    private static String gid; //长期不变的用户id
    private static String uid; //用户(可变)id
    private static long merchantId; //商户号

    /**
     * Rebuilt on each init2 from gid, uid and merchantId, so getBillingParams reflects the latest
     * initialisation.
     */
    private static BillingParams billingParams; //google pay 自己的 params

    /**
     * Null until init2 passes validation; every delegating method checks it first.
     */
    private static BillingManager worker;

    private static BillingOptions billingOptions;

    /**
     * Passes a null callback, so a disconnected worker triggers updateConfig without notification.
     */
    public static boolean isSubsSupported() {
        return checkSubsSupported(null);
    }

    //设置渠道号,只读
    static String setChannel(String channel) {
        // Package-private; in this class it is only called from init2.
        GooglePay.channel = channel;
        return channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static long getMerchantId() {
        return merchantId;
    }

    /**
     * 用于初始化 Google 支付。
     */
    public static class Builder {
        /**
         * builder() supplies the application context, so this is an application context or null.
         */
        private Context context;

        /**
         * Google Iab 环境
         */
        private int environment;

        /**
         * With the default unit, each 10 * 1000L timeout below means 10 seconds.
         */
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        /**
         * 用户在应用内的唯一标识，不会随着账号的切换而改变
         */
        private String gid;

        /**
         * 用户的账号id,会随着账号的切换变动
         */
        private String uid;

        /**
         * 渠道
         */
        private String channel;

        /**
         * 商户号
         */
        private long merchantId;
        private long connectTimeout = 10 * 1000L, readTimeout = 10 * 1000L, writeTimeout = 10 * 1000L;

        /**
         * Private so instances come only from GooglePay.builder.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setMerchantId(long mid) {
            this.merchantId = mid;
            return this;
        }


        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public void init2() {

            BillingLog.log("init() called with: application = [" + application + "], environ = ["
                    + environment + "], gid = [" + gid + "]], uid = ["
                    + uid + "]], " + "channel = [" + channel + "]], merchantId = [" + merchantId + "]");
            //参数本地检查
            if (context == null) {
                String errorMsg = "param not valid.";
                // On a null context a failure event with the ERROR code is posted and no static
                // state changes, so an earlier worker, if any, stays in place.
                PurchaseCallbacks.post(new GooglePlayInitResultEvent(false, BillingClient.BillingResponseCode.ERROR,
                        errorMsg, BillingParams.newBuilder().setGid(gid)
                        .setUid(uid).setMerchantId(merchantId).build()));
                BillingLog.log(" [BillingManager] " + errorMsg + " so return");
                return;
            }
            //application 初始化
            Application app;
            // The cast on the fallback path relies on getApplicationContext returning an
            // Application.
            if (context instanceof Application) {
                app = (Application) context;
            } else {
                app = (Application) context.getApplicationContext();
            }
            application = app;

            BillingRecorder.init(app);
            EnvConfig.setEnvironment(environment);
            // Environments 1 and 3 switch logging on; other values leave the current logging state
            // unchanged.
            if (environment == 1 || environment == 3) {
                BillingLog.setLogEnabled(true);
            }

            BillingRecorder.setEnvironment(environment);
            // Defaults give 10000 ms for connect, read and write.
            HttpClientConfig.setTimeouts(connectTimeout, readTimeout, writeTimeout, timeUnit);

            //保存参数 setChannel 就是 只读属性
            setChannel(channel);
            GooglePay.gid = gid;
            GooglePay.uid = uid;
            GooglePay.merchantId = merchantId;
            // Built after the static copies so the params match the stored identifiers.
            GooglePay.billingParams = BillingParams.newBuilder().setGid(gid).setUid(uid).setMerchantId(merchantId).build();

            //一切参数都正常了，就初始化本身的worker等后续使用。
            worker = new BillingManager(app);

            // The worker is created only after every parameter is stored, so code it calls can
            // read them.
            worker.init();
        }
    }

    public static Builder builder(Context context) {
        // A null context yields a builder whose init2 posts the failure event.
        return new Builder(context == null ? null : context.getApplicationContext());
    }

    /**
     * 获取地区码，例如:cn
     *
     * @param productId Google play 消费型或订阅型商品ID
     * @param isSubs    {@code true} 为订阅型商品 {@code false},为消费型商品
     * @param callback  回调
     */
    public static void getGooglePlayCountryCode(String productId, boolean isSubs, CountryCodeCallback callback) {
        BillingLog.log("[getGooglePlayCountryCode] productId = " + productId + ", isSub = ["
                + isSubs + "], callback = [" + callback + "]");
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }
        // The callback is passed again as a second argument; the config result is routed into
        // handleCountryCode.
        worker.queryBillingConfig((responseCode, billingConfig) ->
                handleCountryCode(callback, productId, isSubs, responseCode, billingConfig), callback);
    }

    /**
     * 获取 Google Play 服务的可用状态码
     */
    public static int getGooglePlayStatus(Context context) {
        return GooglePlayServiceUtil.getStatus(context);
    }

    /**
     * 获取 GooglePlayParams 加工后生成的数据
     */
    public static BillingParams getBillingParams() {
        return billingParams;
    }

    /**
     * 拼接 purchaseHistoryRecordList 中的 sku，以逗号分隔
     */
    public static String joinPurchaseSkus(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

        // Null or empty input yields "" without logging.
        if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()) {
            return "";
        }

        StringBuilder tempBuilder = new StringBuilder(128); //初始容量128,一般来说足够
        ArrayList<String> sku_list;
        for (PurchaseHistoryRecord temp_phr : purchaseHistoryRecordList) {
            sku_list = temp_phr.getSkus();
            // Records without SKUs, and null or empty SKUs below, add nothing.
            if (sku_list == null || sku_list.isEmpty()) {
                continue;
            }
            for (String sku : sku_list) {
                if (sku == null || sku.isEmpty()) {
                    continue;
                }
                tempBuilder.append(sku);
                tempBuilder.append(',');
            }
        }
        if (tempBuilder.length() > 0) {
            // Drops the trailing comma, e.g. records ["a","b"] and ["c"] give "a,b,c,"; this
            // becomes "a,b,c".
            tempBuilder.deleteCharAt(tempBuilder.length() - 1);
        }
        String temp = tempBuilder.toString();
        if (BillingLog.isLogEnabled()) {
            BillingLog.log("purchase history combine is " + temp);
        }
        return temp;
    }

    /**
     * 获取 GooglePlayOptions 加工后生成的数据
     */
    public static BillingOptions getBillingOptions() {
        return billingOptions;
    }

    /**
     * 检查当前SDK是否支持订阅接口。
     *
     * @return false 表示不支持，true 支持
     */
    public static boolean checkSubsSupported(GooglePayCallback callback) {
        // Without a worker the answer is false and the callback is never used.
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return false;
        }
        boolean result = worker.isConnected();

        if (!result) {
            // The return value still reflects the state before updateConfig runs.
            worker.updateConfig(callback);
        }

        return result;
    }

    /**
     * 启动google play
     */
    public static void launchBilling(FragmentActivity activity, SkuBean skuBean,
                                     BillingParams googleBillingParams) {
        BillingLog.log("[launchBilling]activity = [" + activity + "], skuBean = ["
                + skuBean + "], " + "googleBillingParams = [" + googleBillingParams + "]");
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }

        worker.launchPurchase(skuBean, activity, googleBillingParams);
    }

    /**
     * 打开订阅管理页
     */
    public static boolean openSubscriptionManagement(Context context, String sku) {
        if (context == null) {
            return false;
        }

        try {
            String url;
            // A null or empty SKU opens the general subscriptions page; otherwise sku and package
            // name go into the query string unencoded.
            if (TextUtils.isEmpty(sku)) {
                url = "https://play.google.com/store/account/subscriptions";
            } else {
                url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku,
                        context.getPackageName());
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Required because the context may not be an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no app able to handle the URL, is logged and reported as false.
            BillingLog.error(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 历史订单查询
     *
     * @param skuType  inapp 消耗品，subs 订阅
     * @param callback 回调
     */
    public static void queryHistoryPurchase(String skuType, PurchaseHistoryCallback callback) {
        BillingLog.log("[queryHistoryPurchase] skuType=" + skuType + " callback:" + callback);

        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }

        worker.queryPurchaseHistory(skuType, callback);
    }

    /**
     * 查询订阅型商品的购买
     */
    public static void querySubsPurchases(List<String> skuList, PurchasesCallback callback, boolean foreground) {
        BillingLog.log("[querySubsPurchases]skuList = " + skuList + ", callback = [" + callback + "]");
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }
        worker.queryOwnedSkus("subs", skuList,
                CallbackProxy.wrap(callback, "querySubsPurchases"), foreground);
    }

    /**
     * 查询消耗型商品的购买
     */
    public static void queryInAppPurchases(List<String> skuList, PurchasesCallback callback) {
        BillingLog.log("[queryInAppPurchases]skuList = " + skuList + ", callback = [" + callback + "]");
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }
        // In-app purchase queries always pass foreground as false.
        worker.queryOwnedSkus("inapp", skuList,
                CallbackProxy.wrap(callback, "queryInAppPurchases"), false);
    }

    /**
     * 查询订阅型商品详情
     */
    public static void querySubsSkuDetails(List<String> skuList, SkuDetailsCallback callback) {
        BillingLog.log("[querySubsSkuDetails]skuList = " + skuList + ", callback = [" + callback + "]");
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }
        // Product details are fetched through purchaseItems with the product type as its last
        // argument; the callback is wrapped with the method name as a tag.
        worker.purchaseItems(CallbackProxy.wrap(callback, "querySubsSkuDetails"), skuList,
                "subs");
    }

    /**
     * 查询消耗型商品详情
     */
    public static void queryInAppSkuDetails(List<String> skuList, SkuDetailsCallback callback) {
        BillingLog.log("[queryInAppSkuDetails]skuList = " + skuList + ", callback = [" + callback + "]");
        if (worker == null) {
            BillingLog.log("google pay worker null");
            return;
        }
        worker.purchaseItems(CallbackProxy.wrap(callback, "queryInAppSkuDetails"), skuList, "inapp");
    }

    /**
     * 查询订阅型商品的购买，foreground 为 false
     */
    public static void querySubsPurchasesSimple(List<String> skuList, PurchasesCallback callback) {
        querySubsPurchases(skuList, callback, false);
    }

    private static void handleCountryCode(CountryCodeCallback callback, String productId, boolean isSubs,
                                          BillingResult billingResult, BillingConfig billingConfig) {
        // Falls back to a product-details lookup when there is no config or its country code is
        // empty.
        if (billingConfig == null || billingConfig.getCountryCode().isEmpty()) {
            ArrayList<String> skuItemIdList = new ArrayList<>();
            skuItemIdList.add(productId);

            SkuDetailsCallback c = new SkuDetailsCallback() {
                @Override
                public void onError(int responseCode, String msg) {
                    // The response code is dropped; only the message reaches the country-code
                    // callback.
                    callback.onError(msg);
                }

                @Override
                public void onSuccess(List<SkuBean> skuBeanList) {
                    if (skuBeanList != null && skuBeanList.size() > 0 && skuBeanList.get(0) != null) {
                        // Only the first product's original JSON is used; the resolved code is
                        // recorded before the callback runs.
                        String countryCode = CurrencyResolver.INSTANCE
                                .resolveCountryCode(skuBeanList.get(0).getOriginalJson());
                        BillingRecorder.setCountryCode(countryCode);
                        callback.onSuccess(countryCode);
                    } else {
                        callback.onError("result is empty");
                    }
                }
            };

            // isSubs picks the subscription or in-app detail query for the single product.
            if (isSubs) {
                querySubsSkuDetails(skuItemIdList, c);
            } else {
                queryInAppSkuDetails(skuItemIdList, c);
            }
        } else {
            // Direct path: the config's country code is recorded, then returned.
            BillingRecorder.setCountryCode(billingConfig.getCountryCode());
            callback.onSuccess(billingConfig.getCountryCode());
        }
    }
}
