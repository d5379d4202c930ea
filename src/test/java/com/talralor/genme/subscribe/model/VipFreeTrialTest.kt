package com.talralor.genme.subscribe.model

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.google.gson.Gson
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.SubscribeServiceImpl
import com.talralor.genme.subscribe.bean.VipPermissionFreeUseBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Free tries of a paid item: the permission server lists none, and refuses to consume or roll one back. */
@RunWith(RobolectricTestRunner::class)
class VipFreeTrialTest {
    private lateinit var server: BackendServer
    private lateinit var activity: FragmentActivity
    private val filter = Gson().fromJson("{\"id\":\"FM0004\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 }

    @Before
    fun setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())
        // the channel is read once per process; an earlier test's app may have had none
        ReflectionHelpers.setStaticField(channel.ChannelHelper::class.java, "info", null)
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        server = BackendServer.start()
        VipDataModel.clearPayBeans()
        VipPermissionFreeTryUseModel.freeUseBeans.clear()
        // the permission list maps the paid filter to its permission as /vip/permission.json lists it (the app start fetches it too)
        VipDataModel.updatePermissions(listOf(ProductInfo().apply { itemId = "filter_mono"; target = filter.theMaterialId; hasFreeTrial = true }))
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        VipPermissionFreeTryUseModel.freeUseBeans.clear()
        VipDataModel.updatePermissions(emptyList())
        VipDataModel.clearPayBeans()
        server.stop()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun noFreeTryIsListedSoPayingUsesNone() {
        VipPermissionFreeTryUseModel.fetchPermissionData(listOf(filter))
        await { server.requests().contains("GET /vip/permission_free_trial.json") }
        assertFalse(VipPermissionFreeTryUseModel.hasRemainingFreeTrial(filter))

        MTSubHelper.initMTSub(RuntimeEnvironment.getApplication())
        VipDataModel.addChargeBean(filter)
        val handedOff = SubscribeServiceImpl(activity).pay(0, 1, 1, 0, true, true, null, false, null, true, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(handedOff)
        assertFalse(server.requests().toString(), server.requests().contains("POST /vip/permission_consume.json"))
    }

    @Test
    fun aTryTheServerRefusesToConsumeOrRollBackIsKept() {
        // a try listed earlier: the server refuses to take it now
        VipPermissionFreeTryUseModel.freeUseBeans["filter_mono"] = VipPermissionFreeUseBean("filter_mono", 1, "filter", 0, 0L, 0, 0, 0f, 0L, 0)
        var consumed: Boolean? = null
        val started = VipPermissionFreeTryUseModel.checkAndConsumeCount(activity, MTSubHelper.buildPayParam(listOf(filter)), null) { ok, _ -> consumed = ok }
        assertTrue(started)
        await { consumed != null }
        assertEquals(false, consumed)
        assertEquals(1, VipPermissionFreeTryUseModel.getRemainForBean(filter))

        VipPermissionFreeTryUseModel.rollback(filter.theMaterialId, VipPermissionFreeTryUseModel.orderId!!)
        await { server.requests().contains("POST /vip/permission_rollback.json") }
        assertTrue(server.requests().toString(), server.requests().containsAll(listOf("POST /vip/permission_consume.json", "POST /vip/permission_rollback.json")))
        assertEquals(1, VipPermissionFreeTryUseModel.getRemainForBean(filter))
    }
}
