package timing;

/** The monotonic clock that frame pacing reads. */
public final class AccessPage {
    private AccessPage() {
    }

    public static long currentNanos() {
        return System.nanoTime();
    }
}
