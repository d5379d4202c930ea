package videocache.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import app.videocache.config.CacheConfig;
import backend.BackendServer;
import com.renvozo.lib.videocache3.main.HttpGetRequest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Video cache: the proxy's flow plays a backend video to the player's socket and caches it; the next play comes from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheFlowTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private final byte[] video = new byte[200_000];

    /** The player's socket: what the flow writes, in order. */
    private static class Socket implements SocketDataWriter {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cacheMode;
        public void setCacheMode(int mode) { cacheMode = mode; }
        public void write(byte[] data, long offset, int length) { out.write(data, 0, length); }
        public void flush() {}
        public void seek(long position) { out.reset(); }
        public void close() {}
        public long position() { return out.size(); }
        public boolean isEnd() { return false; }
    }

    private static class Done implements FlowCallback {
        int completed;
        public void onStart() {}
        public void onInterrupted() {}
        public void onComplete() { completed++; }
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 7);
        server = BackendServer.start();
        server.route("/files/preview.mp4", call -> new BackendServer.Reply(200, "video/mp4", video));
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private Socket play(Context context, CacheConfig config, String url) throws Exception {
        CacheFlow flow = CacheFlowFactory.createFlow(context, config, url, false, true, true);
        FlowTask task = new FlowTask(1, url, null, "preview.mp4", url, "preview.mp4", new HttpGetRequest(url, 0L), null, false, null);
        Socket socket = new Socket();
        Done done = new Done();
        flow.process(task, socket, done);
        flow.release();
        assertEquals(1, done.completed);
        return socket;
    }

    @Test
    public void backendVideoPlaysThroughTheCacheAndThenFromIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheConfig config = new CacheConfig.Builder(context).setCacheDir(tmp.newFolder("cache")).build();
        String url = server.baseUrl() + "/files/preview.mp4";

        Socket first = play(context, config, url);
        assertArrayEquals(video, first.out.toByteArray());
        File cached = new File(config.getCacheDir(), config.getCacheFactory().generateKey(url));
        assertArrayEquals(video, Files.readAllBytes(cached.toPath()));

        server.stop();
        server = null;
        Socket second = play(context, config, url);
        assertArrayEquals(video, second.out.toByteArray());
        assertEquals(1, second.cacheMode);
    }
}
