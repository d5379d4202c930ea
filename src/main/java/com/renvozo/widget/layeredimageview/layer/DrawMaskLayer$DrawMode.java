/*
 * Gives the two mask drawing modes fixed integer codes; valueOf maps 0 to DRAW_POINT and any other
 * int to DRAW_PATH.
 */
package com.renvozo.widget.layeredimageview.layer;

public enum DrawMaskLayer$DrawMode {
    DRAW_POINT(0), DRAW_PATH(1);
    private int mValue;

    private DrawMaskLayer$DrawMode(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    public static DrawMaskLayer$DrawMode valueOf(int value) {
        switch (value) {
            case 0: return DRAW_POINT;
            default: return DRAW_PATH;
        }
    }
}
