/*
 * Where the AI fill image is produced: locally or by an AI server.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKAiFillImageType {
    /**
     * 本地
     */
    MTIKAiFillImageTypeLocal,
    /**
     * AI服务器
     */
    MTIKAiFillImageTypeServer
}
