package com.renvozo.mtaimodelsdk.constant;

/**
 * The model kit's error codes, reported in EventAIErrorInfo.
 */
public enum ErrorType {
    OTHER_ERROR(-1, "other error"),
    MD5_INVALIDATE(1001, "md5 check failed"),
    ZIP_UNZIP_FAILURE(1002, "unzip failed"),
    ZIP_COPY_FAILURE(1003, "copying the unzipped files failed"),
    FILE_COPY_FAILURE(1004, "file copy failed"),
    STRATEGY_NO_FOUND_ERROR(1005, "no strategy found for the effect");

    private final int code;
    private final String msg;

    ErrorType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
