package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

/** The account server's answer: a meta block (code 0 is success) and the response payload. */
public class AccountApiResult<T> {

    @SerializedName("meta")
    private MetaBean meta;

    @SerializedName("response")
    private T response;

    public AccountApiResult() {
        this(new MetaBean());
    }

    public AccountApiResult(MetaBean meta) {
        this(meta, null);
    }

    public AccountApiResult(MetaBean meta, T response) {
        this.meta = meta;
        this.response = response;
    }

    public MetaBean getMeta() {
        return meta == null ? new MetaBean() : meta;
    }

    public T getResponse() {
        return response;
    }

    public T getData() {
        return response;
    }

    /** The meta block, read as the error of a failed call (its code and message). */
    public MetaBean getError() {
        return getMeta();
    }

    public boolean isSuccess() {
        return meta != null && meta.getCode() == 0;
    }

    public static class MetaBean {
        @SerializedName("code")
        private int code = -1;
        @SerializedName("msg")
        private String msg = "";
        @SerializedName("error")
        private String error;
        @SerializedName("sid")
        private String sid;

        public MetaBean() {
        }

        public MetaBean(int code) {
            this.code = code;
        }

        public MetaBean(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getError() {
            return error;
        }

        public String getSid() {
            return sid;
        }

        @Override
        public String toString() {
            return code + " " + (error != null ? error : msg);
        }
    }
}
