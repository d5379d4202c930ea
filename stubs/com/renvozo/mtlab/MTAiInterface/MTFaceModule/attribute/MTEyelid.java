// Stand-in for the AI detection engine's Java API (its native library can't be had): the eyelid classes of both eyes.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTEyelid {
    public MTAttributeTop left = new MTAttributeTop();
    public MTAttributeTop right = new MTAttributeTop();
}
