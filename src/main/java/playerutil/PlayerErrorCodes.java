package playerutil;

/** One error code for a player error: its kind (what) in the high part, its detail (extra) in the low part. */
public final class PlayerErrorCodes {
    private PlayerErrorCodes() {
    }

    public static int merge(int what, int extra) {
        return what * 100000 + extra % 100000;
    }
}
