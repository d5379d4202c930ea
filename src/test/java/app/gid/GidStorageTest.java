package app.gid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The analytics device id (gid) and its token are kept in the app's files and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GidStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gidAndTokenReadBackAfterWriting() {
        assertNull("no token before one is written", GidStorage.INSTANCE.readGidToken(context));

        GidToken token = new GidToken((short) 1, 60_000L, "tk-123", System.currentTimeMillis());
        GidStorage.INSTANCE.writeGidToken(context, token);
        GidStorage.INSTANCE.writeQuickGid(context, "gid-42");

        GidToken read = GidStorage.INSTANCE.readGidToken(context);
        assertEquals(token, read);
        assertTrue(read.isValid());
        assertEquals("gid-42", GidStorage.INSTANCE.readQuickGid(context));
    }
}
