// Stand-in for the GL runtime library's error type (its library can't be had).
package com.renvozo.flymedia.glx.utils;

public class GlxRuntimeException extends RuntimeException {
    public GlxRuntimeException(String message) {
        super(message);
    }
}
