/*
 * Checked exception for subscription server failures. It carries an HTTP status code, which is
 * INVALID_HTTP_STATUS_CODE (-1) unless a constructor receives one. The response-based constructor
 * builds its message from an OkHttp Response, one item per line: the response's toString, the send
 * and receive timestamps, the headers, the redirect and success flags, and the TLS handshake.
 */
package com.renvozo.library.mtsub.core.net;

import androidx.annotation.NonNull;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 自定义“订阅服务端”的异常
 */
public class MTSubscriptionServerException extends Exception {

    /**
     * 无效的 HTTP 状态码
     */
    public static final int INVALID_HTTP_STATUS_CODE = -1;

    /**
     * 默认 Response 详细信息占用的字符个数
     */
    private static final int DEFAULT_RES_DETAIL_MESSAGE_NUM = 128;

    /**
     * HTTP 状态码
     */
    private final int httpStatusCode;

    /**
     * 获取 Response 中的详细信息
     */
    private static String getDetailMessageInResponse(@NonNull Response response) {
        // Handles a null response, despite the NonNull annotation, by returning a fixed message.
        if (response != null) {
            // 128 is only the builder's starting capacity; longer details grow it as needed.
            StringBuilder sb = new StringBuilder(DEFAULT_RES_DETAIL_MESSAGE_NUM);
            Headers headers = response.headers();
            sb.append(response.toString())
                    .append("\n").append("sentRequestAtMillis").append(":").append(response.sentRequestAtMillis())
                    .append("\n").append("receivedResponseAtMillis").append(":").append(response.receivedResponseAtMillis())
                    .append("\n").append("header").append(":").append(headers)
                    .append("\n").append("isRedirect").append(":").append(response.isRedirect())
                    .append("\n").append("isSuccessful").append(":").append(response.isSuccessful())
                    .append("\n").append("handshake").append(":").append(response.handshake());
            return sb.toString();
        } else {
            return "response is null";
        }
    }

    /**
     * 获取 HTTP 状态码
     *
     * @return 默认返回 INVALID_HTTP_STATUS_CODE
     */
    public int getHttpStatusCode() {
        // Holds -1 for the constructors that take no status code.
        return httpStatusCode;
    }

    /**
     * 自定义异常
     *
     * @param detailMessage 详细信息
     * @param throwable     原始异常
     */
    public MTSubscriptionServerException(@NonNull String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.httpStatusCode = INVALID_HTTP_STATUS_CODE;
    }

    /**
     * 自定义异常
     *
     * @param detailMessage 详细信息
     */
    public MTSubscriptionServerException(@NonNull String detailMessage) {
        super(detailMessage);
        this.httpStatusCode = INVALID_HTTP_STATUS_CODE;
    }

    /**
     * 自定义异常
     *
     * @param detailMessage  详细信息
     * @param httpStatusCode HTTP 状态码
     */
    public MTSubscriptionServerException(int httpStatusCode, @NonNull String detailMessage) {
        super(detailMessage);
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * 自定义异常
     *
     * @param httpStatusCode HTTP 状态码
     * @param response       原始响应
     */
    public MTSubscriptionServerException(int httpStatusCode, @NonNull Response response) {
        // The message comes from a static helper because the super call must run before any
        // instance state exists.
        super(getDetailMessageInResponse(response));
        this.httpStatusCode = httpStatusCode;
    }
}
