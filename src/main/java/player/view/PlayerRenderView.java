/*
 * Render target the adapter drives: it receives the video size, aspect ratio, rotation and player,
 * reports whether its surface is ready, and handles keep-screen-on and release.
 */
package player.view;

import com.renvozo.mtplayer.MTMediaPlayer;

public interface PlayerRenderView {
    void setVideoSampleAspectRatio(int numerator, int denominator);

    void setLayoutMode(int layoutMode);

    boolean isSurfaceReady();

    void setVideoSize(int width, int height);

    void setPlayer(MTMediaPlayer player);

    void release();

    void setDisplaySize(int width, int height);

    int getRenderViewType();

    void setVisibleSize(int width, int height);

    void setKeepScreenOn(boolean on);

    void setVideoRotation(int degree);
}
