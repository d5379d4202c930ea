package timing;

/** The monotonic clock that frame pacing reads. */
public final class MonotonicClock {
    private MonotonicClock() {
    }

    public static long currentNanos() {
        return System.nanoTime();
    }
}
