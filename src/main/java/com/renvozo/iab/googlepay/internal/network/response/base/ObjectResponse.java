package com.renvozo.iab.googlepay.internal.network.response.base;

/** Payment server answer: code 0 with data, or an error code and message. */
public class ObjectResponse<T> {
    public int code;
    public String msg;
    public T data;
}
