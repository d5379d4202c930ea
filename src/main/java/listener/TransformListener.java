package listener;

import android.graphics.RectF;

/**
 * Hears a crop view's gestures: the crop rect reset, and a drag of it that ends in a move and a
 * scale of the content. Every step defaults to a no-op.
 */
public interface TransformListener {
    default void onCropRectReset(RectF cropRect) {
    }

    default void onMoveEnd() {
    }

    default void onTranslate(float translateX, float translateY) {
    }

    default void onScale(float scale) {
    }
}
