// Stand-in for the AI detection engine's Java API (its native library can't be had): a line-art sketch of a portrait.
package com.renvozo.mtlab.MTAiInterface.MTCsketchModule;

import android.graphics.PointF;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MTCsketch {
    public int width;
    public int height;
    public ByteBuffer imageDataBuffer;
    public ArrayList<ArrayList<PointF>> hairContours;
    public ArrayList<ArrayList<PointF>> bodyContours;
}
