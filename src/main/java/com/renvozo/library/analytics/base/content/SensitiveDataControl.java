package com.renvozo.library.analytics.base.content;

/**
 * How one SensitiveData item is handled; the first value is the default.
 */
public enum SensitiveDataControl {
    DEFAULT,
    ENCRYPTED,
    FORBIDDEN
}
