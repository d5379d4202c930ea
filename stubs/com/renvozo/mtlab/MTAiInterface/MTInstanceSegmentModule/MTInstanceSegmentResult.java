// Stand-in for the AI detection engine's Java API (its native library can't be had): the instance masks of one run.
package com.renvozo.mtlab.MTAiInterface.MTInstanceSegmentModule;

public class MTInstanceSegmentResult {
    public MTInstanceSeg[] segments;
}
