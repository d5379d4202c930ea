/*
 * Declares an empty class with no members or behavior.
 */
package com.talralor.genme.utils

class EmptyUtils {
}
