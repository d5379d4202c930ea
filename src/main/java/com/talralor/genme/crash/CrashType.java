/*
 * Lists four crash kinds, JAVA, NATIVE, ANR and CUSTOM, with no extra data.
 */
package com.talralor.genme.crash;

public enum CrashType {
    JAVA,
    NATIVE,
    ANR,
    CUSTOM
}
