/*
 * Plain data holder with an enabled flag, two coordinate pairs (startPoint, endPoint) and a size
 * on each axis.
 */
package com.renvozo.mtimagekit.ai;

public class AiPointParams {
    public static class Vector2F {
        public float xValue;
        public float yValue;
    }
    public static class Point2F {
        public float xValue;
        public float yValue;
    }
    public boolean enabled;
    public Point2F startPoint;
    public Vector2F endPoint;
    public float sizeX;
    public float sizeY;

}
