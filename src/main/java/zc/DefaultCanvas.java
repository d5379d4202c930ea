package zc;

/**
 * Output canvas sizes of the media kit.
 */
public class DefaultCanvas {
    /** An output side given as this value takes the source's own size. */
    public static final int SPECIAL_OUTPUT_SIZE = -2;
}
