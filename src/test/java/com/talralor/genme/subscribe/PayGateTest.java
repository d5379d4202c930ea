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

import backend.BackendServer;
import kotlin.Unit;

/** The pay gate: a paid item is locked for the unpaid user, who is sent to the pay window. */
@RunWith(RobolectricTestRunner.class)
public class PayGateTest {
    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setApplication(app);
        // the channel is read once per process; an earlier test's app may have had none
        org.robolectric.util.ReflectionHelpers.setStaticField(channel.ChannelHelper.class, "info", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.talralor.genme.appconfig.AppConfigHelper.class, "mChannelId", "");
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
        FilterBean bean = new com.google.gson.Gson().fromJson("{\"id\":\"filter-" + payType + "\",\"pay_type\":" + payType + "}", FilterBean.class);
        bean.setCurValue(60); // the user has applied it
        return bean;
    }


    @Test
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
        // the window opens once its products have come from the server
        boolean opened = false;
        for (long end = System.currentTimeMillis() + 10_000; !opened && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            opened = next != null && next.getComponent().getClassName().startsWith("com.renvozo.library.mtsubxml.ui.VipSub");
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                opened |= f.getClass().getName().startsWith("com.renvozo.library.mtsubxml.ui.VipSub");
            }
        }
        assertTrue("a pay window opened: " + server.requests(), opened);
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
    public void vipQueryAsksTheServersAndLeavesTheUserUnpaid() throws Exception {
        MTSubHelper.INSTANCE.initMTSub(RuntimeEnvironment.getApplication());
        // the caller hears the chain's end, well before the queue's 15 s time-out (reported as 404)
        Integer[] heard = {null};
        MTSubHelper.INSTANCE.queryMTSubInfo(true, 0, new subscribe.dialog.SubQueryCallback() {
            @Override public void onJoinVipSuccess(int type) { heard[0] = type; }
            @Override public void onError(com.renvozo.library.mtsub.bean.ErrorData error) { }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (heard[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().toString(), server.requests().contains("GET /vip/permission.json"));
        // with no gid the VIP info request is refused before it is sent (1006); with one it succeeds (200)
        assertTrue(server.requests() + " " + heard[0], heard[0] != null && heard[0] != 404);
        assertFalse(VipDataModel.INSTANCE.isVip());
    }
}
