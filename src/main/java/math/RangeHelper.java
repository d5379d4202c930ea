/*
 * Java-callable static wrappers over Kotlin range helpers, for clamping numbers and for building
 * or sampling int ranges and progressions.
 */
package math;

import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Static forwards to Kotlin's RangesKt; every method only delegates and adds no checks of its own.
 */
public final class RangeHelper {

    /**
     * Returns value when it is at least minimumValue, and minimumValue otherwise;
     * coerceAtLeast(3f, 5f) gives 5.
     */
    public static float coerceAtLeast(float value, float minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static int coerceAtLeast(int value, int minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static long coerceAtLeast(long value, long minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static double coerceAtLeast(double value, double minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static float coerceAtMost(float value, float maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    public static long coerceAtMost(long value, long maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    /**
     * Clamps value into the closed range, so coerceIn(12, 0, 10) gives 10. Kotlin throws
     * IllegalArgumentException when the minimum is greater than the maximum.
     */
    public static float coerceIn(float value, float minimumValue, float maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    @NotNull
    public static IntProgression until(int start, int other) {
        return RangesKt.until(start, other);
    }

    /**
     * Picks a uniformly random value from the closed range using the given Random. Kotlin throws
     * NoSuchElementException for an empty range.
     */
    public static int randomInRange(@NotNull IntRange range, @NotNull Random random) {
        return RangesKt.random(range, random);
    }

    @NotNull
    public static IntProgression step(@NotNull IntProgression progression, int step) {
        return RangesKt.step(progression, step);
    }

    /**
     * Builds the closed range directly rather than through RangesKt. rangeTo(1, 3) holds 1, 2 and
     * 3, and a start above that gives an empty range.
     */
    @NotNull
    public static IntRange rangeTo(int start, int that) {
        return new IntRange(start, that);
    }
}
