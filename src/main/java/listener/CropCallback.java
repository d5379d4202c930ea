package listener;

import android.graphics.RectF;

/**
 * Told when a crop view's crop rect changes while it is dragged.
 */
public interface CropCallback {
    void onCropRectChange(int type, RectF cropRect);
}
