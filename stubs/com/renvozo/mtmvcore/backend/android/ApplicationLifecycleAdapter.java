// Stand-in for the video core's host marker (its library can't be had): the activity or fragment
// that hosts a player view implements it.
package com.renvozo.mtmvcore.backend.android;

public interface ApplicationLifecycleAdapter {
}
