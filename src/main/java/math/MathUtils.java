package math;

/** Rounding and clamping helpers. */
public final class MathUtils {

    private MathUtils() {
    }

    /** Rounds half up to the nearest int. */
    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static int round(float value) {
        return Math.round(value);
    }

    /** Drops the fraction, toward zero. */
    public static int toInt(double value) {
        return (int) value;
    }

    public static long clampLong(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
