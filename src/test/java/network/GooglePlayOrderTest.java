package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvozo.iab.googlepay.internal.network.ApiException;
import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import executor.ApiExecutor;

/** An in-app purchase's notify goes to the payment server, which never verifies a purchase (an order it takes). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePlayOrderTest {
    @Test
    public void anInAppNotifyReachesThePaymentServerAndIsRefused() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("out_pay_id", "order-1");
            AtomicReference<ApiException> refused = new AtomicReference<>();
            CountDownLatch done = new CountDownLatch(1);
            ApiCallback<PaymentParamsInfo> callback = new ApiCallback<PaymentParamsInfo>() {
                @Override
                public void onSuccess(PaymentParamsInfo response) {
                    done.countDown();
                }

                @Override
                public void onApiError(ApiException e) {
                    refused.set(e);
                    done.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    done.countDown();
                }
            };
            ApiExecutor.execute(ApiClient.getInstance().getApi().googlePlayInAppNotify(params),
                    new ApiRequest(RuntimeEnvironment.getApplication(), callback, params, false, null));
            long end = System.currentTimeMillis() + 10_000;
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(Collections.singletonList("POST /payment/google_play/trade_pay.json"), server.requests());
            assertNotNull("the refusal reaches the callback as an API error", refused.get());
            assertEquals(40001, refused.get().code);
        } finally {
            server.stop();
        }
    }
}
