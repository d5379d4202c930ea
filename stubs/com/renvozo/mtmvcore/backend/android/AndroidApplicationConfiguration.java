// Stand-in for the video core's GL backend (its renderer can't be had): how a player view is configured.
package com.renvozo.mtmvcore.backend.android;

public class AndroidApplicationConfiguration {
    /** Channel, depth and stencil bits and samples of the EGL config. */
    public int r = 5, g = 6, b = 5, a = 0, depth = 16, stencil = 0, numSamples = 0;
    public GLViewType glViewType = GLViewType.GLSurfaceView;
    public boolean useImmersiveMode = false;

    /** The kind of view the player draws into. */
    public enum GLViewType {
        GLSurfaceView,
        TextureView
    }
}
