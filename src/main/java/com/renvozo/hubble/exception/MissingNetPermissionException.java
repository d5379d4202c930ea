package com.renvozo.hubble.exception;

import java.io.IOException;

/** A request failed because the app lacks a network permission. */
public class MissingNetPermissionException extends IOException {
    public MissingNetPermissionException(String message) {
        super(message);
    }
}
