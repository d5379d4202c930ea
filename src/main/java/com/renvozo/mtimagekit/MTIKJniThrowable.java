package com.renvozo.mtimagekit;

/**
 * A throwable caught in the native kit, handed to the app's error callback.
 */
public class MTIKJniThrowable extends Throwable {
    public MTIKJniThrowable(String message, Throwable cause) {
        super(message, cause);
    }
}
