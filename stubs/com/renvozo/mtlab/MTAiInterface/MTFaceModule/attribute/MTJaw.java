// Stand-in for the AI detection engine's Java API (its native library can't be had): a face's jaw shape scores.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTJaw {
    public float roundScore;
    public float sharpScore;
    public float squareScore;
}
