package math;

import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Static forwards to RangeUtils; every method only delegates and adds no checks of its own.
 */
public final class RangeHelper extends RangeUtils {

    /**
     * Each primitive type has its own overload, so Java callers pass values without boxing.
     */
    public static float coerceAtLeast(float f, float f2) {
        return RangeUtils.coerceAtLeast(f, f2);
    }

    public static int coerceAtLeast(int i, int i2) {
        return RangeUtils.coerceAtLeast(i, i2);
    }

    public static long coerceAtLeast(long j, long j2) {
        return RangeUtils.coerceAtLeast(j, j2);
    }

    public static double coerceAtLeast(double d, double d2) {
        return RangeUtils.coerceAtLeast(d, d2);
    }

    public static float coerceAtMost(float f, float f2) {
        return RangeUtils.coerceAtMost(f, f2);
    }

    public static int coerceAtMost(int i, int i2) {
        return RangeUtils.coerceAtMost(i, i2);
    }

    public static long coerceAtMost(long j, long j2) {
        return RangeUtils.coerceAtMost(j, j2);
    }

    public static float coerceIn(float f, float f2, float f3) {
        return RangeUtils.coerceIn(f, f2, f3);
    }

    public static int coerceIn(int i, int i2, int i3) {
        return RangeUtils.coerceIn(i, i2, i3);
    }

    public static long coerceIn(long j, long j2, long j3) {
        return RangeUtils.coerceIn(j, j2, j3);
    }

    @NotNull
    public static IntProgression until(int $this$until, int other) {
        return RangeUtils.until($this$until, other);
    }

    public static int randomInRange(@NotNull IntRange $this$random, @NotNull Random random) {
        return RangeUtils.randomInRange($this$random, random);
    }

    @NotNull
    public static IntProgression step(@NotNull IntProgression $this$step, int step) {
        return RangeUtils.step($this$step, step);
    }

    @NotNull
    public static IntRange rangeTo(int $this$rangeTo, int that) {
        return RangeUtils.rangeTo($this$rangeTo, that);
    }
}
