// Stand-in for the AI detection engine's Java API (its native library can't be had): the crops of one hair-straightening run.
package com.renvozo.mtlab.MTAiInterface.MTHairStraightModule;

public class MTHairStraightResult {
    public MTHairStraight[] hairStraights;
}
