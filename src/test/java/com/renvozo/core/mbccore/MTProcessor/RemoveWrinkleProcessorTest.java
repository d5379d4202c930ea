package com.renvozo.core.mbccore.MTProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NativeBitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import testing.ShadowNativeLibraryLoader;

/** Wrinkle removal hands the native side the fold mask's own width and height. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.renvozo.core.mbccore", "libloader"},
        shadows = {ShadowNativeLibraryLoader.class, RemoveWrinkleProcessorTest.RecordingClean.class})
public class RemoveWrinkleProcessorTest {
    /** The native clean, which records the mask size it was given. */
    @Implements(RemoveWrinkleProcessor.class)
    public static class RecordingClean {
        static String size;
        static Runnable duringManualClean;

        @Implementation
        protected static boolean nativeWrinkleCleanManualBitmap(long srcBitmap, long nasolabialFoldsMask, Bitmap trancateSkinImage, long manualWriklePath, long face, int width, int height) {
            size = width + "x" + height;
            if (duringManualClean != null) {
                duringManualClean.run();
            }
            return true;
        }

        @Implementation
        protected static boolean nativeWrinkleCleanBitmap(long srcBitmap, long nasolabialFoldsMask, Bitmap trancateSkinImage, long dstBitmap, long wrinkleMaskBitmap, long face, int width, int height) {
            size = width + "x" + height;
            return true;
        }
    }

    private static NativeBitmap image(int width, int height) {
        return NativeBitmap.createBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void cleaningPassesTheMaskWidthAndHeight() {
        RemoveWrinkleProcessor processor = new RemoveWrinkleProcessor();
        processor.mNasolabialfoldsMaskImage = image(40, 30);
        processor.adjustImageWithManual(image(40, 30), null, image(40, 30), new FaceData());
        assertEquals("40x30", RecordingClean.size);
        processor.mWrinkleMaskImage = image(40, 30);
        processor.getRemoveWrinkleBitmap(image(40, 30), null, new FaceData());
        assertEquals("40x30", RecordingClean.size);
    }

    @Test
    public void blendingBeforeAnyDetectionReportsNoResultInsteadOfCrashing() {
        RemoveWrinkleProcessor processor = new RemoveWrinkleProcessor();
        processor.mNasolabialfoldsMaskImage = image(40, 30);
        assertFalse(processor.adjustImageWithDegree(image(40, 30), 0.5f, null, new FaceData()));
    }

    @Test
    public void recyclingFromAnotherThreadWaitsUntilManualRemovalEnds() {
        RemoveWrinkleProcessor processor = new RemoveWrinkleProcessor();
        NativeBitmap mask = image(40, 30);
        processor.mNasolabialfoldsMaskImage = mask;
        boolean[] recycledInUse = new boolean[1];
        RecordingClean.duringManualClean = () -> {
            Thread recycler = new Thread(processor::recycleWrinkleProcess);
            recycler.start();
            try {
                recycler.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recycledInUse[0] = mask.isRecycled();
        };
        processor.adjustImageWithManual(image(40, 30), null, image(40, 30), new FaceData());
        RecordingClean.duringManualClean = null;
        assertFalse(recycledInUse[0]);
    }
}
