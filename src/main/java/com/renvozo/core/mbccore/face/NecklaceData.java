/*
 * Holds necklace rectangles and point arrays in public lists, and flattens one point array into
 * interleaved x,y floats.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class NecklaceData {

    public ArrayList<RectF> mNecklaceRects = new ArrayList<>();
    public ArrayList<PointF[]> mNecklacePoints = new ArrayList<>();

    /**
     * Returns null when index is not below the list size; e.g. three points give
     * [x0,y0,x1,y1,x2,y2].
     */
    public float [] toFloatArray(int index){

        float [] outPoints = null;
        if(mNecklacePoints != null && mNecklacePoints.size() > index){
            outPoints = new float[mNecklacePoints.get(index).length * 2];
            for(int i = 0;i < mNecklacePoints.get(index).length;i++){
                outPoints[i * 2] = mNecklacePoints.get(index)[i].x;
                outPoints[i * 2 + 1] = mNecklacePoints.get(index)[i].y;
            }
        }
        return outPoints;
    }
}
