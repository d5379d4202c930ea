// Stand-in for the AI detection engine's Java API (its native library can't be had): a face's gender scores; top is 0 for female, 1 for male, -1 unknown.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTGender implements Cloneable {
    public int top = -1;
    public float maleScore;
    public float femaleScore;

    @Override
    public MTGender clone() throws CloneNotSupportedException {
        return (MTGender) super.clone();
    }
}
