/*
 * Passes both Comparables unchanged to CompareUtil.compareNullSafe and returns its result.
 */
package util;

public final class ComparableUtil extends CompareUtilImpl {
    public static int compare(Comparable c1, Comparable c2) {
        return CompareUtil.compareNullSafe(c1, c2);
    }
}
