package com.talralor.genme.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.talralor.genme.room.entity.FilterBean;
import com.talralor.genme.subscribe.model.VipDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import kotlin.Unit;

/** The pay gate: a paid item is locked for the unpaid user, who is sent to the pay window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayGateTest {
    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setApplication(app);
        server = BackendServer.start();
        VipDataModel.INSTANCE.clearPayBeans();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        VipDataModel.INSTANCE.clearPayBeans();
        server.stop();
    }

    private static FilterBean filter(int payType) {
        // as the material list delivers it
        return new com.google.gson.Gson().fromJson("{\"id\":\"filter-" + payType + "\",\"pay_type\":" + payType + "}", FilterBean.class);
    }


    @Test
    @org.junit.Ignore("initMTSub asks AppConfigHelper.isGoogleChannel, which needs routingcenter.AppApiImpl built")
    public void unpaidUserIsSentToThePayWindow() throws Exception {
        MTSubHelper.INSTANCE.initMTSub(RuntimeEnvironment.getApplication());
        VipDataModel.INSTANCE.addChargeBean(filter(1));
        boolean[] failed = {false};
        boolean handedOff = new SubscribeServiceImpl(activity).pay(0, 1, 1, 0, true, false, null, false,
                () -> {
                    failed[0] = true;
                    return Unit.INSTANCE;
                }, true, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(handedOff);
        assertFalse(failed[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        boolean dialog = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            dialog |= f.getClass().getName().startsWith("com.renvozo.library.mtsubxml.ui.VipSub");
        }
        assertTrue("a pay window opened", dialog || (next != null
                && next.getComponent().getClassName().startsWith("com.renvozo.library.mtsubxml.ui.VipSub")));
    }

    @Test
    public void nothingToPayOpensNoWindow() {
        boolean[] failed = {false};
        boolean handedOff = new SubscribeServiceImpl(activity).pay(0, 1, 1, 0, true, false, null, false,
                () -> {
                    failed[0] = true;
                    return Unit.INSTANCE;
                }, true, null);
        assertFalse(handedOff);
        assertTrue(failed[0]);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @org.junit.Ignore("the rights and VIP-info tasks need MTSub set up by initMTSub, which needs routingcenter.AppApiImpl built")
    public void vipQueryAsksTheServersAndLeavesTheUserUnpaid() throws Exception {
        MTSubHelper.INSTANCE.queryMTSubInfo(true, 0, null);
        long end = System.currentTimeMillis() + 10_000;
        while (!server.requests().contains("GET /vip/permission.json") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().toString(), server.requests().contains("GET /vip/permission.json"));
        assertFalse(VipDataModel.INSTANCE.isVip());
    }
}
