package app.framedata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.request.FutureTarget;
import androidx.core.util.Pools;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The trim screen's thumbnails: Glide loads a FrameDataModel as the video's frame at that time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoFrameThumbnailTest {
    private static final String VIDEO = "/sdcard/DCIM/clip.mp4";

    private static class Received implements DataFetcher.DataCallback<Bitmap> {
        final List<Bitmap> frames = new ArrayList<>();

        @Override public void onDataReady(@Nullable Bitmap data) { frames.add(data); }
        @Override public void onLoadFailed(Exception e) { throw new AssertionError(e); }
    }

    private final ModelLoader<FrameDataModel, Bitmap> loader = new FrameDataLoaderFactory().build(new MultiModelLoaderFactory(new Pools.SimplePool<>(1)));

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** The app's Glide module registers the loader: Glide's own request for a FrameDataModel gets the frame. */
    @Test
    public void thumbnailIsTheFrameAtTheModelsTime() throws Exception {
        Bitmap atStart = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        Bitmap atOneAndAHalf = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(VIDEO), 0L, atStart);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(VIDEO), 1_500_000L, atOneAndAHalf);

        FutureTarget<Bitmap> frame = Glide.with(RuntimeEnvironment.getApplication()).asBitmap()
                .load(new FrameDataModel(VIDEO, 1500, false)).submit(32, 18);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!frame.isDone() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        assertEquals(32, frame.get().getWidth());
    }

    @Test
    public void cancelledOrInvalidRequestsDecodeNothing() {
        assertFalse(loader.handles(new FrameDataModel("", 0, false)));
        assertFalse(loader.handles(new FrameDataModel(VIDEO, -1, false)));

        DataFetcher<Bitmap> fetcher = loader.buildLoadData(new FrameDataModel(VIDEO, 0, false), 32, 18, new Options()).fetcher;
        fetcher.cancel();
        Received received = new Received();
        fetcher.loadData(Priority.NORMAL, received);
        assertTrue(received.frames.isEmpty());
    }
}
