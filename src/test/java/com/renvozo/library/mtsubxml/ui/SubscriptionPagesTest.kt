package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.webscript.SubscribeSchemeHandler
import backend.BackendServer
import backend.SubscriptionRoutes
import com.google.gson.Gson
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsubxml.R
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.SubscribeServiceImpl
import com.talralor.genme.subscribe.model.VipDataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Subscription pages: the member centre opens for a paid item, listing the server's products to a non-member and the VIP period to a member; the page's settings command opens the manage page, whose turn-off sends a signed-in user to the Google Play page. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPagesTest {
    private lateinit var server: BackendServer
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())
        // the channel is read once per process; an earlier test's app may have had none
        ReflectionHelpers.setStaticField(channel.ChannelHelper::class.java, "info", null)
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        // the VIP info request is dropped for a second after the last one, across tests too
        ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.api.VipSubApiHelper::class.java, "lastVipInfoRequestTime", 0L)
        server = BackendServer.start()
        VipDataModel.clearPayBeans()
        MTSubHelper.initMTSub(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        VipDataModel.clearPayBeans()
        SubscriptionRoutes.paid = false
        com.renvozo.library.mtsub.MTSub.setUserIdAccessToken(null)
        server.stop()
    }

    private fun awaitStarted(): Intent? {
        val end = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(host).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        return next
    }

    @Test
    fun aPaidItemOpensTheMemberCentreWithTheServersProducts() {
        // the subscription server knows a Google Play buyer by the gid, which TeemoJob.report hands over
        // once the analytics SDK has one (the backend stand-in has no gid server)
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        VipDataModel.addChargeBean(Gson().fromJson("{\"id\":\"filter-1\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 })
        // as an editor module's apply asks (BaseGeMixPayFragment.goPayFlow): the member centre, no pay sheet
        assertTrue(SubscribeServiceImpl(host).pay(0, 1, 1, 0, true, false, null, false, null, false, null))

        val next = awaitStarted()
        assertNotNull("a page opened: " + server.requests(), next)
        assertEquals(VipSubNonmemberActivity::class.java.name, next!!.component!!.className)
        val page = Robolectric.buildActivity(VipSubNonmemberActivity::class.java, next).setup().get()
        val products = page.findViewById<RecyclerView>(R.id.mtsub_activity_nonmerber_rv)
        assertEquals(2, products.adapter!!.itemCount)
        assertFalse(VipDataModel.isVip())
    }

    @Test
    fun aMemberSeesTheMemberCentreWithTheVipPeriod() {
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        SubscriptionRoutes.paid = true
        VipDataModel.addChargeBean(Gson().fromJson("{\"id\":\"filter-1\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 })
        assertTrue(SubscribeServiceImpl(host).pay(0, 1, 1, 0, true, false, null, false, null, false, null))

        val next = awaitStarted()
        assertNotNull("a page opened: " + server.requests(), next)
        assertEquals(VipSubMemberActivity::class.java.name, next!!.component!!.className)
        val page = Robolectric.buildActivity(VipSubMemberActivity::class.java, next).setup().get()
        // no contract: the renew button shows beside the VIP period
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.mtsub_vip__ll_vip_sub_product_submit).visibility)
        val period = page.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_vip_info)
        assertEquals(View.VISIBLE, period.visibility)
        assertEquals(page.getString(R.string.mtsub_vip__dialog_vip_period), period.text.toString())
    }

    @Test
    fun theSettingsCommandOpensTheManagePageWithNoContract() {
        val web = CommonWebView(host)
        val command = Uri.parse("mtcommand://goSettingsOfSubscribe?type=Inside&scene=gemix_native_home&appId=7029803307014000000")
        val handler = SubscribeSchemeHandler()
        assertTrue(handler.matchesUrl(web, command))
        handler.executeScript(host, web, command)

        val next = awaitStarted()
        assertNotNull(next)
        assertEquals(VipSubMangerActivity::class.java.name, next!!.component!!.className)
        val page = Robolectric.buildActivity(VipSubMangerActivity::class.java, next).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (server.requests().none { it.contains("contract") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.requests().toString(), server.requests().any { it.contains("contract") })
        assertEquals("", page.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_manager).text.toString())
    }

    @Test
    fun aSignedInUserTurningOffRenewalGetsTheGooglePlayPage() {
        com.renvozo.library.mtsub.MTSub.setUserIdAccessToken("token-1")
        val web = CommonWebView(host)
        SubscribeSchemeHandler().executeScript(host, web, Uri.parse("mtcommand://goSettingsOfSubscribe?type=Inside&scene=gemix_native_home&appId=7029803307014000000"))
        val manage = Robolectric.buildActivity(VipSubMangerActivity::class.java, awaitStarted()).setup().get()
        assertTrue(manage.findViewById<View>(R.id.mtsub_vip__tv_vip_sub_manager_turnoff_automatic).performClick())

        val next = shadowOf(manage).nextStartedActivity
        assertNotNull(next)
        assertEquals(VipSubIABMangerActivity::class.java.name, next!!.component!!.className)
        val page = Robolectric.buildActivity(VipSubIABMangerActivity::class.java, next).setup().get()
        val link = page.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_google_play_link).text as Spanned
        val spans = link.getSpans(0, link.length, ClickableSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(page.getString(R.string.mtsub_vip__dialog_vip_sub_goto_play2), link.subSequence(link.getSpanStart(spans[0]), link.getSpanEnd(spans[0])).toString())
    }
}
