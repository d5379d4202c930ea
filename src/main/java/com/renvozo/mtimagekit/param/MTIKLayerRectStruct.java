/*
 * Holds a layer's corner geometry: primary and secondary Quads, a list of selection Quads, and a
 * selection index that starts at -1. Each Quad keeps four PointF corners, all (0,0) until set from
 * a float array.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * 图层变换信息的结构体
 */

public class MTIKLayerRectStruct {
    public Quad primary = new Quad();            // 主显示矩形
    public Quad secondary = new Quad();          // 副显示矩形
    public ArrayList<Quad> rects = new ArrayList<Quad>();            // 选区矩形
    // 选区矩形的index
    public int index = -1;

    public enum MTIKPointLocate {
        Center,                    // Point在中心点, 或者是代表主显示矩形
        TopLeft,                   // Point在左上角
        TopRight,                  // Point在右上角
        BottomLeft,                // Point在左下角
        BottomRight,               // Point在右下角
        Num,                       // 类型数目
    };

    public static class Quad {
        public PointF topLeft = new PointF(0, 0);
        public PointF topRight = new PointF(0, 0);
        public PointF bottomLeft = new PointF(0, 0);
        public PointF bottomRight = new PointF(0, 0);

        public Quad() {}

        /**
         * Stores the given PointF objects themselves, not copies, replacing the four default
         * corners.
         */
        private void setPoints(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
        }

        /**
         * Reads the array as x,y pairs in the order top-left, top-right, bottom-left,
         * bottom-right. A null array or one with fewer than 8 floats leaves all corners at (0,0),
         * and entries past index 7 are ignored.
         */
        public Quad(float[] points) {
            if (points != null && points.length >= 8) {
                setPoints(new PointF(points[0], points[1]),
                        new PointF(points[2], points[3]),
                        new PointF(points[4], points[5]),
                        new PointF(points[6], points[7]));
            }
        }
    }
}
