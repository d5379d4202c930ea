/*
 * Declares an empty final class with no members; unused warnings are suppressed.
 */
package com.talralor.genme.utils;

@SuppressWarnings("unused")
public final class EmptyHolder {
}
