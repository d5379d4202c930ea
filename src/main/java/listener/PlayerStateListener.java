package listener;

import android.graphics.SurfaceTexture;

/** Hears the surface of the view a player renders into (ui.PlayerViewHolder.bindListener). */
public interface PlayerStateListener {
    void onSurfaceTextureAvailable();

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);
}
