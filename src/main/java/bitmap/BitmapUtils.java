package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Checks on decoded bitmaps before they are saved or shared.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Decoded, not recycled, and with a size. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return isValid(bitmap);
    }

    /** Decodes the file at no more than about maxWidth x maxHeight; null when it can't be read. */
    public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
