package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The subscription SDK's config cache: what it saves reads back, and values under the old plain keys move over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionConfigCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedConfigAndPrefixTimeReadBack() {
        ConfigCache.INSTANCE.saveConfig(context, "{\"configs\":[\"多语言\"]}");
        ConfigCache.INSTANCE.savePrefixTime(context, 42L);

        assertEquals("{\"configs\":[\"多语言\"]}", ConfigCache.INSTANCE.getConfig(context));
        assertEquals(42L, ConfigCache.INSTANCE.getPrefixTime(context));
    }

    @Test
    public void oldPlainKeyIsMovedToTheEncodedKey() {
        SharedPreferences prefs = context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE);
        prefs.edit().putString("config_etag", "etag-1").apply();

        assertEquals("etag-1", ConfigCache.INSTANCE.getEtag(context));
        assertFalse(prefs.contains("config_etag"));
        assertEquals("etag-1", ConfigCache.INSTANCE.getEtag(context));
    }

    @Test
    public void prefixTimeNeverSavedReadsAsMaxValue() {
        assertEquals(Long.MAX_VALUE, ConfigCache.INSTANCE.getPrefixTime(context));
    }
}
