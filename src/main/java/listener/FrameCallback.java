package listener;

import android.graphics.Bitmap;

/** Receives a frame read from the player at its position in ms. */
public interface FrameCallback {
    void onFrame(long position, Bitmap bitmap);
}
