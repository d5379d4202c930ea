/*
 * Declares an empty final class that has no state and no behaviour.
 */
package com.talralor.genme.widget;

public final class PlaceholderM {
}
