package com.renvozo.mtgplaysub.flow

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.flow.RequestDispatcher
import backend.BackendServer
import billing2.BillingParams
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Google Play purchase with a progress check: without Play it ends unpaid; a purchase Play reports is checked with the server, which verifies none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseVerificationTest {
    private lateinit var server: BackendServer
    private lateinit var activity: FragmentActivity
    private var paid: ProgressCheckData? = null
    private var refused: ErrorData? = null
    private val callback = object : MTSub.Callback<ProgressCheckData> {
        override fun onSuccess2(data: ProgressCheckData) {
            paid = data
        }

        override fun onError3(errorData: ErrorData) {
            refused = errorData
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        server = BackendServer.start()
        MTSub.init(app, MTSubAppOptions.Channel.GOOGLE, MTSubAppOptions.Builder().build())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun order() = TransactionCreateReqData("1001", 1, "", 2).apply { third_product_id = "genme_vip_month" }

    private fun awaitResult() {
        val end = System.currentTimeMillis() + 15_000
        while (paid == null && refused == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPurchaseWithoutGooglePlayEndsUnpaid() {
        MTSub.payAndCheckProgress(activity, order(), callback)
        awaitResult()
        assertNull(paid)
        assertNotNull("the buyer hears the purchase did not go through", refused)
        assertTrue(server.requests().toString(), server.requests().none { it.contains("get_transaction_id") || it.contains("progress_check") })
    }

    @Test
    fun aPurchasePlayReportsIsNotVerifiedByTheServer() {
        val flow = PurchaseFlow(activity, order(), 7029803307014000000L)
        flow.progressCheckCallback = callback
        flow.timeoutMillis = 100
        // the test's own call stands for Play reporting a purchase
        flow.billingEvent = MtLaunchBillingResultEvent(0, 1, BillingParams.newBuilder().build(),
            "{\"purchaseToken\":\"token-1\",\"productId\":\"genme_vip_month\"}", "")
        flow.startFlow(RequestDispatcher<PurchaseFlow>().apply { addSubFlow(ProgressCheckHandler()) })
        awaitResult()
        assertNull(paid)
        assertEquals("40004", refused?.error_code)
        assertEquals(2, server.requests().count { it.contains("get_transaction_id") })
    }
}
