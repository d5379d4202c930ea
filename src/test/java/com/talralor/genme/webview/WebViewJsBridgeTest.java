package com.talralor.genme.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/**
 * The app's web page: WebViewActivity loads its url, and a page command reaches its handler the way
 * the WebView delivers it (its mtcommand:// url through the app's WebViewClient); the answer is the
 * script the command evaluates back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJsBridgeTest {
    private BackendServer server;
    private WebViewActivity activity;
    private CommonWebView webView;

    @Before
    public void open() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        // the channel is read once per process; an earlier test's app may have had none
        org.robolectric.util.ReflectionHelpers.setStaticField(channel.ChannelHelper.class, "info", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.talralor.genme.appconfig.AppConfigHelper.class, "mChannelId", "");
        server = BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("init_url", server.baseUrl() + "/files/help.html");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = find(activity.getWindow().getDecorView());
    }

    @After
    public void close() {
        server.stop();
    }

    private static CommonWebView find(android.view.View v) {
        if (v instanceof CommonWebView) return (CommonWebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                CommonWebView w = find(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Delivers a page command as the WebView does and returns the script sent back, or null. */
    private String command(String url) {
        ShadowWebView shadow = shadowOf(webView);
        String before = shadow.getLastEvaluatedJavascript();
        assertTrue(url, shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        shadowOf(Looper.getMainLooper()).idle();
        String after = shadow.getLastEvaluatedJavascript();
        if (after == null || after.equals(before)) {
            String loaded = shadow.getLastLoadedUrl();
            return loaded != null && loaded.startsWith("javascript:") ? loaded : null;
        }
        return after;
    }

    @Test
    public void openingThePageLoadsItsUrl() {
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/files/help.html"));
    }


    @Test
    public void networkTypeCommandAnswersWithTheConnection() {
        String js = command("mtcommand://getNetworkType?handler=3");
        assertTrue(js, js.contains("{handler:3,result:{platform:'android',type:"));
    }

    @Test
    public void closeCommandFinishesThePage() {
        assertFalse(activity.isFinishing());
        String js = command("mtcommand://closeWebview?handler=2");
        assertTrue(activity.isFinishing());
        assertTrue(js, js.contains("\"handler\":\"2\""));
    }

    @Test
    public void unknownCommandHostGetsNoAnswer() {
        assertNull(command("mtcommand://noSuchCommand?handler=9"));
        assertFalse(activity.isFinishing());
    }


    @Test
    public void subscriptionConfigCommandReachesTheSubscriptionScripts() throws Exception {
        com.talralor.genme.subscribe.MTSubHelper.INSTANCE.initMTSub(RuntimeEnvironment.getApplication());
        String js = command("mtcommand://getConfigOfSubscribe?scene=gemix_free_trial");
        assertTrue(js, js.contains("sceneNames") && js.contains("gemix_free_trial"));
    }
}
