// Stand-in for the AI detection engine's Java API (its native library can't be had): a width and height.
package com.renvozo.mtlab.MTAiInterface.common;

public class MTAiEngineSize {
    public int width;
    public int height;

    public MTAiEngineSize() {
    }

    public MTAiEngineSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
