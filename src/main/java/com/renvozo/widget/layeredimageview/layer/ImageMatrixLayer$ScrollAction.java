package com.renvozo.widget.layeredimageview.layer;

/**
 * Which pointer counts may drag the image. BOTH_SINGLE_AND_MULTIPLE is 3, the sum of the two
 * single options.
 */
public enum ImageMatrixLayer$ScrollAction {
    NONE(0), SINGLE_POINTER_DRAG(1),
    MULTIPLE_POINTERS_DRAG(2), BOTH_SINGLE_AND_MULTIPLE(3);
    private int mAction;

    private ImageMatrixLayer$ScrollAction(int action) {
        mAction = action;
    }

    public int value() {
        return mAction;
    }

    /**
     * Ints 1 to 3 map directly; any other int, including negatives, yields NONE.
     */
    public static ImageMatrixLayer$ScrollAction valueOf(int value) {
        switch (value) {
            case 1: return SINGLE_POINTER_DRAG;
            case 2: return MULTIPLE_POINTERS_DRAG;
            case 3: return BOTH_SINGLE_AND_MULTIPLE;
            default: return NONE;
        }
    }
}
