package com.renvozo.library.mtsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtsub.bean.CommandRequestData;
import com.renvozo.library.mtsub.bean.CommonData;
import com.renvozo.library.mtsub.bean.EntranceListData;
import com.renvozo.library.mtsub.bean.ErrorData;
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData;
import com.renvozo.library.mtsub.bean.PayInfoData;
import com.renvozo.library.mtsub.bean.ProductListData;
import com.renvozo.library.mtsub.bean.ProductListReqData;
import com.renvozo.library.mtsub.bean.TransactionCreateReqData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import config.AppConfig;
import testing.ShadowBillingClient;

/**
 * Subscription core: products come from the subscription server; a Google Play purchase ends unpaid; the purchase-history
 * and gid-transfer queries read Google Play's purchases (a test's own call sets one in ShadowBillingClient), and the
 * gid-transfer query ends in an error without Play; a success answer with no data ends in an error, and a page's command
 * that the server refuses is answered once, with the server's status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionCoreTest {
    private static final long APP_ID = 7029803307014000000L;
    private static final String PURCHASE =
            "{\"productId\":\"genme_vip_month\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":true}";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setApplication(app);
        server = BackendServer.start();
        MTSub.INSTANCE.init(app, MTSubAppOptions.Channel.GOOGLE, new MTSubAppOptions.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowBillingClient.reset();
        MTSub.INSTANCE.setGid("");
    }

    private static final class Result<T> implements MTSub.Callback<T> {
        final AtomicReference<T> data = new AtomicReference<>();
        final AtomicReference<ErrorData> error = new AtomicReference<>();

        @Override
        public void onSuccess2(T value) {
            data.set(value);
        }

        @Override
        public void onError3(ErrorData e) {
            error.set(e);
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (data.get() == null && error.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void productsLoadFromTheServer() throws Exception {
        Result<ProductListData> products = new Result<>();
        MTSub.INSTANCE.getProductList(new ProductListReqData(APP_ID), products);
        products.await();
        assertNull(products.error.get());
        assertFalse(products.data.get().getData().isEmpty());
        assertEquals("genme_vip_month", products.data.get().getData().get(0).getThird_product_id());
    }

    @Test
    public void aSuccessWithNoDataStillAnswersTheCaller() throws Exception {
        server.route("/v2/product/list.json", call -> BackendServer.Reply.json(JsonParser.parseString("{\"code\":0,\"data\":null}")));
        Result<ProductListData> products = new Result<>();
        MTSub.INSTANCE.getProductList(new ProductListReqData(APP_ID), products);
        products.await();
        assertNull(products.data.get());
        assertEquals("10003", products.error.get().getError_code());
    }

    @Test
    public void aPagesCommandThatTheServerRefusesIsAnsweredOnceWithItsStatus() throws Exception {
        // MTSubRequestScript's command on a path the server doesn't know
        List<Number> statuses = new CopyOnWriteArrayList<>();
        MTSub.INSTANCE.commandRequest(new CommandRequestData("/v2/no_such_command.json", "GET", Collections.emptyMap(), 0, new HashMap<>(), "1"),
                data -> statuses.add(data.getStatusCode()));
        long end = System.currentTimeMillis() + 10_000;
        while (statuses.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        assertEquals(List.of(404), statuses);
    }

    @Test
    public void googlePlayPurchaseEndsUnpaid() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TransactionCreateReqData order = new TransactionCreateReqData("1001", 1, "", 2);
        order.setThird_product_id("genme_vip_month");
        order.setPlatform(3);
        Result<PayInfoData> paid = new Result<>();
        MTSub.INSTANCE.pay(activity, order, paid, -1L, null, java.util.Collections.emptyMap());
        paid.await();
        assertFalse("Google Play is not there to connect to", MTSub.INSTANCE.billingClientIsReady());
        assertNull("no purchase succeeds", paid.data.get());
        assertNotNull("the buyer is told the purchase did not go through", paid.error.get());
        assertTrue(server.requests().toString(), server.requests().stream().noneMatch(r -> r.contains("progress_check")));
    }

    @Test
    @Config(shadows = ShadowBillingClient.class)
    public void purchaseHistoryFromGooglePlayIsKeptForTheProductQueries() throws Exception {
        // MTSubHelper's start: the history chain keeps Play's purchased products, which product queries send along
        ShadowBillingClient.addPurchase("subs", PURCHASE);
        AppConfig.INSTANCE.setHistorySkuList(null);
        MTSub.INSTANCE.getGoogleHistorySkuList();
        long end = System.currentTimeMillis() + 10_000;
        while (AppConfig.INSTANCE.getPurchasedProductIds() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("genme_vip_month", AppConfig.INSTANCE.getPurchasedProductIds());
    }

    @Test
    @Config(shadows = ShadowBillingClient.class)
    public void gidTransferQueryFindsThePlayPurchaseThatAnotherGidHolds() throws Exception {
        ShadowBillingClient.addPurchase("subs", PURCHASE);
        // the purchase was moved to gid 1001 (VipSubApiHelper.transferGIDRight); this install is gid 1002
        MTSub.INSTANCE.setGid("1001");
        Result<CommonData> moved = new Result<>();
        MTSub.INSTANCE.deviceChange(new GetTransactionIdReqData(APP_ID, "token-1,"), moved);
        moved.await();
        assertNull(moved.error.get());
        MTSub.INSTANCE.setGid("1002");
        Result<String> tokens = new Result<>();
        MTSub.INSTANCE.gidRightCheck(APP_ID, tokens);
        tokens.await();
        assertNull(tokens.error.get());
        assertEquals("the server holds Play's purchase under another gid", "token-1,", tokens.data.get());
    }

    @Test
    public void gidTransferQueryFailsWithoutGooglePlay() throws Exception {
        // VipSubDialogPresenter.onResume's check: VipSubApiHelper.checkGIDRightTransfer -> MTSub.gidRightCheck
        Result<String> tokens = new Result<>();
        MTSub.INSTANCE.gidRightCheck(APP_ID, tokens);
        tokens.await();
        assertNull(tokens.data.get());
        assertEquals("Google Play's purchases can't be read", "20017", tokens.error.get().getError_code());
        assertTrue(server.requests().toString(), server.requests().stream().noneMatch(r -> r.contains("get_gid")));
    }

    @Test
    public void theEntranceListIsAskedForWithTheAppsId() throws Exception {
        MTSub.INSTANCE.setAppId(String.valueOf(APP_ID));
        AtomicReference<String> asked = new AtomicReference<>();
        server.route("/v2/entrance/list.json", call -> {
            asked.set(call.params.get("app_id"));
            return BackendServer.ok(new JsonObject());
        });
        Result<EntranceListData> entrances = new Result<>();
        MTSub.INSTANCE.getEntranceList(entrances);
        entrances.await();
        assertEquals(String.valueOf(APP_ID), asked.get());
    }
}
