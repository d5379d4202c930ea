package com.talralor.genme.subscribe.routingcenter

import com.google.gson.Gson
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import com.talralor.genme.subscribe.model.VipDataModel
import lotus.resolve
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The subscribe module's routing API: for the unpaid user an applied paid item must be paid for; a free one, or one not applied, need not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SubscribeApiImplTest {

    private fun filter(payType: Int, applied: Boolean) =
        Gson().fromJson("{\"id\":\"f$payType\",\"pay_type\":$payType}", FilterBean::class.java).apply { curValue = if (applied) 60 else 0 }

    @Test
    fun unpaidUserMustPayOnlyForAnAppliedPaidItem() {
        VipDataModel.clearPayBeans()
        val api = resolve(ModuleSubscribeApi::class.java)
        assertTrue(api is SubscribeApiImpl)
        assertFalse(api.isVip())
        assertTrue(api.needPay(filter(1, applied = true), false))
        assertFalse(api.needPay(filter(0, applied = true), false))
        assertFalse(api.needPay(filter(1, applied = false), false))
        assertFalse(api.needPay(null, false))
    }
}
