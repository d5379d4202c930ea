// Stand-in for the AI detection engine's Java API (its native library can't be had): a face's emotion scores; top -1 means none was found.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTEmotion {
    public int top = -1;
    public float sadScore;
    public float neutralScore;
    public float smileScore;
    public float laughScore;
    public float surpriseScore;
    public float fearScore;
    public float angryScore;
    public float disgustScore;
}
