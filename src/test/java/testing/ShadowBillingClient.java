package testing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play's billing service (not on the test JVM) behind the served billing client: with this shadow the client's
 * builder hands out {@link Play}, which connects and holds no purchases (unpaid) unless a test's own call adds one with
 * {@link #addPurchase}; its purchase history holds the same purchases. It lists the products a test's own call gives
 * ({@link #addProductDetails}), and opens a purchase only when a test's own call says how the buyer leaves it
 * ({@link #answerBillingFlow}). Tests that need it name it in their @Config; the others see no Play. (The library's own client can't be shadowed: Robolectric's bytecode rewriter fails on it.)
 */
@Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
public class ShadowBillingClient {
    private static final Map<String, List<String>> purchases = new ConcurrentHashMap<>();
    private static final List<String> productDetails = new CopyOnWriteArrayList<>();
    private static volatile Integer billingFlowAnswer;
    private static volatile String launchedProfileId;

    /** Test-only: Play reports a purchase of this type ("subs" or "inapp") with this original JSON. */
    public static void addPurchase(String type, String json) {
        purchases.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(json);
    }

    /** Test-only: Play lists a product with these details (the SkuDetails JSON: productId, type, price...). */
    public static void addProductDetails(String json) {
        productDetails.add(json);
    }

    /** Test-only: a purchase flow ends with this response code (e.g. USER_CANCELED) as Play's answer. */
    public static void answerBillingFlow(int responseCode) {
        billingFlowAnswer = responseCode;
    }

    /** The obfuscated profile id of the last purchase opened on Play (the app's callback prefix, transfer id and type). */
    public static String launchedProfileId() {
        return launchedProfileId;
    }

    /** Test-only: Play holds no purchases or products again (a test that adds one calls it when it ends). */
    public static void reset() {
        purchases.clear();
        productDetails.clear();
        billingFlowAnswer = null;
        launchedProfileId = null;
    }

    @Implementation
    protected BillingClient build() {
        return new Play();
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(0).build();
    }

    /** The client on Play: connecting, the purchases and their history, the products, a purchase's answer; Play's billing config and other services are not here. */
    public static final class Play extends BillingClient {
        private volatile boolean ready;

        @Override
        public void startConnection(BillingClientStateListener listener) {
            ready = true;
            listener.onBillingSetupFinished(ok());
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getConnectionState() {
            return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
            List<Purchase> list = new ArrayList<>();
            try {
                for (String json : purchases.getOrDefault(type, List.of())) {
                    list.add(new Purchase(json, ""));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            listener.onQueryPurchasesResponse(ok(), list);
        }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
            List<PurchaseHistoryRecord> list = new ArrayList<>();
            try {
                for (String json : purchases.getOrDefault(type, List.of())) {
                    list.add(new PurchaseHistoryRecord(json, ""));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            listener.onPurchaseHistoryResponse(ok(), list);
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
            // zza() is the params' product type (the library's shrunk getter)
            queryPurchaseHistoryAsync(params.zza(), listener);
        }

        private static UnsupportedOperationException notHere() {
            return new UnsupportedOperationException("not in the Play billing stand-in");
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            throw notHere();
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            Integer answer = billingFlowAnswer;
            if (answer == null) {
                throw notHere();
            }
            launchedProfileId = params.zzd(); // zzd() is the params' obfuscated profile id (the library's shrunk getter)
            return BillingResult.newBuilder().setResponseCode(answer).build();
        }

        @Override
        public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity,
                AlternativeBillingOnlyInformationDialogListener listener) {
            throw notHere();
        }

        @Override
        public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
            throw notHere();
        }

        @Override
        public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
            throw notHere();
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            throw notHere();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            throw notHere();
        }

        @Override
        public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
            throw notHere();
        }

        @Override
        public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
            throw notHere();
        }

        @Override
        public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
            // no billing config (the buyer's country) here: the app falls back to the product details
            listener.onBillingConfigResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED).build(), null);
        }

        @Override
        public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
            throw notHere();
        }

        @Override
        public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
            throw notHere();
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            throw notHere();
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            throw notHere();
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> list = new ArrayList<>();
            try {
                for (String json : productDetails) {
                    SkuDetails details = new SkuDetails(json);
                    if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                        list.add(details);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            listener.onSkuDetailsResponse(ok(), list);
        }
    }
}
