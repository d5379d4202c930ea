package com.renvozo.meipaimv.mediaplayer.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import backend.BackendServer;
import com.renvozo.lib.videocache3.main.VideoResolution;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import media.MediaUrlData;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Video cache: the player's play url goes through the local proxy, which caches the backend video; errors reach the statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheServerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private VideoCacheServer3 cache;
    private final byte[] video = new byte[150_000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 13);
        server = BackendServer.start();
        server.route("/files/clip.mp4", call -> new BackendServer.Reply(200, "video/mp4", video));
        Context context = RuntimeEnvironment.getApplication();
        cache = new VideoCacheServer3(context);
        cache.init(tmp.newFolder("proxy"), 64L << 20);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String playUrl(String source) {
        Map<VideoResolution, String> urls = cache.getPlayUrl(RuntimeEnvironment.getApplication(), new MediaUrlData(source, null), null);
        return urls.get(VideoResolution.VIDEO_720);
    }

    private static byte[] get(String url, String range, int expectedCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) c.setRequestProperty("Range", range);
        assertEquals(expectedCode, c.getResponseCode());
        try (InputStream in = expectedCode < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    @Test
    public void backendVideoIsPlayedThroughTheProxyAndCached() throws Exception {
        String source = server.baseUrl() + "/files/clip.mp4";
        String url = playUrl(source);
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertFalse(cache.isCached(RuntimeEnvironment.getApplication(), source));

        assertArrayEquals(video, get(url, null, 200));
        assertTrue(cache.isCached(RuntimeEnvironment.getApplication(), source));
        assertArrayEquals(Arrays.copyOfRange(video, 1000, video.length), get(url, "bytes=1000-", 206));
    }

    @Test
    public void missingSourceIsAProxyErrorWithItsHttpCode() throws Exception {
        String url = playUrl(server.baseUrl() + "/files/gone.mp4");
        get(url, null, 404);
        ProxyError error = cache.getStatistics().onError(0L, "801,0");
        assertTrue(error.isProxyError());
        assertEquals(404, error.getProxyErrorCode());
    }
}
