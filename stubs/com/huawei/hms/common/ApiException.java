// Stand-in for Huawei HMS (com.huawei.hms.common), which Maven Central does not serve: the error
// of an HMS call, with its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
