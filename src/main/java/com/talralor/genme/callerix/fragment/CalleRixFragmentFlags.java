/*
 * Declares an empty final class with no fields or methods.
 */
package com.talralor.genme.callerix.fragment;

public final class CalleRixFragmentFlags {
}
