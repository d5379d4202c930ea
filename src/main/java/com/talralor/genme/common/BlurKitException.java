/*
 * Checked exception that carries only a message string.
 */
package com.talralor.genme.common;

public class BlurKitException extends Exception {

    public BlurKitException(String message) {
        super(message);
    }
}
