package com.renvozo.lib.videocache3.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.videocache.config.CacheConfig;
import app.videocache.config.PreloadConfig;
import backend.BackendServer;
import com.renvozo.lib.videocache3.main.CacheServer;
import com.renvozo.lib.videocache3.main.CurrentTaskHolder;
import com.renvozo.lib.videocache3.main.PreloadListener;
import com.renvozo.lib.videocache3.main.PreloadTask;
import com.renvozo.lib.videocache3.main.Request;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Preloads yield to the playing video until it has 2 s buffered, unless it is a short clip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreLoadingControllerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The playing video as the cache sees it. */
    private static class Playing implements PreloadTask {
        final long duration;
        volatile long buffered;

        Playing(long duration) {
            this.duration = duration;
        }

        @Override public boolean isActive() { return true; }
        @Override public long getDuration() { return duration; }
        @Override public long getBufferedDuration() { return buffered; }
    }

    private Playing playing;

    @After
    public void tearDown() {
        if (playing != null) CurrentTaskHolder.unregister(playing);
    }

    @Test
    public void preloadWaitsForThePlayersBufferThenLoadsItsShare() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            server.route("/files/next.mp4", call -> new BackendServer.Reply(200, "video/mp4", new byte[200_000]));
            playing = new Playing(60_000);
            CurrentTaskHolder.register(playing);
            CacheServer cache = CurrentTaskHolder.createServer(
                    new CacheConfig.Builder(RuntimeEnvironment.getApplication()).setCacheDir(tmp.newFolder("cache")).build());
            CountDownLatch done = new CountDownLatch(1);
            PreloadConfig preload = new PreloadConfig(50_000);
            preload.setListener(new PreloadListener() {
                @Override public void onComplete() { done.countDown(); }
            });
            cache.start(Request.newBuilder(server.baseUrl() + "/files/next.mp4").setPreloadConfig(preload).build());

            assertFalse(done.await(1200, TimeUnit.MILLISECONDS));
            assertFalse(server.requests().contains("GET /files/next.mp4"));

            playing.buffered = 2500;
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertTrue(server.requests().contains("GET /files/next.mp4"));
            assertEquals(50_000, preload.getCache().getCachedBytes());
        } finally {
            server.stop();
        }
    }

    @Test
    public void shortClipDoesNotHoldPreloads() {
        playing = new Playing(3000);
        CurrentTaskHolder.register(playing);
        long start = System.nanoTime();
        PreLoadingController.INSTANCE.blockPreload();
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(400));
    }
}
