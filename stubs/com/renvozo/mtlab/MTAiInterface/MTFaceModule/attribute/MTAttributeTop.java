// Stand-in for the AI detection engine's Java API (its native library can't be had): one classified attribute: the top class and its score (-1: unknown).
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTAttributeTop {
    public int top = -1;
    public float score;
}
