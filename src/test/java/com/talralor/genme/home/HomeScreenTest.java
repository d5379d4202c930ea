package com.talralor.genme.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.scheme2.AppSchemeRouter;
import com.talralor.genme.HomeActivity;
import com.talralor.genme.R;
import com.talralor.genme.baseapp.base.BaseActivity;
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity;
import com.talralor.genme.callerix.api.HomeApiHelper;
import com.talralor.genme.databinding.HomeActivityBinding;
import com.talralor.genme.room.GemixDB;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import webview.scheme.SchemeFactoryManager;

/** Home: opened from anywhere on a given tab, each tab's list loaded from the server (a tool's tap runs its link), the feed's empty text and pull, a second tap on a tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static backend.BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = backend.BackendServer.start();
    }

    /** An earlier test's feed load that never ended leaves HomeApiHelper busy, and home's loads would then ask nothing. */
    @Before
    public void noLoadLeftBusy() {
        ReflectionHelpers.setStaticField(HomeApiHelper.class, "loading", false);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Waits for the list's items, which come from the server on a background thread. */
    private static RecyclerView loadedList(Activity activity, int id) throws InterruptedException {
        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            list = activity.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) break;
            Thread.sleep(50);
        }
        return list;
    }

    @Test
    public void startOpensTheToolsTabWithTheServersTools() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.Companion.start(from, null, 1, 0, null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView tools = loadedList(home, R.id.rvHomeTools);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertTrue(tools.getAdapter().getItemCount() > 0);

        // a tap on a tool runs its link: the first (gemix://retouch, no photo yet) opens the picker for retouch
        SchemeFactoryManager.INSTANCE.registerFactory(new AppSchemeRouter());
        while (shadowOf(home).getNextStartedActivity() != null) { }
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle.class, "lastClickTime", 0L);
        tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_tools_root).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(CalleRixGalleyActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("retouch", picker.getStringExtra("value"));
    }

    @Test
    public void homeTabShowsTheDiscoverFeedAndTheUnreadBadge() throws Exception {
        server.route("/act/ai_photo_v2/photo_unread_count.json", call -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", 2);
            return backend.BackendServer.ok(count);
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = loadedList(home, R.id.rvHomeDiscover);
        assertTrue(feed.getAdapter().getItemCount() > 0);

        HomeActivityBinding binding = DataBindingUtil.findBinding(((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0));
        for (int i = 0; i < 100 && binding.redPoint.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, binding.redPoint.getVisibility());
        assertEquals("2", binding.redPoint.getText().toString());
    }

    /** A first start: no empty text while the feed waits for the server, the empty text once nothing came, and a pull on the list asks again. */
    @Test
    public void theFeedShowsItsEmptyTextOnlyOnceLoadedAndAPullAsksTheServerAgain() throws Exception {
        // a first start: no feed stored or recorded as fetched (so later loads bring the whole feed again); none loading (noLoadLeftBusy)
        SupportSQLiteDatabase db = GemixDB.Companion.getDbLazy().getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM ai_photo_home_cate_v2");
        db.execSQL("DELETE FROM ai_photo_home_banner_v2");
        testing.ShadowMMKV.reset();
        backend.BackendServer down = backend.BackendServer.start(); // this test's own server, whose feed fails once let answer
        CompletableFuture<Void> answer = new CompletableFuture<>();
        down.route("/operation/home.json", call -> {
            answer.join();
            return backend.BackendServer.fail(500, "down");
        });
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            View empty = home.findViewById(R.id.tvHomeEmpty);
            for (int i = 0; i < 100 && !down.requests().contains("GET /operation/home.json"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            assertEquals("no empty text while loading", View.GONE, empty.getVisibility());

            answer.complete(null);
            for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, empty.getVisibility());

            // a pull on the list, as SwipeRefreshLayout reports it
            SwipeRefreshLayout pull = home.findViewById(R.id.srlHomeDiscover);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
            for (int i = 0; i < 100 && Collections.frequency(down.requests(), "GET /operation/home.json") < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(2, Collections.frequency(down.requests(), "GET /operation/home.json"));
        } finally {
            ReflectionHelpers.setStaticField(HomeApiHelper.class, "loading", false); // the pull's load ends with the test
            down.stop();
            System.setProperty(backend.BackendServer.PROPERTY, server.baseUrl());
        }
    }

    /**
     * A second tap on the open tab scrolls its list back to the top and asks the server again (a short screen, so the feed
     * scrolls). The top is read from the rows: the header row has no height, so canScrollVertically's estimate stays above 0.
     */
    @Test
    @Config(qualifiers = "h300dp")
    public void tappingTheOpenTabAgainScrollsItsListUpAndReloadsIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = loadedList(home, R.id.rvHomeDiscover);
        for (int i = 0; i < 10; i++) { // let the first load's reply land before scrolling
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(feed.canScrollVertically(-1));
        int asked = Collections.frequency(server.requests(), "GET /operation/home.json");

        HomeActivityBinding binding = DataBindingUtil.findBinding(((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0));
        binding.homeLayout.performClick();
        for (int i = 0; i < 100 && Collections.frequency(server.requests(), "GET /operation/home.json") == asked; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        for (int i = 0; i < 20 && (feed.getChildAdapterPosition(feed.getChildAt(0)) != 0 || feed.getChildAt(0).getTop() != 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(asked + 1, Collections.frequency(server.requests(), "GET /operation/home.json"));
        assertEquals("the list is back at its top", 0, feed.getChildAdapterPosition(feed.getChildAt(0)));
        assertEquals(0, feed.getChildAt(0).getTop());
    }
}
