// Stand-in for the video core's Java API (its native library can't be had): told when the render view is turned off, on, or cleared.
package com.renvozo.mtmvcore.backend.android;

public interface ToggleRenderViewListener {
    void onDisableRender();

    void onEnableRender();

    void onForceClear(Runnable done);
}
