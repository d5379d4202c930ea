package com.renvozo.aigckit.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import backend.BackendServer;
import com.talralor.genme.downloader.DownloadError;
import com.renvozo.library.application.BaseApplication;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Video cache: a video the backend serves is loaded through the cache and handed out as a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private final byte[] video = new byte[100_000];

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        server = BackendServer.start();
        server.route("/files/clip.mp4", call -> new BackendServer.Reply(200, "video/mp4", video));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static class Recorder implements VideoCacheDownloader.Callback {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Integer> progress = new ArrayList<>();
        String path;
        DownloadError error;

        @Override public void onProgress(String url, int p) { progress.add(p); }
        @Override public void onFailure(String url, long size, DownloadError e) { error = e; done.countDown(); }
        @Override public void onSuccess(String url, long size, String p) { path = p; done.countDown(); }
    }

    @Test
    public void backendVideoIsCachedAndCopiedOut() throws Exception {
        File dir = tmp.newFolder("downloads");
        VideoCacheDownloader downloader = new VideoCacheDownloader(dir.getPath(), null);
        Recorder rec = new Recorder();
        downloader.setCallback(rec);
        downloader.download(server.baseUrl() + "/files/clip.mp4", "clip.mp4");

        assertTrue(rec.done.await(10, TimeUnit.SECONDS));
        assertEquals(null, rec.error);
        assertEquals(new File(dir, "clip.mp4").getPath(), rec.path);
        assertArrayEquals(video, Files.readAllBytes(new File(rec.path).toPath()));
        assertEquals(100, (int) rec.progress.get(rec.progress.size() - 1));
        for (int i = 1; i < rec.progress.size(); i++) assertTrue(rec.progress.get(i) > rec.progress.get(i - 1));
    }

    @Test
    public void missingVideoIsReportedAsFailure() throws Exception {
        File dir = tmp.newFolder("downloads");
        VideoCacheDownloader downloader = new VideoCacheDownloader(dir.getPath(), null);
        Recorder rec = new Recorder();
        downloader.setCallback(rec);
        downloader.download(server.baseUrl() + "/files/none.mp4", "none.mp4");

        assertTrue(rec.done.await(10, TimeUnit.SECONDS));
        assertEquals(1, rec.error.getCode());
        assertTrue(!new File(dir, "none.mp4").exists());
    }
}
