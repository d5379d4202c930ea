/*
 * Decodes an image from a content or file URI, or from a plain path, into an int array. The first
 * three slots hold width, height and rotation, followed by the ARGB pixels row by row. Rotation
 * comes from the first track whose mime type starts with image/, read through MediaExtractor, and
 * stays 0 if that lookup fails. Returns null when the source cannot be opened or decoded, or when
 * the pixel array cannot be built.
 */
package com.renvozo.media.mtmvcore;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import androidx.annotation.Keep;

import com.renvozo.debug.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@Keep
public class BitmapDecode{

    private static String TAG = "MTMVCore_BitmapDecode";

    public static int[] decode(Context context, String filepath) {
        // NOTE: 解码bitmap
        Bitmap bitmap = null;

        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(filepath);
        // Uri.parse accepts a bare path such as /sdcard/a.jpg with a null scheme, which sends it
        // to the decodeFile branch.
        boolean useUri = "content".equals(uri.getScheme()) || "file".equals(uri.getScheme());

        if (useUri) { // only file or content scheme go through the resolver
            InputStream is = null;
            try {
                is = resolver.openInputStream(uri);
                // decodeStream gives null for data it cannot decode, and a missing file leaves
                // bitmap null too; either way the method ends by returning null.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException ex) {
                Logger.error(TAG, "uri bitmap FileNotFoundException, e:" + ex.toString());
            } finally {
                // Closing happens on every path, and the null check covers openInputStream having
                // thrown.
                try {
                    if(is!=null){
                        is.close();
                    }
                } catch (IOException e) {
                    Logger.error(TAG, "uri bitmap in close, e:" + e.toString());
                }
            }
        } else { // for file
            bitmap = BitmapFactory.decodeFile(filepath);
        }

        if (bitmap != null) {
            // Stays 0 when there is no image track, the rotation key is absent, or the extractor
            // throws.
            int orientation = 0;
            MediaExtractor extractor = null;
            try {
                extractor = new MediaExtractor();
                if (useUri) { // for file or content scheme
                    // The same source is opened a second time, now by the extractor, only to read
                    // its track metadata.
                    extractor.setDataSource(context, uri, null);
                    Logger.verbose(TAG, "uri MediaExtractor");
                } else {
                    extractor.setDataSource(filepath);
                    Logger.verbose(TAG, "file path MediaExtractor");
                }
                int trackCount = extractor.getTrackCount();
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null) {
                        if (mime.startsWith("image/")) {
                            try {
                                orientation = format.getInteger(MediaFormat.KEY_ROTATION);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            } catch (Throwable ex) {
                Logger.error(TAG, "Media Extractor failed: " + ex.getMessage());
            } finally {
                if (extractor != null) {
                    // release runs whether or not setDataSource succeeded.
                    extractor.release();
                }
            }

            int[] colors = null;
            try {
                // Three header slots precede the pixels, so a 4x3 image needs 12 + 3 = 15 ints; an
                // allocation failure here is caught below and yields null.
                colors = new int[bitmap.getWidth() * bitmap.getHeight() + 3];
                colors[0] = bitmap.getWidth();
                colors[1] = bitmap.getHeight();
                colors[2] = orientation;
                // Offset 3 skips the header, and a stride equal to the width packs the rows with
                // no gaps.
                bitmap.getPixels(colors, 3, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            } catch (Throwable ex) {
                Logger.error(TAG, "get bitmap pixels failed: " + ex.getMessage());
                colors = null;
            }
            return colors;
        }

        return null;
    }
}
