package com.renvozo.library.mtsubxml.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.webscript.SubscribeSchemeHandler
import backend.BackendServer
import backend.SubscriptionRoutes
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.RedeemAlertDialog
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.subscribe.MTSubHelper
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** A test build (channel special_log_test): the subscription SDK starts on its own payment platform, the coin sheet opens and its redeem row opens the redeem page, which takes a code the server issued. */
@RunWith(RobolectricTestRunner::class)
class TestBuildRedeemTest {
    private var server: BackendServer? = null

    @After
    fun tearDown() {
        AccountTokenUtils.clearOauthBean(AccountSdkFacade.getClientId())
        ReflectionHelpers.setStaticField(channel.ChannelHelper::class.java, "info", null)
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        server?.stop()
    }

    @Test
    fun theCoinSheetsRedeemRowOpensTheRedeemPageWhichTakesAnIssuedCodeOnce() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        // the manifest's channel meta-data as a build with -Dapp.channel=special_log_test has it (read once per process)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("channel", "special_log_test")
        ReflectionHelpers.setStaticField(channel.ChannelHelper::class.java, "info", null)
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        server = BackendServer.start()
        AccountTokenUtils.saveConnectBean(AccountSdkLoginConnectBean().apply { access_token = "token-1"; uid = "1" }, AccountSdkFacade.getClientId())
        AppConfig.setRedeemPrefix(null)
        MTSubHelper.initMTSub(app)
        assertFalse(AppConfig.isGoogleChannel())
        // the code rules come from the server 5 s after the init
        val end = System.currentTimeMillis() + 15_000
        while (AppConfig.getRedeemPrefixData() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
        }

        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        SubscribeSchemeHandler().executeScript(host, CommonWebView(host),
            Uri.parse("mtcommand://showPurchaseBottomSheet?scene=gemix_native_home&appId=7029803307014000000&entranceBizCodeGroup=genme_vip_md"))
        val sheet = SubscriptionPagesTest.awaitFragment(VipSubMDDialogFragment::class.java, host)
        assertNotNull("the coin sheet opened: " + server!!.requests(), sheet)
        val redeem = sheet!!.requireView().findViewById<View>(R.id.mtsub_vip__tv_footer_redeem_code)
        assertTrue(redeem.isShown)
        assertTrue(redeem.performClick())
        val next = shadowOf(host).nextStartedActivity
        assertEquals(VipSubRedeemCodeActivity::class.java.name, next?.component?.className)

        val page = Robolectric.buildActivity(VipSubRedeemCodeActivity::class.java, next).setup().get()
        page.findViewById<EditText>(R.id.mtsub_vip__tv_vip_sub_redeem_code_et).setText(SubscriptionRoutes.issueRedeemCode(server))
        page.findViewById<View>(R.id.mtsub_vip__tv_vip_sub_redeem_code_bt).performClick()
        val asked = System.currentTimeMillis() + 5_000
        while (ShadowDialog.getLatestDialog() !is RedeemAlertDialog && System.currentTimeMillis() < asked) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, server!!.requests().count { it == "POST /v2/promote/use_redeem_code.json" })
        assertTrue(ShadowDialog.getLatestDialog() is RedeemAlertDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
