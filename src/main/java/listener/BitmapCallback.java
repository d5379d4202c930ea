/*
 * Single-method callback that receives a Bitmap; it can be given as a lambda.
 */
package listener;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
