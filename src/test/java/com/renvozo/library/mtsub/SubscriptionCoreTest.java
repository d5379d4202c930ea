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
import com.renvozo.library.mtsub.bean.ErrorData;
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

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import config.AppConfig;

/**
 * Subscription core: products come from the subscription server; a Google Play purchase ends unpaid; the purchase-history
 * and gid-transfer queries, which read Google Play's purchases first, end in an error without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionCoreTest {
    private static final long APP_ID = 7029803307014000000L;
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
    public void purchaseHistoryQueryFailsWithoutGooglePlay() throws Exception {
        AtomicReference<String> skus = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        MTSub.INSTANCE.getGoogleHistorySkuList("all_history", new MTSub.SkuListCallback() {
            @Override
            public void onSkuList(String skuList) {
                skus.set(skuList);
            }

            @Override
            public void onError(String msg) {
                error.set(msg);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (skus.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(skus.get());
        assertNotNull("the query reports that Google Play gave no history", error.get());
        assertNull("no purchased products are stored", AppConfig.INSTANCE.getPurchasedProductIds());
    }

    @Test
    public void gidTransferQueryFailsWithoutGooglePlay() throws Exception {
        // VipSubDialogPresenter2.onResume's check: VipSubApiHelper.checkGIDRightTransfer -> MTSub.gidRightCheck
        Result<String> tokens = new Result<>();
        MTSub.INSTANCE.gidRightCheck(APP_ID, tokens);
        tokens.await();
        assertNull(tokens.data.get());
        assertEquals("Google Play's purchases can't be read", "20017", tokens.error.get().getError_code());
        assertTrue(server.requests().toString(), server.requests().stream().noneMatch(r -> r.contains("get_gid")));
    }
}
