// Stand-in for the video core's GL backend (its renderer can't be had): how a player view is configured.
package com.renvozo.mtmvcore.backend.android;

public class AndroidApplicationConfiguration {
    /** The kind of view the player draws into. */
    public enum GLViewType {
        GLSurfaceView,
        TextureView
    }
}
