package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.renvozo.library.account.activity.SmsSignIn
import com.renvozo.library.mtsub.MTSub
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.SubscribeServiceImpl
import com.talralor.genme.subscribe.model.VipDataModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import testing.ShadowBillingClient

/** A signed-out user's buy on the VIP window opens the account SDK's login; once signed in by SMS the purchase goes on to Google Play, which the buyer leaves (unpaid). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBillingClient::class])
class SignedOutPurchaseTest : SmsSignIn() {
    @After
    fun clearPurchase() {
        VipDataModel.clearPayBeans()
        ShadowBillingClient.reset()
    }

    @Test
    fun aSignedOutBuyOpensTheLoginAndGoesOnOnceSignedIn() {
        // as SubscriptionPagesTest sets up the subscription SDK
        ReflectionHelpers.setStaticField(channel.ChannelHelper::class.java, "info", null)
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.api.VipSubApiHelper::class.java, "lastVipInfoRequestTime", 0L)
        MTSubHelper.initMTSub(RuntimeEnvironment.getApplication())
        MTSub.setGid("gid-1")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SubscriptionPagesTest.playCancelsOnline(host)
        VipDataModel.addChargeBean(Gson().fromJson("{\"id\":\"filter-1\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 })
        assertTrue(SubscribeServiceImpl(host).pay(0, 1, 1, 0, true, false, null, false, null, true, null))
        val window = SubscriptionPagesTest.awaitFragment(VipSubDialogFragment::class.java, host)
        assertNotNull("the VIP window opened: " + server.requests(), window)

        SubscriptionPagesTest.tapBuy(window!!)
        val login = shadowOf(host).nextStartedActivity
        assertNotNull("the login opened", login)
        assertTrue(login.component!!.className, login.component!!.className.startsWith("com.renvozo.library.account.activity."))

        signIn()
        val retain = SubscriptionPagesTest.awaitRetainPopup()
        assertTrue("Play's cancel came back: " + server.requests(), retain is com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog && retain.isShowing)
        assertFalse(VipDataModel.isVip())
    }
}
