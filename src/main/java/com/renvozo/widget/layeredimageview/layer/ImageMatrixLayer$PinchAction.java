package com.renvozo.widget.layeredimageview.layer;

/**
 * Pinch behaviour, stored as an int through value() and valueOf(int).
 */
public enum ImageMatrixLayer$PinchAction {
    NONE(0), SCALE(1);
    private int mAction;

    private ImageMatrixLayer$PinchAction(int action) {
        mAction = action;
    }

    public int value() {
        return mAction;
    }

    public static ImageMatrixLayer$PinchAction valueOf(int value) {
        switch (value) {
            // Only 1 maps to SCALE; every other int yields NONE.
            case 1: return SCALE;
            default: return NONE;
        }
    }
}
