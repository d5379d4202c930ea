// Stand-in for the AI detection engine's Java API (its native library can't be had): a face's cheekbone scores.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTCheek {
    public float highScore;
    public float flatScore;
}
