/*
 * Builds failed Puff.Result values for local, upload and cancellation errors, and turns a
 * Throwable into a numeric status code that isNetworkErrorCode and isServerErrorCode can then
 * classify. Each factory method wraps a fresh Puff.Error in a Result, and they differ only in
 * domain and code.
 */
package com.renvozo.puff.error;

import com.renvozo.puff.Puff;
import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import logging.SdkLog;

import org.chromium.net.CronetException;
import org.chromium.net.impl.NetworkExceptionImpl;

public class PuffErrorFactory {
    /**
     * Code -2 is the same value statusCodeByThrowable returns for a cancellation, so both paths
     * report cancellation alike.
     */
    public static Puff.Result cancelledResponse() {
        Puff.Error error = new Puff.Error("upload", "cancelled by user", -2);
        return new Puff.Result(error);
    }

    public static Puff.Result localErrorResponse(String msg) {
        Puff.Error error = new Puff.Error("localError", msg, -3);
        return new Puff.Result(error);
    }

    /**
     * Shares the localError domain with localErrorResponse and is told apart only by code -6
     * instead of -3.
     */
    public static Puff.Result localFailureResponse(String msg) {
        Puff.Error error = new Puff.Error("localError", msg, -6);
        return new Puff.Result(error);
    }

    public static Puff.Result uploadErrorResponse(String msg) {
        Puff.Error error = new Puff.Error("upload", msg, -4);
        return new Puff.Result(error);
    }

    public static Puff.Result uploadFailedResponse(String msg) {
        Puff.Error error = new Puff.Error("upload", msg, -5);
        return new Puff.Result(error);
    }

    /**
     * Checks run in order and the first match wins, so a SocketTimeoutException whose message
     * starts with Broken pipe gives -1005, not -1001. A null throwable gives -20007, and anything
     * unmatched gives -999.
     */
    public static int statusCodeByThrowable(Throwable throwable) {
        if (throwable == null) {
            return -20007;
        }
        int errorCode = -999;
        String message = throwable.getMessage();
        if (throwable instanceof CancelledException || (message != null && message.startsWith("Canceled"))) {
            errorCode = -2;
        } else if (throwable instanceof UnknownHostException) {
            errorCode = -1003;
        } else if (message != null && message.indexOf("Broken pipe") == 0) {
            errorCode = -1005;
        } else if (throwable instanceof SocketTimeoutException) {
            errorCode = -1001;
        } else if (throwable instanceof ConnectException) {
            errorCode = -1004;
        } else if (throwable instanceof FileNotFoundException) {
            errorCode = -1;
        } else if (throwable instanceof FileSizeException) {
            errorCode = -20005;
        } else {
            // Class.forName fails when Cronet is not on the classpath, and the catch then logs and
            // leaves -999. A CronetException gives -30001 if its cause is a NetworkExceptionImpl
            // and -30002 otherwise.
            try {
                Class.forName("org.chromium.net.CronetEngine");
                if (throwable instanceof CronetException) {
                    Throwable cause = throwable.getCause();
                    if (cause instanceof NetworkExceptionImpl) {
                        errorCode = -30001;
                    } else {
                        errorCode = -30002;
                    }
                }
            } catch (Exception unused) {
                SdkLog.log("statusCodeByThrowable() find cronet class fail.");
            }
        }
        return errorCode;
    }

    /**
     * True only for the five codes statusCodeByThrowable assigns to file-not-found and socket
     * failures; -2, -999 and the Cronet codes give false.
     */
    public static boolean isNetworkErrorCode(int errorCode) {
        return errorCode == -1
                || errorCode == -1003
                || errorCode == -1004
                || errorCode == -1001
                || errorCode == -1005;
    }

    /**
     * True for 500 through 599 except 579, plus 996; for example 503 is true, while 579 and 600
     * are false.
     */
    public static boolean isServerErrorCode(int errorCode) {
        return (errorCode >= 500 && errorCode < 600 && errorCode != 579) || errorCode
                == 996;
    }
}
