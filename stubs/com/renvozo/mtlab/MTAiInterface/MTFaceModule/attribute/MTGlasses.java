// Stand-in for the AI detection engine's Java API (its native library can't be had): whether and which glasses a face wears.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

public class MTGlasses {
    public MTAttributeTop size = new MTAttributeTop();
}
