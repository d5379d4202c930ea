// Stand-in for the AI detection engine's Java API (its native library can't be had): a face's age estimate.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTAge implements Cloneable {
    public int value = -1;
    public float score;
    public int child_age;

    @Override
    public MTAge clone() throws CloneNotSupportedException {
        return (MTAge) super.clone();
    }
}
