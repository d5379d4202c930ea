package com.renvozo.core.mbccore.MTProcessor;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.renvozo.core.types.NativeBitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import testing.ShadowNativeLibraryLoader;

/** The skin-smoothing filter reports what the native filter answered. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.renvozo.core.mbccore", "libloader"},
        shadows = {ShadowNativeLibraryLoader.class, BeautyProcessorTest.SucceedingFilter.class})
public class BeautyProcessorTest {
    /** The native filter, which succeeds. */
    @Implements(BeautyProcessor.class)
    public static class SucceedingFilter {
        @Implementation
        protected static boolean nativeFaceBeauty(long bitmapInstance, long faceDataInstance, long secondBitmapInstance, long interPointInstance, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, float strength, int[] levels, float firstValue, float secondValue) {
            return true;
        }
    }

    @Test
    public void faceSkinSmoothReportsTheFilterSuccess() {
        NativeBitmap photo = NativeBitmap.createBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(BeautyProcessor.faceSkinSmooth(photo, null, null, null, true, false, false, false, 0.5f,
                new BeautyProcessor.LEVELS_PARAM(), 0f, 0f));
    }
}
