package zc;

/**
 * Defaults of a composite clip.
 */
public class MTCompositeDefaults {
    /** Transparent black. */
    public static final int DEFAULT_CLEAR_COLOR = 0x00000000;
}
