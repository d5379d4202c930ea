package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.webscript.SubscribeSchemeHandler
import backend.BackendServer
import backend.SubscriptionRoutes
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.SubscribeServiceImpl
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.webview.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import testing.ShadowBillingClient
import testing.ShadowFacebookSdk

/** Subscription pages: the member centre opens for a paid item, listing the server's products to a non-member (its buy control reading the chosen product's word; opened again, only its preferred card marked) and the VIP period to a member, its banner list hidden when the server has no banners; the page's settings command opens the manage page, whose turn-off sends a signed-in user to the Google Play page and relieves a signed-out user's contract, which the page shows; the page's purchase and recharge commands open the coin sheet (its exposure reaches Facebook's app events; its Beans tab's buy reads Buy) and the bean packages, whose terms link opens the agreements page; the container pages show their dialogs; the VIP window's footer shows its terms, privacy and contact links, the terms page titled; a purchase cancelled on Google Play shows the retain pop-up; the rights line of a window in tabs opens the rights info and closes its spinner; a signed-in user's buy on the coin sheet goes to Google Play with the transfer id that the server answered, and the bean sheet's buy orders the picked package the same way, then on Google Play's payment server, before Play's purchase flow; the bean sheet shows the account's balance and a readable terms link on a background, its back closes it and its secondary button opens the recharge page; the page's Renew command shows the renewal alert; a loading dialog left up closes on its timer after the app went to the background; the banner indicator shows the current position on its track; a banner image's corners keep their size on its next load, a load with other square corners is not the first load's cached picture, and a tall one fills a square place unstretched. */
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
        SubscriptionRoutes.contract = null
        com.renvozo.library.mtsub.MTSub.setUserIdAccessToken(null)
        AccountTokenUtils.clearOauthBean(AccountSdkFacade.getClientId())
        VipSubContainerActivity.configs = null
        ShadowBillingClient.reset()
        ShadowFacebookSdk.reset()
        server.stop()
    }

    private fun <T : Fragment> awaitShown(type: Class<T>, on: FragmentActivity = host): T? = awaitFragment(type, on)

    /** Idles the main looper until [done], 10 s at most (the assertion after it tells what was missed). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A signed-in user (as a login leaves the account SDK's token) is shown the packages of the page's recharge command ([type]: its type parameter, if any). */
    private fun openRechargeSignedIn(type: String = ""): MdRechargeDialog {
        AccountTokenUtils.saveConnectBean(AccountSdkLoginConnectBean().apply { access_token = "token-1"; uid = "1" }, AccountSdkFacade.getClientId())
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host),
            Uri.parse("mtcommand://showRechargeBottomSheet?${type}scene=gemix_native_home&appId=7029803307014000000&entranceBizCode=genme_md"))
        val recharge = awaitShown(MdRechargeDialog::class.java)
        assertNotNull("the packages opened: " + server.requests(), recharge)
        return recharge!!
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
        // the buy control reads the chosen (preferred) product's word
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Subscribe yearly", page.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_submit_title).text.toString())
        assertFalse(VipDataModel.isVip())
        // each card's price and period show, the chosen one's too, also once the other card is chosen
        fun colours() = (0..1).flatMap { card -> listOf(R.id.mtsub_vip__tv_vip_sub_product_total_price, R.id.mtsub_vip__tv_vip_sub_product_total_price2)
            .map { products.getChildAt(card).findViewById<TextView>(it).currentTextColor } }
        assertTrue(colours().toString(), colours().all { android.graphics.Color.alpha(it) > 0 })
        assertTrue(products.getChildAt(0).findViewById<View>(R.id.mtsub_vip__gsl_vip_sub_product_background).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Subscribe monthly", page.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_submit_title).text.toString())
        assertTrue(colours().toString(), colours().all { android.graphics.Color.alpha(it) > 0 })
        // the chosen card's tick
        assertEquals("✓", products.getChildAt(0).findViewById<TextView>(R.id.mtsub_md_scart_item_checkbox).text.toString())
    }

    @Test
    fun aReopenedMemberCentreMarksOnlyItsPreferredProduct() {
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        fun open(): VipSubNonmemberActivity {
            ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.api.VipSubApiHelper::class.java, "lastVipInfoRequestTime", 0L)
            VipDataModel.addChargeBean(Gson().fromJson("{\"id\":\"filter-1\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 })
            assertTrue(SubscribeServiceImpl(host).pay(0, 1, 1, 0, true, false, null, false, null, false, null))
            val next = awaitStarted()
            assertNotNull("a page opened: " + server.requests(), next)
            return Robolectric.buildActivity(VipSubNonmemberActivity::class.java, next).setup().get()
        }
        fun card(page: VipSubNonmemberActivity) = page.findViewById<RecyclerView>(R.id.mtsub_activity_nonmerber_rv)
            .getChildAt(0).findViewById<View>(R.id.mtsub_vip__gsl_vip_sub_product_background)
        val first = open()
        // the monthly card is chosen, then the page is closed
        assertTrue(card(first).performClick())
        first.finish()
        VipDataModel.clearPayBeans()
        // opened again, the server's new list starts on its preferred (yearly) card alone
        val again = open()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Subscribe yearly", again.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_submit_title).text.toString())
        // the monthly card has no outline, as on the first opening
        assertEquals(0f, ReflectionHelpers.getField<Float>(card(again), "strokeWidth"), 0f)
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
        assertTrue(period.text.toString(), period.text.startsWith(page.getString(R.string.mtsub_vip__dialog_vip_period, "")))
    }

    @Test
    fun aMembersCentreWithNoBannersHidesItsBannerList() {
        // the server has the member centre's banner position but no banners in it
        server.route("/v2/entrance/marketing/get_marketing_module.json") {
            BackendServer.Reply.json(com.google.gson.JsonParser.parseString("{\"code\":0,\"data\":{\"marketing_info\":{\"top_banner_position\":{\"title_icon_url\":\"\",\"material_list\":[]}}}}"))
        }
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        SubscriptionRoutes.paid = true
        VipDataModel.addChargeBean(Gson().fromJson("{\"id\":\"filter-1\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 })
        assertTrue(SubscribeServiceImpl(host).pay(0, 1, 1, 0, true, false, null, false, null, false, null))
        val page = Robolectric.buildActivity(VipSubMemberActivity::class.java, awaitStarted()).setup().get()
        val banners = page.findViewById<View>(R.id.mtsub_activity_top_banner_rv)
        idleUntil { banners.visibility == View.GONE }
        assertEquals(server.requests().toString(), View.GONE, banners.visibility)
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
        idleUntil { server.requests().any { it.contains("contract") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.requests().toString(), server.requests().any { it.contains("contract") })
        assertEquals("", page.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_manager).text.toString())
    }

    @Test
    fun aSignedOutUsersManagePageShowsTheContractAndTurnsOffItsRenewal() {
        SubscriptionRoutes.contract = "{\"contract_id\":77,\"product_name\":\"VIP monthly\",\"user_contract_status\":2,\"plan_amount\":999," +
            "\"money_symbol\":\"$\",\"sub_period\":1,\"sub_period_duration\":1,\"next_withhold_time\":1798761600000}"
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host), Uri.parse("mtcommand://goSettingsOfSubscribe?type=Inside&scene=gemix_native_home&appId=7029803307014000000"))
        val manage = Robolectric.buildActivity(VipSubMangerActivity::class.java, awaitStarted()).setup().get()
        val name = manage.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_manager)
        val end = System.currentTimeMillis() + 10_000
        while (name.text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(server.requests().toString(), "VIP monthly", name.text.toString())
        assertEquals(manage.getString(R.string.mtsub_vip__activity_vip_manger_status_use), manage.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_manager_try).text.toString())
        val amount = manage.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_manager_next_payment_amount).text.toString()
        assertTrue(amount, amount.endsWith("$9.99"))
        val turnOff = manage.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_manager_turnoff_automatic)
        assertEquals(manage.getString(R.string.mtsub_vip__activity_vip_manger_turnoff_automatic_renewal), turnOff.text.toString())

        // signed out, the turn-off asks first, then relieves the contract on the server and closes the page
        ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.util.ClickThrottle::class.java, "lastClickTime", 0L)
        assertTrue(turnOff.performClick())
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask is com.renvozo.library.mtsubxml.widget.CommonAlertDialog && ask.isShowing)
        assertTrue(ask!!.findViewById<View>(R.id.btn_positive).performClick())
        while (!manage.isFinishing && System.currentTimeMillis() < end + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(server.requests().toString(), manage.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(manage).resultCode)
        assertEquals(null, SubscriptionRoutes.contract)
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

    @Test
    @Config(shadows = [ShadowFacebookSdk::class, ShadowFacebookSdk.Logger::class])
    fun thePurchaseSheetCommandOpensTheCoinSheetOnTheGroupsTabs() {
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host),
            Uri.parse("mtcommand://showPurchaseBottomSheet?scene=gemix_native_home&appId=7029803307014000000&entranceBizCodeGroup=genme_vip_md"))

        val sheet = awaitShown(VipSubMDDialogFragment::class.java)
        assertNotNull("the sheet opened: " + server.requests(), sheet)
        val binding = sheet!!.requireBinding()
        assertEquals("VIP", binding.mtsubVipTvOption1.text.toString())
        assertEquals("Beans", binding.mtsubVipTvOption2.text.toString())
        // the subscription tab comes first and lists the subscription products
        assertEquals(2, binding.mtsubVipRvVipSubVipProducts.adapter!!.itemCount)
        // the footer's terms link reads its word and opens the terms page
        assertEquals("Subscription terms", binding.mtsubVipTvFooterVipAgreement.text.toString())
        assertTrue(binding.mtsubVipTvFooterVipAgreement.performClick())
        assertEquals(WebViewActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        // MTSubHelper hands the half window's exposure to FacebookEventLogger
        assertTrue(ShadowFacebookSdk.loggedEvents().toString(), "vip_halfwindow_exp" in ShadowFacebookSdk.loggedEvents())
        // the Beans tab's buy control reads its word
        ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.util.ClickThrottle::class.java, "lastClickTime", 0L)
        assertTrue(binding.mtsubVipTvOption2.performClick())
        val buy = binding.mtsubVipLlVipSubProductSubmitMeidou
        assertTrue(buy.isShown)
        assertEquals("Buy", (buy.getChildAt(0) as TextView).text.toString())
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun aSignedInUsersCoinSheetBuyGoesToGooglePlayWithItsTransferId() {
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        AccountTokenUtils.saveConnectBean(AccountSdkLoginConnectBean().apply { access_token = "token-1"; uid = "1" }, AccountSdkFacade.getClientId())
        playCancelsOnline(host)
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host),
            Uri.parse("mtcommand://showPurchaseBottomSheet?scene=gemix_native_home&appId=7029803307014000000&entranceBizCodeGroup=genme_vip_md"))
        val sheet = awaitShown(VipSubMDDialogFragment::class.java)
        assertNotNull("the sheet opened: " + server.requests(), sheet)

        tapBuy(sheet!!)
        val retain = awaitRetainPopup()
        assertTrue("Play's cancel came back: " + server.requests(), retain is com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog && retain.isShowing)
        assertFalse(VipDataModel.isVip())
        // the buy asked for a transfer id first (TransferDataHandler) and handed the server's answer to Play in the purchase's profile
        val transfer = server.stored("/v2/transaction/transfer_data.json").single()
        assertEquals(transfer["id"], ShadowBillingClient.launchedProfileId()!!.split("&")[1])
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun aSignedInUsersBeanSheetBuysTheChosenPackageAsTheCoinSheetDoes() {
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        playCancelsOnline(host)
        ShadowBillingClient.addProductDetails("{\"productId\":\"genme_beans_600\",\"type\":\"inapp\",\"price\":\"$9.99\",\"price_amount_micros\":9990000,\"price_currency_code\":\"USD\"}")
        val recharge = openRechargeSignedIn("type=bean&")
        val view = recharge.requireView()

        // the second package picked, the buy control (a control's size) reads its word
        val cards = view.findViewById<RecyclerView>(R.id.mtsub_md_recharge_rv)
        assertTrue(cards.getChildAt(1).findViewById<View>(R.id.mtsub_vip__gsl_vip_sub_product_background).performClick())
        val buy = view.findViewById<View>(R.id.mtsub_vip__ll_vip_sub_product_submit)
        val word = buy.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_submit_title)
        assertEquals("Buy 600 beans", word.text.toString())
        assertTrue(buy.height >= (48 * buy.resources.displayMetrics.density).toInt() && word.isShown)
        // its buy takes the coin sheet's path: transfer data, the order for the picked package, then Play's order on the
        // payment server under that order's id, and Play's purchase flow with the transfer id in the bean package's profile
        tapBuy(recharge)
        idleUntil { ShadowBillingClient.launchedProfileId() != null }
        val transfer = server.stored("/v2/transaction/transfer_data.json").single()
        val order = server.stored("/v2/transaction/create.json").single()
        assertEquals("2002", order["product_id"])
        assertEquals(order["id"], server.stored("/payment/google_play/trade_create.json").single()["out_pay_id"])
        assertEquals(listOf(transfer["id"], "inapp_consume"), ShadowBillingClient.launchedProfileId()?.split("&")?.drop(1))
        assertFalse(VipDataModel.isVip())
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun aSignedInUsersBeanSheetShowsItsBalanceTermsLinkAndControls() {
        val view = openRechargeSignedIn("type=bean&").requireView()

        // the balance line reads the account's balance (no purchase is paid: 0)
        val balance = view.findViewById<TextView>(R.id.mtsub_md_recharge_my_count)
        idleUntil { balance.text.isNotEmpty() }
        assertEquals(server.requests().toString(), "0", balance.text.toString())
        // the sheet lies on a background, and its terms link is drawn in a colour that shows
        val card = view.findViewById<View>(R.id.mtsub_md_recharge_rv).parent as View
        assertTrue(card.background is android.graphics.drawable.ColorDrawable && card.background.alpha == 255)
        val terms = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_agreement).text as Spanned
        val link = terms.getSpans(0, terms.length, android.text.style.ForegroundColorSpan::class.java).single()
        assertEquals("Recharge Terms", terms.substring(terms.getSpanStart(link), terms.getSpanEnd(link)))
        assertTrue(android.graphics.Color.alpha(link.foregroundColor) > 0)
        // the secondary button (a control's size) opens the recharge page, the back button closes the sheet
        val secondary = view.findViewById<View>(R.id.mtsub_md_recharge_ll)
        val back = view.findViewById<View>(R.id.mtsub_md_recharge_back)
        val size = (48 * view.resources.displayMetrics.density).toInt()
        assertTrue(secondary.isShown && secondary.height >= size && back.isShown && back.height >= size)
        assertTrue(secondary.performClick())
        val next = shadowOf(host).nextStartedActivity
        assertEquals(SubSimpleWebActivity::class.java.name, next!!.component!!.className)
        assertTrue(next.getStringExtra(SubSimpleWebActivity.urlKey)!!, next.getStringExtra(SubSimpleWebActivity.urlKey)!!.contains("coin-recharge/index.html#record?originType=5"))
        assertTrue(back.performClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.none { it is MdRechargeDialog })
    }

    @Test
    fun thePagesRenewCommandShowsTheRenewalAlert() {
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host),
            Uri.parse("mtcommand://showDialogOfSubscribe?type=Renew&scene=gemix_native_home&appId=7029803307014000000"))
        shadowOf(Looper.getMainLooper()).idle()
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert is com.renvozo.library.mtsubxml.widget.CommonAlertDialog && alert.isShowing)
        assertEquals(host.getString(R.string.mtsub_renewal), alert.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        val ok = alert.findViewById<TextView>(R.id.btn_positive)
        assertTrue(ok.isShown && ok.text.isNotEmpty())
        assertTrue(ok.performClick())
        assertFalse(alert.isShowing)
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun theRechargeCommandListsTheBeanPackagesWhoseTermsLinkOpensTheAgreementsPage() {
        // a signed-in user with Google Play there: the product query asks Play first
        val view = openRechargeSignedIn().requireView()
        assertEquals(2, view.findViewById<RecyclerView>(R.id.mtsub_md_recharge_rv).adapter!!.itemCount)
        // the preferred package is selected; its terms link opens the agreements page on the link's address
        val terms = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_agreement).text as Spanned
        val link = terms.getSpans(0, terms.length, ClickableSpan::class.java)
        assertEquals(terms.toString(), 1, link.size)
        ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.util.ClickThrottle::class.java, "lastClickTime", 0L)
        link[0].onClick(view)
        val next = shadowOf(host).nextStartedActivity
        assertEquals(SubSimpleWebActivity::class.java.name, next!!.component!!.className)
        val page = Robolectric.buildActivity(SubSimpleWebActivity::class.java, next).setup().get()
        val web = page.findViewById<CommonWebView>(R.id.mtsub_comm_web_wv)
        assertEquals(server.baseUrl() + "/files/recharge_terms.html", shadowOf(web).lastLoadedUrl)
        // the chosen package's price shows: the preferred one's, then the other's once tapped
        for (card in 0..1) {
            val item = view.findViewById<RecyclerView>(R.id.mtsub_md_recharge_rv).getChildAt(card)
            if (card == 1) assertTrue(item.findViewById<View>(R.id.mtsub_vip__gsl_vip_sub_product_background).performClick())
            val price = item.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_total_price)
            assertTrue(price.text.toString(), price.text.startsWith("$") && android.graphics.Color.alpha(price.currentTextColor) > 0)
        }
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun theContainerPagesShowTheirDialogsWithTheServersProducts() {
        val appId = "7029803307014000000"
        // the VIP window's container, from the intent its start() builds (MTSubXml's new-activity path)
        VipSubContainerActivity.start(host, ConfigTransfer.getAppConfig("gemix", appId)!!)
        val vipPage = Robolectric.buildActivity(VipSubContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val vip = awaitShown(VipSubDialogFragment::class.java, vipPage)
        assertNotNull("the VIP window opened: " + server.requests(), vip)
        val cards = vip!!.requireView().findViewById<RecyclerView>(R.id.mtsub_vip__rv_vip_sub_vip_products)
        assertEquals(2, cards.adapter!!.itemCount)
        // a card shows its price for the period and its description in a colour that shows
        shadowOf(Looper.getMainLooper()).idle()
        val price = cards.getChildAt(0).findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_total_price)
        assertEquals("\$9.99/month", price.text.toString())
        assertTrue(price.width > 0)
        val description = cards.getChildAt(0).findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_unit_price)
        assertTrue(description.text.toString(), description.text.isNotEmpty() && android.graphics.Color.alpha(description.currentTextColor) > 0)

        // the coin sheet's and the recharge's containers have no start(): their companions are filled as a caller
        // would (the coin sheet on the server's default tab, as the purchase command opens it), then their intents sent
        val md = ConfigTransfer.getAppConfig("gemix_native_home", appId, callerType = "1")!!.apply { entranceBizCodeGroup = "genme_vip_md" }
        ReflectionHelpers.setStaticField(VipSubMDContainerActivity::class.java, "configs", linkedSetOf(md))
        ReflectionHelpers.setStaticField(VipSubMDContainerActivity::class.java, "themeIds", linkedSetOf(0))
        val mdPage = Robolectric.buildActivity(VipSubMDContainerActivity::class.java, Intent(host, VipSubMDContainerActivity::class.java)).setup().get()
        val sheet = awaitShown(VipSubMDDialogFragment::class.java, mdPage)
        assertNotNull("the coin sheet opened: " + server.requests(), sheet)
        assertEquals(2, sheet!!.requireBinding().mtsubVipRvVipSubVipProducts.adapter!!.itemCount)

        // the recharge asks Play first for a signed-in user
        AccountTokenUtils.saveConnectBean(AccountSdkLoginConnectBean().apply { access_token = "token-1"; uid = "1" }, AccountSdkFacade.getClientId())
        ReflectionHelpers.setStaticField(MDRechargeContainerActivity::class.java, "callback", object : MdRechargeDialog.MdRechargeCallback {})
        ReflectionHelpers.setStaticField(MDRechargeContainerActivity::class.java, "from", "gemix_native_home")
        ReflectionHelpers.setStaticField(MDRechargeContainerActivity::class.java, "appId", appId.toLong())
        val rechargePage = Robolectric.buildActivity(MDRechargeContainerActivity::class.java, Intent(host, MDRechargeContainerActivity::class.java)).setup().get()
        val recharge = awaitShown(MdRechargeDialog::class.java, rechargePage)
        ReflectionHelpers.setStaticField(MDRechargeContainerActivity::class.java, "callback", null)
        assertNotNull("the packages opened: " + server.requests(), recharge)
        assertEquals(2, recharge!!.requireView().findViewById<RecyclerView>(R.id.mtsub_md_recharge_rv).adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun aPurchaseCancelledOnGooglePlayShowsTheRetainPopup() {
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        AccountTokenUtils.saveConnectBean(AccountSdkLoginConnectBean().apply { access_token = "token-1"; uid = "1" }, AccountSdkFacade.getClientId())
        playCancelsOnline(host)
        VipDataModel.addChargeBean(Gson().fromJson("{\"id\":\"filter-1\",\"pay_type\":1}", FilterBean::class.java).apply { curValue = 60 })
        assertTrue(SubscribeServiceImpl(host).pay(0, 1, 1, 0, true, false, null, false, null, true, null))
        val window = awaitShown(VipSubDialogFragment::class.java)
        assertNotNull("the VIP window opened: " + server.requests(), window)
        // the avatar and the footer's terms, privacy and contact links show; the terms link opens the terms page, titled
        val view = window!!.requireView()
        assertEquals("👤", view.findViewById<TextView>(R.id.mtsub_vip__iv_vip_sub_avatar).text.toString())
        for (link in listOf(R.id.mtsub_vip__tv_footer_vip_agreement, R.id.mtsub_vip__tv_footer_privacy_policy, R.id.mtsub_vip__tv_footer_contact_us)) {
            assertTrue(view.findViewById<View>(link).isShown)
        }
        val terms = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_vip_agreement)
        assertEquals("Subscription terms", terms.text.toString())
        assertTrue(terms.performClick())
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("Subscription terms", page.findViewById<TextView>(R.id.tv_web_view_toolbar_title).text.toString())

        tapBuy(window)
        val retain = awaitRetainPopup()
        assertTrue("the retain pop-up showed: " + server.requests(), retain is com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog && retain.isShowing)
        assertEquals("Wait, your VIP tools are one tap away", retain!!.findViewById<TextView>(R.id.mtsub_retain_dialog_title).text.toString())
        assertFalse(VipDataModel.isVip())
    }

    @Test
    @Config(shadows = [ShadowBillingClient::class])
    fun theRightsLineOfATabbedWindowOpensTheRightsInfo() {
        com.renvozo.library.mtsub.MTSub.setGid("gid-1")
        // the server shows this entrance's products in two tabs (window style 1), each with the rights line of the
        // device's (Google channel) user
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host),
            Uri.parse("mtcommand://showBottomSheetOfSubscribe?scene=gemix_native_home&appId=7029803307014000000&entranceBizCode=genme_vip_tabs"))
        val window = awaitShown(VipSubDialogFragment::class.java)
        assertNotNull("the VIP window opened: " + server.requests(), window)
        val view = window!!.requireView()
        assertEquals("Yearly", view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_btn).text.toString())
        val rights = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_vip_info)
        val end = System.currentTimeMillis() + 10_000
        while (rights.text.toString() != "0 AI credits left. Details" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(server.requests().toString(), "0 AI credits left. Details", rights.text.toString())

        assertTrue(rights.performClick())
        while (ShadowDialog.getLatestDialog() !is com.renvozo.library.mtsubxml.widget.RightInfoDialog && System.currentTimeMillis() < end + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val info = ShadowDialog.getLatestDialog()
        assertTrue("the rights info showed: " + server.requests(), info is com.renvozo.library.mtsubxml.widget.RightInfoDialog && info.isShowing)
        assertEquals("Your AI credits", info.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertEquals(1, info.findViewById<RecyclerView>(R.id.rights_info_dialog_rv).adapter!!.itemCount)
        assertEquals(host.getString(R.string.mtsub_close), info.findViewById<TextView>(R.id.btn_positive).text.toString())
        // no spinner is left: neither the rights request's nor the window's
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(host.supportFragmentManager.fragments.toString(), host.supportFragmentManager.fragments.any { it is LoadingDialogFragment })
    }

    @Test
    fun aLoadingDialogLeftUpClosesOnItsTimerAfterTheAppWentToTheBackground() {
        // the dialog's timer runs 6 s unless a Google Play purchase set the long one
        config.AppConfig.setPayChannel("")
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LoadingDialogFragment(ConfigTransfer.getAppConfig("gemix", "7029803307014000000")!!.themePathInt)
            .show(page.get().supportFragmentManager, "VipSubLoadingDialog")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.get().supportFragmentManager.fragments.any { it is LoadingDialogFragment })
        // the user leaves the app, whose state is saved, before the timer is up
        page.pause().saveInstanceState(android.os.Bundle()).stop()
        Thread.sleep(6_500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.get().supportFragmentManager.fragments.toString(), page.get().supportFragmentManager.fragments.any { it is LoadingDialogFragment })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBannerIndicatorShowsTheCurrentPositionOnItsTrack() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.mtsub_indicatorColor_selected, "#FFFFFFFF")
            .addAttribute(R.attr.mtsub_indicatorColor_unselected, "#FF333333")
            .build()
        val indicator = com.renvozo.library.mtsubxml.ui.banner.BannerIndicator(host, attrs)
        indicator.setCellCount(3)
        indicator.setCurrentPosition(1)
        indicator.layout(0, 0, 200, 20)
        val bitmap = android.graphics.Bitmap.createBitmap(200, 20, android.graphics.Bitmap.Config.ARGB_8888)
        indicator.draw(android.graphics.Canvas(bitmap))
        // the second capsule's middle, a capsule (eight dot radii wide) and a gap in from the first
        val density = host.resources.displayMetrics.density
        val radius = (3 * density + 0.5f).toInt()
        val gap = (4 * density + 0.5f).toInt()
        assertEquals(android.graphics.Color.WHITE, bitmap.getPixel(4 * radius + gap + 4 * radius, radius))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBannerImagesCornersKeepTheirSizeOnItsNextLoad() {
        val transform = com.renvozo.library.mtsubxml.util.RoundedCornersTransform(host, 10f)
        val pool = com.bumptech.glide.Glide.get(host).bitmapPool
        fun load(): android.graphics.Bitmap {
            val picture = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
            picture.eraseColor(android.graphics.Color.RED)
            return transform.transform(host, com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(picture, pool)!!, 100, 100).get()
        }
        // a picture twice its place's size gets corners of 20 px: a point 8 px in from the corner lies inside them
        assertEquals(255, android.graphics.Color.alpha(load().getPixel(8, 8)))
        assertEquals(255, android.graphics.Color.alpha(load().getPixel(8, 8)))
    }

    @Test
    fun aBannerImageWithOtherSquareCornersIsNotTheFirstLoadsCachedPicture() {
        // Glide's caches tell two loads of one image apart by their transformations' equality
        val topSquare = com.renvozo.library.mtsubxml.util.RoundedCornersTransform(host, 10f, false, false)
        val bottomSquare = com.renvozo.library.mtsubxml.util.RoundedCornersTransform(host, 10f, bottomLeftSquare = false, bottomRightSquare = false)
        assertNotEquals(topSquare, bottomSquare)
    }

    @Test
    fun aTallBannerImageFillsASquarePlaceUnstretched() {
        val pool = com.bumptech.glide.Glide.get(host).bitmapPool
        val picture = android.graphics.Bitmap.createBitmap(100, 200, android.graphics.Bitmap.Config.ARGB_8888)
        val result = com.renvozo.library.mtsubxml.util.RoundedCornersTransform(host, 10f)
            .transform(host, com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(picture, pool)!!, 50, 50).get()
        // the crop is the picture's full width, not a width past its edges
        assertEquals(100, result.width)
        assertEquals(100, result.height)
    }

    /** Steps that the sign-in purchase test shares. */
    companion object {
        fun <T : Fragment> awaitFragment(type: Class<T>, on: FragmentActivity): T? {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                on.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.view != null }?.let { return type.cast(it) }
                Thread.sleep(20)
            }
            return null
        }

        /** Play lists the windows' products and the buyer leaves its purchase sheet; the device is online (a buy checks the network first). */
        fun playCancelsOnline(host: FragmentActivity) {
            for (sku in listOf("genme_vip_month", "genme_vip_year")) {
                ShadowBillingClient.addProductDetails("{\"productId\":\"$sku\",\"type\":\"subs\",\"price\":\"$9.99\",\"price_amount_micros\":9990000,\"price_currency_code\":\"USD\"}")
            }
            ShadowBillingClient.answerBillingFlow(BillingClient.BillingResponseCode.USER_CANCELED)
            val connectivity = host.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        }

        fun tapBuy(window: Fragment) {
            ReflectionHelpers.setStaticField(com.renvozo.library.mtsubxml.util.ClickThrottle::class.java, "lastClickTime", 0L)
            assertTrue(window.requireView().findViewById<View>(R.id.mtsub_vip__ll_vip_sub_product_submit).performClick())
        }

        /** Waits for the retain pop-up that Play's cancel brings. */
        fun awaitRetainPopup(): android.app.Dialog? {
            val end = System.currentTimeMillis() + 10_000
            while (ShadowDialog.getLatestDialog() !is com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(20)
            }
            return ShadowDialog.getLatestDialog()
        }
    }
}
