// Stand-in for the video core's Java API (its native library can't be had): the player's render service.
package com.renvozo.media.mtmvcore;

public class MTPlayerRenderService {
    public void release() {
    }
}
