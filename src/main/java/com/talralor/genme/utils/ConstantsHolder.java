/*
 * Declares an empty final class with no fields or methods.
 */
package com.talralor.genme.utils;

public final class ConstantsHolder {
}
