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
     * Each primitive type has its own overload, so Java callers pass values without boxing.
     */
    public static float coerceAtLeast(float f, float f2) {
        return RangesKt.coerceAtLeast(f, f2);
    }

    public static int coerceAtLeast(int i, int i2) {
        return RangesKt.coerceAtLeast(i, i2);
    }

    public static long coerceAtLeast(long j, long j2) {
        return RangesKt.coerceAtLeast(j, j2);
    }

    public static double coerceAtLeast(double d, double d2) {
        return RangesKt.coerceAtLeast(d, d2);
    }

    public static float coerceAtMost(float f, float f2) {
        return RangesKt.coerceAtMost(f, f2);
    }

    public static int coerceAtMost(int i, int i2) {
        return RangesKt.coerceAtMost(i, i2);
    }

    public static long coerceAtMost(long j, long j2) {
        return RangesKt.coerceAtMost(j, j2);
    }

    public static float coerceIn(float f, float f2, float f3) {
        return RangesKt.coerceIn(f, f2, f3);
    }

    public static int coerceIn(int i, int i2, int i3) {
        return RangesKt.coerceIn(i, i2, i3);
    }

    public static long coerceIn(long j, long j2, long j3) {
        return RangesKt.coerceIn(j, j2, j3);
    }

    @NotNull
    public static IntProgression until(int $this$until, int other) {
        return RangesKt.until($this$until, other);
    }

    public static int randomInRange(@NotNull IntRange $this$random, @NotNull Random random) {
        return RangesKt.random($this$random, random);
    }

    @NotNull
    public static IntProgression step(@NotNull IntProgression $this$step, int step) {
        return RangesKt.step($this$step, step);
    }

    @NotNull
    public static IntRange rangeTo(int $this$rangeTo, int that) {
        return new IntRange($this$rangeTo, that);
    }
}
