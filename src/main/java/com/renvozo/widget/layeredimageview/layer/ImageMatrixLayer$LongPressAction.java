package com.renvozo.widget.layeredimageview.layer;

/**
 * Action run on a long press; each constant's int is fixed by its constructor argument, not its
 * ordinal.
 */
public enum ImageMatrixLayer$LongPressAction {
    NONE(0), ZOOM_IN_TO_MAX_SCALE(1), ZOOM_OUT_TO_MIN_SCALE(2),
    ZOOM_IN_STEP_BY_STEP(3), ZOOM_OUT_STEP_BY_STEP(4),
    RESTORE(5), SCALE_MAX_OR_RESTORE(6), SCALE_MIN_OR_RESTORE(7);
    private int mAction;

    private ImageMatrixLayer$LongPressAction(int action) {
        mAction = action;
    }

    public int value() {
        return mAction;
    }

    /**
     * Ints 1 to 5 have their own case; any int not listed here yields NONE instead of throwing.
     */
    public static ImageMatrixLayer$LongPressAction valueOf(int value) {
        switch (value) {
            case 1: return ZOOM_IN_TO_MAX_SCALE;
            case 2: return ZOOM_OUT_TO_MIN_SCALE;
            case 3: return ZOOM_IN_STEP_BY_STEP;
            case 4: return ZOOM_OUT_STEP_BY_STEP;
            case 5: return RESTORE;
            default: return NONE;
        }
    }
}
