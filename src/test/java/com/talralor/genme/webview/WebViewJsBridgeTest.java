package com.talralor.genme.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
        // the activity gets its own display context, as on a device (the app info reads the screen through it)
        System.setProperty("robolectric.createActivityContexts", "true");
        // the channel is read once per process; an earlier test's app may have had none
        org.robolectric.util.ReflectionHelpers.setStaticField(channel.ChannelHelper.class, "info", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.talralor.genme.appconfig.AppConfigHelper.class, "mChannelId", "");
        server = BackendServer.start();
        // the web view kit's start job, which the app runs once the user has agreed to the privacy terms
        new com.talralor.genme.init.CommonWebViewJob((com.talralor.genme.MtApplication) RuntimeEnvironment.getApplication()).start(true, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("init_url", server.baseUrl() + "/files/help.html");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = find(activity.getWindow().getDecorView());
    }

    @After
    public void close() {
        System.clearProperty("robolectric.createActivityContexts");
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

    /** Waits for the script the page gets back that contains {@code part} (commands may answer from a worker thread). */
    private String answerContaining(String part) throws InterruptedException {
        ShadowWebView shadow = shadowOf(webView);
        long until = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String js : new String[]{shadow.getLastEvaluatedJavascript(), shadow.getLastLoadedUrl()}) {
                if (js != null && js.contains(part)) return js;
            }
            Thread.sleep(20);
        }
        fail("no answer with " + part + "; last: " + shadow.getLastEvaluatedJavascript() + " / " + shadow.getLastLoadedUrl());
        return null;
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
    public void localStorageKeepsWhatAWhiteListedPageStores() throws Exception {
        java.util.ArrayList<String> hosts = new java.util.ArrayList<>();
        hosts.add("127.0.0.1");
        CommonWebView.setExtraHostWhiteList(hosts);
        try {
            // answers by evaluateJavascript: a javascript: url load would change the url of Robolectric's web view (not a real one's), so the page would no longer be white-listed
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://setEvaluateJavascriptEnable?value=true"));
            answerContaining("MTJs.postMessage({handler: 0})");
            assertTrue(webView.isEvaluateJavascriptEnable());
            webView.evaluateJavascript("stored?", null); // replaced by the store's answer, which comes from a worker thread once it has stored
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://localstorageset?key=score&value=42"));
            answerContaining("MTJs.postMessage({handler: 0})");
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://localstorageget?key=score"));
            answerContaining("42");
        } finally {
            CommonWebView.setExtraHostWhiteList(null);
        }
    }

    @Test
    public void requestProxyPostsForThePageAndHandsItTheReply() throws Exception {
        String url = server.baseUrl() + "/h5/feedback";
        String cmd = "mtcommand://postproxy?url=" + android.net.Uri.encode(url) + "&data=" + android.net.Uri.encode("{\"text\":\"hello\"}");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, cmd));
        String js = answerContaining("hello");
        assertTrue(js, js.startsWith("javascript:MTJs.postMessage({handler: 0, data: {"));
        assertEquals("hello", server.stored("/h5/feedback").get(0).get("text"));
    }

    @Test
    public void failedProxyWithShowErrorTellsTheHostOfTheError() throws Exception {
        java.util.List<String> started = new java.util.ArrayList<>();
        java.util.List<String> errors = new java.util.ArrayList<>();
        // a host that gets no reply for the request (its build methods answer null)
        webView.setMTCommandScriptListener(new com.renvozo.webview.listener.MTCommandListener() {
            @Override
            public void onWebViewPageStarted(android.content.Context context, android.webkit.WebView view, String url) {
                started.add(url);
            }

            public void onRequestProxyShowError(android.content.Context context, android.webkit.WebView view, String url) {
                errors.add(url);
            }
        });
        String url = server.baseUrl() + "/h5/feedback";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://postproxy?url="
                + android.net.Uri.encode(url) + "&show_error=true"));
        answerContaining("code:110");
        long until = System.currentTimeMillis() + 5_000;
        while (errors.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(java.util.Collections.singletonList(url), errors);
        assertTrue(started.toString(), started.isEmpty());
    }

    @Test
    public void requestCommandSendsThePagesDataToTheServer() throws Exception {
        String url = server.baseUrl() + "/h5/feedback";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://request?method=POST&url="
                + android.net.Uri.encode(url) + "&data=" + android.net.Uri.encode("{\"text\":\"hello\"}")));
        answerContaining("statusCode");
        assertEquals("hello", server.stored("/h5/feedback").get(0).get("text"));
    }

    @Test
    public void encryptedProxyPostsSignedForThePageAndHandsItTheReply() throws Exception {
        String url = server.baseUrl() + "/h5/feedback";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://encryptedpostproxy?url=" + android.net.Uri.encode(url)
                + "&data=" + android.net.Uri.encode("{\"text\":\"hello\",\"sign\":\"page\"}") + "&cache_key=feedback"));
        String js = answerContaining("hello");
        assertTrue(js, js.startsWith("javascript:MTJs.postMessage({handler: 0, data: {"));
        java.util.Map<String, String> sent = server.stored("/h5/feedback").get(0);
        assertEquals("hello", sent.get("text"));
        assertTrue(sent.toString(), sent.get("sig") != null && sent.get("sign") == null); // the app's common params and signature, not the page's
        assertTrue(com.renvozo.webview.utils.ModuleDownloadUtils.getStorage("feedback").contains("hello"));
    }

    @Test
    public void encryptedProxyWithoutAUrlAnswers110AndTheAppRunsOn() throws Exception {
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // what reaches the app's crash handler
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream(); // where the request's worker prints what it throws
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://encryptedpostproxy?data="
                    + android.net.Uri.encode("{\"text\":\"hello\"}")));
            answerContaining("{handler:0,code:110}");
            Thread.sleep(500);
        } finally {
            System.setErr(err);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharePhotoSendsThePhotoToTheChooserAndTellsThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        command("mtcommand://sharePhoto?type=1&title=Look&image=" + android.net.Uri.encode("https://example.org/a.png"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look https://example.org/a.png", send.getStringExtra(Intent.EXTRA_TEXT));
        answerContaining("{type:'system'}");
    }

    @Test
    public void aPhotoThePageSharesAsDataReachesTheChooserAttachedWithOrWithoutTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        testing.FakeMediaStore.Companion.install();
        // FileProvider keeps the folders of the first app it served (static); each test's app has folders of its own
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String base64 = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        for (String saveAlbum : new String[]{"false", "true"}) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the command's repeat guard
            assertEquals("javascript:window.postImageData()", command("mtcommand://sharePhoto?type=2&title=Look&saveAlbum=" + saveAlbum));
            assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "MTJs:saveShareImage", base64,
                    new android.webkit.JsPromptResult(r -> { })));
            Intent chooser = null; // saved on a worker thread, then shared
            for (long until = System.currentTimeMillis() + 10_000; chooser == null && System.currentTimeMillis() < until; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                chooser = shadowOf(activity).getNextStartedActivity();
            }
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(saveAlbum, "image/*", send.getType());
            android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            try (java.io.InputStream in = activity.getContentResolver().openInputStream(stream)) {
                assertEquals(saveAlbum + " " + stream, 8, android.graphics.BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void chooseImageLinkHandsThePhotosPickedInTheAlbumBackToThePage() throws Exception {
        testing.FakeMediaStore store = testing.FakeMediaStore.Companion.install();
        for (int i = 0; i < 2; i++) {
            java.io.File photo = new java.io.File(activity.getCacheDir(), "pick" + i + ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            store.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    testing.FakeMediaStore.Companion.media(photo.getPath(), 1, "Camera", 100 + i, "image/jpeg", 100_000, 0));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE");
        // without count, a tap picks one photo (the newest, pick1)
        pickInAlbum("gemix://chooseImage?handler=5", 1);
        String js = answerContaining("{handler:5,data:[");
        assertTrue(js, js.contains("pick1.jpg") && !js.contains("pick0.jpg"));
        // with count, the taps select and Ok hands them all over
        android.app.Activity album = pickInAlbum("gemix://chooseImage?count=2&handler=6", 2);
        assertEquals("Select 1 to 2 photos", ((android.widget.TextView) album.findViewById(com.talralor.genme.R.id.tv_select_media_tips)).getText().toString());
        android.widget.TextView importButton = album.findViewById(com.talralor.genme.R.id.tv_import);
        assertTrue(importButton.getText().toString(), importButton.isEnabled() && importButton.getText().toString().contains("2"));
        album.findViewById(com.talralor.genme.R.id.btn_select_media_complete).performClick();
        js = answerContaining("{handler:6,data:[");
        assertTrue(js, js.contains("pick1.jpg") && js.contains("pick0.jpg"));
    }

    /** Opens the link's album from the page and taps its first photos. */
    private android.app.Activity pickInAlbum(String link, int photos) throws InterruptedException {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.talralor.genme.baseapp.base.BaseActivity.ClickThrottle.class, "lastClickTime", 0L);
        command(link);
        android.app.Activity album = Robolectric.buildActivity(com.talralor.genme.album.AlbumMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idleAWhile();
        androidx.recyclerview.widget.RecyclerView list = album.findViewById(com.talralor.genme.R.id.rv_album_thumbs);
        for (int position = 0; position < photos; position++) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            idleAWhile();
        }
        return album;
    }

    /** The album loads its photos on a worker thread. */
    private static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    @Test
    public void aLinkedPageShowsItsUrlInTheTitleBar() {
        String url = server.baseUrl() + "/files/recharge_terms.html";
        // an app link reaches its handler with no web view (PushSchemeActivity hands it on so)
        assertTrue(app.scheme.CommonSchemeManager.INSTANCE.executeScheme(activity, null, android.net.Uri.parse("gemix://webview?url=" + android.net.Uri.encode(url))));
        WebViewActivity linked = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(url, ((android.widget.TextView) linked.findViewById(com.talralor.genme.R.id.tv_web_view_toolbar_title)).getText().toString());
    }

    @Test
    public void anImageThePageSavesLandsInTheGallery() throws Exception {
        testing.FakeMediaStore gallery = testing.FakeMediaStore.Companion.install();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String base64 = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "MTJs:saveToClient", base64,
                new android.webkit.JsPromptResult(r -> { })));

        android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {"_id", "relative_path", "_display_name"};
        long until = System.currentTimeMillis() + 10_000; // saved from a worker thread
        android.database.Cursor row = null;
        while (System.currentTimeMillis() < until) {
            row = gallery.query(images, columns, null, null, null);
            if (row.moveToFirst()) break;
            row.close();
            Thread.sleep(20);
        }
        assertTrue("the image is in the gallery", row != null && !row.isClosed() && row.getCount() == 1);
        assertTrue(row.getString(1), row.getString(1).startsWith(android.os.Environment.DIRECTORY_DCIM + "/"));
        assertTrue(row.getString(2), row.getString(2).startsWith("IMG_") && row.getString(2).endsWith(".jpg"));
        android.net.Uri saved = android.net.Uri.withAppendedPath(images, row.getString(0));
        row.close();
        android.graphics.Bitmap back = null;
        while (back == null && System.currentTimeMillis() < until) { // the bytes follow the row
            try (java.io.InputStream in = activity.getContentResolver().openInputStream(saved)) {
                back = android.graphics.BitmapFactory.decodeStream(in);
            } catch (java.io.FileNotFoundException notYet) {
                back = null;
            }
            if (back == null) Thread.sleep(20);
        }
        assertEquals(8, back.getWidth());
    }

    @Test
    public void imageInfoAnswersTheSizeOfAPhoto() throws Exception {
        java.io.File photo = new java.io.File(activity.getCacheDir(), "info.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(12, 5, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "mtcommand://getImageInfo?src=" + android.net.Uri.encode(photo.getPath())));
        String js = answerContaining("\"width\"");
        assertTrue(js, js.contains("\"width\":12") && js.contains("\"height\":5") && js.contains("\"orientation\":\"up\""));
    }

    @Test
    public void sharedPageContentIsKeptForTheShareChannels() throws Exception {
        String link = android.net.Uri.encode("https://example.org/p");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://share?type=h5&title=Look&link=" + link));
        answerContaining("\"link\":\"https://example.org/p\"");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://getShareChannels?handler=7"));
        String js = answerContaining("\"handler\":\"7\"");
        assertTrue(js, js.contains("\"title\":\"Look\"") && js.contains("\"link\":\"https://example.org/p\""));
    }

    @Test
    public void sharePageInfoSendsThePageTitleDescriptionAndLinkToTheChooser() {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://sharePageInfo?title=Look&description=Nice&image="
                + android.net.Uri.encode("https://example.org/a.png") + "&link=" + android.net.Uri.encode("https://example.org/p")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look Nice https://example.org/p", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appInfoAnswersTheAppVersion() throws Exception {
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://getAppInfo"));
        String js = answerContaining("\"version\"");
        assertTrue(js, js.contains("\"version\":\"" + version + "\""));
    }

    @Test
    public void openAlbumSendsThePickedImageBackToThePage() throws Exception {
        java.io.File photo = new java.io.File(activity.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://openAlbum?width=4&height=4"));
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        String js = answerContaining("handler:");
        assertTrue(js, js.contains("data:window.MTJsImage"));
    }

    @Test
    public void permissionFlagThePageUpdatesIsReadBack() throws Exception {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://permissionUpdate?type=location&status=true"));
        answerContaining("\"location\"");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://permissionQuery?type=location"));
        String js = answerContaining("\"status\"");
        assertTrue(js, js.contains("\"status\":true"));
    }

    @Test
    public void appScriptAnswersAMissingPhotoWithItsError() throws Exception {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://picDetector?path=%2Fno%2Fsuch.jpg"));
        String js = answerContaining("500");
        assertTrue(js, js.contains("path is not exits"));
    }

    @Test
    public void appScriptOpensAnotherPageInTheAppWebView() {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://webview?url=https%3A%2F%2Fexample.org%2Fnext&topBar=2"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/next", next.getStringExtra("init_url"));
        assertEquals(2, next.getIntExtra("topBar", 0));
    }

    @Test
    public void appLinkInThePageOpensItsScreen() {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "gemix://hometabaitools"));
        assertEquals(com.talralor.genme.HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFileThePageDownloadsGoesToTheDownloadsFolderAndIsReportedWhenDone() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.renvozo.webview.download.DownloadCompletedReceiver.class, "registered", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = server.baseUrl() + "/files/manual.pdf";
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "test", "attachment; filename=\"manual.pdf\"", "application/pdf", 100);

        android.app.DownloadManager downloads = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        long id = -1;
        for (long i = 0; i < 8 && id < 0; i++) {
            android.app.DownloadManager.Request request = shadowOf(downloads).getRequest(i);
            if (request != null && url.equals(shadowOf(request).getUri().toString())) id = i;
        }
        assertTrue("the system download manager got the file", id >= 0);
        String destination = shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath();
        assertTrue(destination, destination.endsWith("/manual.pdf"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast != null && toast.endsWith("manual.pdf") && toast.contains("Download"));
    }

    @Test
    public void openCameraAsksForTheCameraWithItsTipsThenSendsThePhotoBack() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a device
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://openCamera?width=4&height=4"));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment tips = activity.getSupportFragmentManager().findFragmentByTag("RequestPermissionDialogFragment");
        assertTrue("the permission tips dialog is up", tips != null && tips.getView() != null);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // the system takes its time: the tips show what the permission is for
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(android.view.View.VISIBLE, tips.getView().getVisibility());
        assertEquals(activity.getString(com.talralor.genme.R.string.web_view_camera_permission_title),
                ((android.widget.TextView) tips.getView().findViewById(com.talralor.genme.R.id.tv_title)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RequestPermissionDialogFragment"));
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        while (camera != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(camera.intent.getAction())) {
            camera = shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
        }
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        String js = answerContaining("handler:");
        assertTrue(js, js.contains("data:window.MTJsImage"));
    }

    @Test
    public void showLoadingPutsUpItsTextUntilHideLoading() {
        command("mtcommand://showLoading?title=Saving&mask=true");
        androidx.fragment.app.Fragment loading = activity.getSupportFragmentManager().findFragmentByTag("showLoading");
        assertTrue("the loading dialog is up", loading != null && loading.getView() != null);
        assertEquals("Saving", ((android.widget.TextView) loading.getView().findViewById(com.talralor.genme.R.id.tv_content)).getText().toString());
        command("mtcommand://hideLoading");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("showLoading"));
    }

    @Test
    public void hideLoadingTakesDownAMaskedLoadingAskedTwiceAfterAnUnmaskedOne() {
        command("mtcommand://showLoading?title=Loading");
        command("mtcommand://showLoading?title=Saving&mask=true");
        command("mtcommand://showLoading?title=Saving&mask=true");
        command("mtcommand://hideLoading");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("showLoading"));
    }

    @Test
    public void imageBase64CommandAnswersTheFileAsBase64() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a device
        java.io.File photo = new java.io.File(activity.getCacheDir(), "b64.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        java.nio.file.Files.write(photo.toPath(), bytes);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "mtcommand://getImageBase64?pic=" + android.net.Uri.encode(photo.getPath())));
        answerContaining("data:\"" + android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP) + "\"");
    }

    @Test
    public void clearHistoryCommandLetsBackCloseThePage() {
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "/files/help.html"); // the page, then a second one the user went on to
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "/files/help.html#faq");
        assertTrue(webView.canGoBack());
        command("mtcommand://clearHistory");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backHistoryCommandAnswersHowFarThePageCanGoBackAndForward() {
        for (String part : new String[]{"#a", "#b", "#c"}) shadowOf(webView).pushEntryToHistory(server.baseUrl() + "/files/help.html" + part);
        webView.goBack();
        String js = command("mtcommand://backHistory?handler=4");
        assertTrue(js, js.contains("\"handler\":\"4\"") && js.contains("\"backHistoryLength\":1") && js.contains("\"forwardHistoryLength\":1"));
    }

    /** The scheme commands hand their event to the SDK callback holder, which no line fills: the page hears 403. */
    @Test
    public void schemeCommandTellsThePageThatNoSchemeCallbackIsSet() {
        String js = command("mtcommand://scheme?handler=5");
        assertTrue(js, js.contains("\"handler\":\"5\"") && js.contains("\"code\":403") && js.contains("Scheme Not Support"));
    }

    @Test
    public void openAppCommandOpensTheAppLink() {
        command("mtcommand://openApp?scheme=" + android.net.Uri.encode("otherapp://home?from=web"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("otherapp://home?from=web", next.getDataString());
    }

    @Test
    public void anApkThePageOffersForAMissingAppOpensTheStoreInsteadOfDownloading() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        command("mtcommand://openApp?package=com.example.other&md5=0123&url=" + android.net.Uri.encode(server.baseUrl() + "/files/other.apk"));
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        android.app.DownloadManager downloads = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void subscriptionConfigCommandReachesTheSubscriptionScripts() throws Exception {
        com.talralor.genme.subscribe.MTSubHelper.INSTANCE.initMTSub(RuntimeEnvironment.getApplication());
        String js = command("mtcommand://getConfigOfSubscribe?scene=gemix_free_trial");
        assertTrue(js, js.contains("sceneNames") && js.contains("gemix_free_trial"));
    }
}
