// Stand-in for the AI detection engine's Java API (its native library can't be had): the masks of one segmentation run (null: not found).
package com.renvozo.mtlab.MTAiInterface.MTSegmentModule;

public class MTSegmentResult {
    public float runTime;
    public MTSegment hairSegment;
    public MTSegment skinSegment;
    public MTSegment skySegment;
    public MTSegment wholeBodySegment;
    public MTSegment blurPortraitSegment;
    public MTSegment depthAnythingSegment;
    public MTSegment faceContourSkinSegment;
    public MTSegment midasSegment;
    public MTSegment spaceDepthMaskSegment;
    public MTSegment spaceDepthNormalRgbaSegment;
}
