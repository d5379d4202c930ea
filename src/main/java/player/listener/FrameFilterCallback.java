package player.listener;

import java.util.List;

import playerlistener.PlayerVideoStartListener;

public interface FrameFilterCallback {

    /**
     * @param playerStart      The frame information
     * @param durationUs       The duration
     * @param width            frame width
     * @param height           frame height
     */
    boolean handleFrames(List<PlayerVideoStartListener> playerStart, long durationUs, int width, int height);
}
