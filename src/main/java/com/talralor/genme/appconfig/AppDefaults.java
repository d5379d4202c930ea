/*
 * Declares an empty final class with no fields or methods.
 */
package com.talralor.genme.appconfig;

public final class AppDefaults {
}
