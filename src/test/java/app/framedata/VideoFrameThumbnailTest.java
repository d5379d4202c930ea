package app.framedata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import androidx.core.util.Pools;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void thumbnailIsTheFrameAtTheModelsTime() {
        Bitmap atStart = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        Bitmap atOneAndAHalf = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(VIDEO), 0L, atStart);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(VIDEO), 1_500_000L, atOneAndAHalf);

        FrameDataModel model = new FrameDataModel(VIDEO, 1500, false);
        assertTrue(loader.handles(model));
        Received received = new Received();
        loader.buildLoadData(model, 32, 18, new Options()).fetcher.loadData(Priority.NORMAL, received);

        assertEquals(1, received.frames.size());
        assertEquals(32, received.frames.get(0).getWidth());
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
