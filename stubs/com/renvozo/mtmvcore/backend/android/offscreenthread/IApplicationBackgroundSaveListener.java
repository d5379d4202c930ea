// Stand-in for the video core's background-save hook (its library can't be had): told when a
// save running in the background pauses or resumes.
package com.renvozo.mtmvcore.backend.android.offscreenthread;

public interface IApplicationBackgroundSaveListener {
    void onPaused();

    void onResumed();
}
