package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The part of the bitmap at (x, y) of the given size, clamped to its bounds; null when nothing is left. */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (!isValid(bitmap)) {
            return null;
        }
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int w = Math.min(width - (left - x), bitmap.getWidth() - left);
        int h = Math.min(height - (top - y), bitmap.getHeight() - top);
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, w, h);
    }

    /** Writes the bitmap to path in the given format, making the folders; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (!isValid(bitmap) || path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
