// Stand-in for the AI detection engine's Java API (its native library can't be had): a GL texture id with its size.
package com.renvozo.mtlab.MTAiInterface.common;

public class MTAiEngineTexture {
    private final int id;
    public int width;
    public int height;

    public MTAiEngineTexture(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public int getID() {
        return id;
    }
}
