package com.renvozo.library.mtsubxml.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsub.MTSubAppOptions;
import com.renvozo.library.mtsubxml.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Redeem-code page: it opens from its start call; an empty code is rejected before any request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedeemCodeTest {
    private static final String REDEEM = "POST /v2/promote/use_redeem_code.json";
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

    private VipSubRedeemCodeActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipSubRedeemCodeActivity.Companion.start(host, 7029803307014000000L, R.style.mtsub_action_vip_center_theme, "", null, "");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VipSubRedeemCodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VipSubRedeemCodeActivity.class, next).setup().get();
    }

    private void submit(VipSubRedeemCodeActivity page, String code) throws InterruptedException {
        ((EditText) page.findViewById(R.id.mtsub_vip__tv_vip_sub_redeem_code_et)).setText(code);
        page.findViewById(R.id.mtsub_vip__tv_vip_sub_redeem_code_bt).performClick();
        long end = System.currentTimeMillis() + 3_000;
        while (!server.requests().contains(REDEEM) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void emptyCodeIsRejectedBeforeAnyRequest() throws Exception {
        VipSubRedeemCodeActivity page = open();
        submit(page, "");
        assertFalse(server.requests().contains(REDEEM));
        assertFalse(page.isFinishing());
    }

}
