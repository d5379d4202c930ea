package com.renvozo.library.mtsubxml.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsub.MTSubAppOptions;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.RedeemAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.SubscriptionRoutes;
import config.AppConfig;

/** Redeem-code page: it opens from its start call; an empty code or one off the server's rules is rejected before any request, the server takes a code it issued once; a toast still showing when the page goes to the background ends quietly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedeemCodeTest {
    private static final String REDEEM = "POST /v2/promote/use_redeem_code.json";
    private BackendServer server;
    private ActivityController<VipSubRedeemCodeActivity> controller;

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

    private VipSubRedeemCodeActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipSubRedeemCodeActivity.Companion.start(host, 7029803307014000000L, R.style.mtsub_action_vip_center_theme, "", null, "");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VipSubRedeemCodeActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(VipSubRedeemCodeActivity.class, next).setup();
        return controller.get();
    }

    private int redeems() {
        return (int) server.requests().stream().filter(REDEEM::equals).count();
    }

    /** Types the code and taps redeem; waits for the server's answer to reach the page, if the page asked. */
    private void submit(VipSubRedeemCodeActivity page, String code) throws InterruptedException {
        int asked = redeems();
        ((EditText) page.findViewById(R.id.mtsub_vip__tv_vip_sub_redeem_code_et)).setText(code);
        page.findViewById(R.id.mtsub_vip__tv_vip_sub_redeem_code_bt).performClick();
        long end = System.currentTimeMillis() + 3_000;
        while (redeems() == asked && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String toast(VipSubRedeemCodeActivity page) {
        Fragment toast = page.getSupportFragmentManager().findFragmentByTag("VipSubToastDialog");
        return toast == null ? null : ((TextView) toast.requireView().findViewById(R.id.toast)).getText().toString();
    }

    @Test
    public void emptyCodeIsRejectedBeforeAnyRequest() throws Exception {
        VipSubRedeemCodeActivity page = open();
        submit(page, "");
        assertFalse(server.requests().contains(REDEEM));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aToastStillShowingWhenThePageGoesToTheBackgroundEndsQuietly() throws Exception {
        // an empty code's toast, and the user leaves the page within its three seconds
        VipSubRedeemCodeActivity page = open();
        page.findViewById(R.id.mtsub_vip__tv_vip_sub_redeem_code_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.mtsub_vip__dialog_vip_sub_redeem_error), toast(page));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("VipSubToastDialog"));
    }

    @Test
    public void aCodeTheServerIssuedIsRedeemedOnceAndOthersAreRefused() throws Exception {
        // the app's options (MTSubHelper.initMTSub): the code rules come from the server 5 s after the init
        AppConfig.INSTANCE.setRedeemPrefix(null);
        MTSub.INSTANCE.init(RuntimeEnvironment.getApplication(), MTSubAppOptions.Channel.GOOGLE,
                new MTSubAppOptions.Builder().setRefresh(true, 7029803307014000000L).build());
        long end = System.currentTimeMillis() + 15_000;
        while (AppConfig.INSTANCE.getRedeemPrefixData() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        String refused = RuntimeEnvironment.getApplication().getString(R.string.mtsub_vip__dialog_vip_sub_redeem_error);
        String code = SubscriptionRoutes.issueRedeemCode(server);

        VipSubRedeemCodeActivity page = open();
        submit(page, code);
        assertEquals(1, redeems());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedeemAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the same code again, and a code of the right form that the server never issued: asked and refused
        page = open();
        submit(page, code);
        assertEquals(2, redeems());
        assertEquals(refused, toast(page));
        page = open();
        submit(page, "RC" + "0".repeat(10));
        assertEquals(3, redeems());
        assertEquals(refused, toast(page));
        // a code off the rules never reaches the server
        submit(page, "X" + code);
        assertEquals(3, redeems());
    }
}
