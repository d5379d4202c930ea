package com.renvozo.iab.googlepay.internal.network;

/** An error answer of the payment server: its code and message. */
public class ApiException extends RuntimeException {
    public final int code;
    public final String msg;

    public ApiException(int code, String msg) {
        super(code + ":" + msg);
        this.code = code;
        this.msg = msg;
    }
}
