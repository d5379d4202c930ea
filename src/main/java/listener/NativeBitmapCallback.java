/*
 * Single-method callback that receives a NativeBitmap; it can be given as a lambda.
 */
package listener;

import com.renvozo.core.types.NativeBitmap;

public interface NativeBitmapCallback {
    void onNativeBitmap(NativeBitmap nativeBitmap);
}
