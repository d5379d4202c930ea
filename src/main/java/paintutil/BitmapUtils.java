package paintutil;

import android.graphics.Bitmap;
import android.util.Pair;

/** Bitmap helpers of the paint mask view. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Scales the bitmap to the given width, keeping its aspect ratio. Returns the scaled bitmap
     * and the scale applied; a null bitmap or a width under 1 comes back as it is, at scale 1.
     */
    public static Pair<Bitmap, Float> scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width < 1 || bitmap.getWidth() == width) {
            return new Pair<>(bitmap, 1f);
        }
        float scale = width / (float) bitmap.getWidth();
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return new Pair<>(Bitmap.createScaledBitmap(bitmap, width, height, true), scale);
    }
}
