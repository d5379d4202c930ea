package app.album.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource table that Robolectric loads holds the first commit's ids: album's R$id.rv_album_buckets is 2131363244. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {
    @Test
    public void bindingFindsItsViewByTheFirstCommitId() {
        AlbumBucketBinding binding = AlbumBucketBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        assertEquals(2131363244, binding.bucketList.getId());
    }
}
