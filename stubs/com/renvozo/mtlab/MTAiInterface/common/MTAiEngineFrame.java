// Stand-in for the AI detection engine's Java API (its native library can't be had): one frame to detect on: an image or a GL texture.
package com.renvozo.mtlab.MTAiInterface.common;

public class MTAiEngineFrame {
    public MTAiEngineImage colorImage;
    public MTAiEngineImage p2pAlpha;
    public boolean firstFrame;
    public boolean captureFrame;
    public int frameTextureID;
    public int frameTextureW;
    public int frameTextureH;

    public void clearFrame() {
        colorImage = null;
        p2pAlpha = null;
        firstFrame = false;
        captureFrame = false;
        frameTextureID = 0;
        frameTextureW = 0;
        frameTextureH = 0;
    }
}
