/*
 * Predicate that decides whether a non-null byte array is accepted.
 */
package io.callback;

import org.jetbrains.annotations.NotNull;

public interface ByteFilter {
    boolean accept(@NotNull byte[] data);
}
