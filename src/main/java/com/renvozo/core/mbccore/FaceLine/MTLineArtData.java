package com.renvozo.core.mbccore.FaceLine;

import com.renvozo.core.mbccore.bezier.Point2TriangleUtil;
import com.renvozo.core.types.NativeBitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The line art of one portrait: the sketch image, the body mask it was cut with, and the hair and
 * body contours as triangle meshes. textureID is set once the sketch is uploaded.
 */
public class MTLineArtData {
    public ByteBuffer imageDataBuffer;
    public int width;
    public int height;
    public int textureID;
    public int bigFaceID;
    public NativeBitmap instanceMask;
    public ArrayList<Point2TriangleUtil> hairContours;
    public ArrayList<Point2TriangleUtil> bodyContours;
}
