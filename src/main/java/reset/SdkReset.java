package reset;

import teemo.TeemoCore;

/**
 * Reloads the analytics core's state.
 */
public final class SdkReset {
    private SdkReset() {
    }

    public static void reset() {
        TeemoCore core = TeemoCore.getInstance();
        if (core != null) {
            core.releaseAll();
        }
    }
}
