package com.renvozo.widget.layeredimageview.layer;

/**
 * The matrix layer's gesture actions, each stored as an int attribute.
 */
public class ImageMatrixLayer {
    /**
     * Action run on a single tap; each constant's int is fixed by its constructor argument, not its
     * ordinal.
     */
    public enum SingleTapAction {
        NONE(0), ZOOM_IN_TO_MAX_SCALE(1), ZOOM_OUT_TO_MIN_SCALE(2),
        ZOOM_IN_STEP_BY_STEP(3), ZOOM_OUT_STEP_BY_STEP(4),
        RESTORE(5), SCALE_MAX_OR_RESTORE(6), SCALE_MIN_OR_RESTORE(7);
        private int mAction;

        private SingleTapAction(int action) {
            mAction = action;
        }

        public int value() {
            return mAction;
        }

        /**
         * Ints 1 to 7 have their own case; any int not listed here yields NONE instead of throwing.
         */
        public static SingleTapAction valueOf(int value) {
            switch (value) {
                case 1: return ZOOM_IN_TO_MAX_SCALE;
                case 2: return ZOOM_OUT_TO_MIN_SCALE;
                case 3: return ZOOM_IN_STEP_BY_STEP;
                case 4: return ZOOM_OUT_STEP_BY_STEP;
                case 5: return RESTORE;
                case 6: return SCALE_MAX_OR_RESTORE;
                case 7: return SCALE_MIN_OR_RESTORE;
                default: return NONE;
            }
        }
    }

    /**
     * Action run on a double tap; each constant's int is fixed by its constructor argument, not its
     * ordinal.
     */
    public enum DoubleTapAction {
        NONE(0), ZOOM_IN_TO_MAX_SCALE(1), ZOOM_OUT_TO_MIN_SCALE(2),
        ZOOM_IN_STEP_BY_STEP(3), ZOOM_OUT_STEP_BY_STEP(4),
        RESTORE(5), SCALE_MAX_OR_RESTORE(6), SCALE_MIN_OR_RESTORE(7);
        private int mAction;

        private DoubleTapAction(int action) {
            mAction = action;
        }

        public int value() {
            return mAction;
        }

        /**
         * Ints 1 to 7 have their own case; any int not listed here yields NONE instead of throwing.
         */
        public static DoubleTapAction valueOf(int value) {
            switch (value) {
                case 1: return ZOOM_IN_TO_MAX_SCALE;
                case 2: return ZOOM_OUT_TO_MIN_SCALE;
                case 3: return ZOOM_IN_STEP_BY_STEP;
                case 4: return ZOOM_OUT_STEP_BY_STEP;
                case 5: return RESTORE;
                case 6: return SCALE_MAX_OR_RESTORE;
                case 7: return SCALE_MIN_OR_RESTORE;
                default: return NONE;
            }
        }
    }

    /**
     * Action run on a long press; each constant's int is fixed by its constructor argument, not its
     * ordinal.
     */
    public enum LongPressAction {
        NONE(0), ZOOM_IN_TO_MAX_SCALE(1), ZOOM_OUT_TO_MIN_SCALE(2),
        ZOOM_IN_STEP_BY_STEP(3), ZOOM_OUT_STEP_BY_STEP(4),
        RESTORE(5), SCALE_MAX_OR_RESTORE(6), SCALE_MIN_OR_RESTORE(7);
        private int mAction;

        private LongPressAction(int action) {
            mAction = action;
        }

        public int value() {
            return mAction;
        }

        /**
         * Ints 1 to 7 have their own case; any int not listed here yields NONE instead of throwing.
         */
        public static LongPressAction valueOf(int value) {
            switch (value) {
                case 1: return ZOOM_IN_TO_MAX_SCALE;
                case 2: return ZOOM_OUT_TO_MIN_SCALE;
                case 3: return ZOOM_IN_STEP_BY_STEP;
                case 4: return ZOOM_OUT_STEP_BY_STEP;
                case 5: return RESTORE;
                case 6: return SCALE_MAX_OR_RESTORE;
                case 7: return SCALE_MIN_OR_RESTORE;
                default: return NONE;
            }
        }
    }

    /**
     * Pinch behaviour, stored as an int through value() and valueOf(int).
     */
    public enum PinchAction {
        NONE(0), SCALE(1);
        private int mAction;

        private PinchAction(int action) {
            mAction = action;
        }

        public int value() {
            return mAction;
        }

        public static PinchAction valueOf(int value) {
            switch (value) {
                // Only 1 maps to SCALE; every other int yields NONE.
                case 1: return SCALE;
                default: return NONE;
            }
        }
    }

    /**
     * Which pointer counts may drag the image. BOTH_SINGLE_AND_MULTIPLE is 3, the sum of the two
     * single options.
     */
    public enum ScrollAction {
        NONE(0), SINGLE_POINTER_DRAG(1),
        MULTIPLE_POINTERS_DRAG(2), BOTH_SINGLE_AND_MULTIPLE(3);
        private int mAction;

        private ScrollAction(int action) {
            mAction = action;
        }

        public int value() {
            return mAction;
        }

        /**
         * Ints 1 to 3 map directly; any other int, including negatives, yields NONE.
         */
        public static ScrollAction valueOf(int value) {
            switch (value) {
                case 1: return SINGLE_POINTER_DRAG;
                case 2: return MULTIPLE_POINTERS_DRAG;
                case 3: return BOTH_SINGLE_AND_MULTIPLE;
                default: return NONE;
            }
        }
    }
}
