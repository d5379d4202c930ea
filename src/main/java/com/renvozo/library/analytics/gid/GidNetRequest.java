/*
 * Common transport for gid requests: it turns the subclass's JSON into an encrypted, signed binary
 * packet and decodes the signed, encrypted binary reply into a typed result. buildRequest encrypts
 * with the per-instance AES key and session key and signs the timestamp plus ciphertext. It then
 * writes version, app key, timestamp, signature, session key and the RSA-encrypted AES key into a
 * header behind a 7-byte frame prefix. parseResponseBytes checks the body signature with the RSA
 * key and decrypts with the same two keys, so a reply must be parsed by the instance that built
 * the request.
 */
package com.renvozo.library.analytics.gid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;

import app.device.Base64Util;
import app.device.RandomBytes;
import utils.SignUtils;

import crypto.AesCrypto;
import crypto.RsaCipher;

import logging.SdkLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

abstract class GidNetRequest<Response> {
    protected final String logTag = getClass().getSimpleName();
    /**
     * Generated per instance; sent RSA-encrypted in the header and reused to decrypt the reply.
     */
    protected final byte[] aesKey;
    protected final short protocolVersion;
    /**
     * 32 random bytes passed through Base64Util.encode. They are written raw into the header and
     * given as the third argument to both AES calls.
     */
    protected byte[] sessionKey;
    protected String appKey, rsaPublicKey;

    GidNetRequest(@NonNull AnalyticsControl control) {
        this.appKey = control.getDeviceId();
        this.rsaPublicKey = control.getAppKey();
        this.aesKey = Base64Util.encode(AesCrypto.generateKeyHex());
        this.protocolVersion = control.getStatus();
        this.sessionKey = Base64Util.encode(RandomBytes.generate(32));
    }

    protected Response parseResponseBytes(byte[] responseData) {
        // Fewer than 8 bytes cannot hold the 4-byte packet length, 2-byte header length and 2-byte
        // status, all read big-endian as ByteBuffer defaults.
        if (responseData == null || responseData.length < 8) {
            return null;
        }

        ByteBuffer buffer = ByteBuffer.wrap(responseData);
        int packetLen = buffer.getInt();
        short headerLen = buffer.getShort();
        short status = buffer.getShort();

        // Only statuses 1 and 2 carry a body. Any other status goes straight to parseResponse with
        // null data and no signature check.
        if (status != 1 && status != 2) {
            return parseResponse(null, status);
        }

        // The header length includes the status short, so the signature is headerLen - 2 bytes;
        // for example, headerLen 130 gives a 128-byte signature.
        int signLen = headerLen - 2;
        if (signLen < 0 || signLen > buffer.remaining()) {
            SdkLog.error(logTag, "ParseResponseData header length error.");
            return null;
        }
        byte[] headerSign = new byte[signLen];
        buffer.get(headerSign);

        // The body length is packetLen minus the 4-byte packet length, the 2-byte header length
        // field and the header: packetLen 400 with headerLen 130 gives 400 - 130 - 6 = 264 bytes.
        int bodyLen = packetLen - headerLen - 6;
        if (bodyLen < 0 || bodyLen > buffer.remaining()) {
            SdkLog.error(logTag, "ParseResponseData packet length error.");
            return null;
        }
        byte[] bodyData = new byte[bodyLen];
        buffer.get(bodyData);

        // The signature is verified before decryption, so a body that fails the check is never
        // decrypted.
        if (!RsaCipher.verifySign(bodyData, headerSign, rsaPublicKey)) {
            SdkLog.error(logTag, "ParseResponseData check body sign error.");
            return null;
        }

        byte[] jsonBytes = AesCrypto.decrypt(aesKey, bodyData, sessionKey);
        if (jsonBytes == null) {
            SdkLog.error(logTag, "ParseResponseData decrypt body error.");
            return null;
        }

        return parseResponse(new String(jsonBytes), status);
    }

    protected abstract Response parseResponse(String jsonData, short status);

    /**
     * Each step returns null on failure, and the whole request is then null, so no partly built
     * packet is returned.
     */
    protected byte[] buildRequest() {
        String jsonData = buildJsonData();
        SdkLog.debug(logTag, "Gid info jsonData ->" + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            SdkLog.error(logTag, "Failed call buildRequestData, jsonData isnull.");
            return null;
        }
        byte[] bodyData = encryptBody(jsonData);
        if (bodyData == null) {
            SdkLog.error(logTag, "Failed call buildRequestData, bodyData isnull.");
            return null;
        }
        // The same timestamp must be signed with the body and written into the header.
        long timestamp = System.currentTimeMillis();
        byte[] bodySign = signBody(bodyData, timestamp);
        if (bodySign == null) {
            SdkLog.error(logTag, "Failed call buildRequestData, bodySign isnull.");
            return null;
        }
        byte[] headerData = generateHeader(timestamp, bodySign);
        if (headerData == null) {
            SdkLog.error(logTag, "Failed call buildRequestData, header isnull.");
            return null;
        }

        short headerLen = (short) headerData.length;
        // Total length is the 7-byte prefix written by buildHeader (1 + 4 + 2) plus header plus
        // body; a 300-byte header and a 512-byte body give 819.
        int packetLen = 2 + 1 + 4 + headerLen + bodyData.length;
        byte[] requestData = new byte[packetLen];
        byte[] packetHeader = buildHeader(packetLen, headerLen);

        ByteBuffer buffer = ByteBuffer.wrap(requestData);
        buffer.put(packetHeader);
        buffer.put(headerData);
        buffer.put(bodyData);

        return requestData;
    }

    protected abstract String buildJsonData();

    /**
     * Returns null if RSA encryption throws or the app key does not encode to exactly 8 bytes, the
     * fixed width of its slot.
     */
    protected byte[] generateHeader(long timestamp, byte[] sign) {
        byte[] encryptAesKey;
        try {
            encryptAesKey = RsaCipher.encryptByPublicKey(rsaPublicKey, aesKey);
        } catch (Exception e) {
            SdkLog.error(logTag, "Failed call generateHeader, RsaCipher.encryptByPublicKey:" + e.getMessage());
            return null;
        }

        // Layout: 2-byte protocol version, 8-byte app key, 8-byte timestamp, then 32 bytes that
        // must hold the signature and session key together, then the encrypted AES key. If that
        // pair is larger, ByteBuffer.put throws BufferOverflowException.
        byte[] headerData = new byte[2 + 8 + 8 + 32 + encryptAesKey.length];
        ByteBuffer buffer = ByteBuffer.wrap(headerData);
        buffer.putShort(protocolVersion);
        byte[] appKeyData = Base64Util.encode(appKey);
        if (appKeyData.length != 8) {
            SdkLog.error(logTag, "Failed call generateHeader, appKey hex byte len:" + appKeyData.length);
            return null;
        }

        buffer.put(appKeyData);
        buffer.putLong(timestamp);
        buffer.put(sign);
        buffer.put(sessionKey);
        buffer.put(encryptAesKey);

        return headerData;
    }

    /**
     * Frame prefix: the constant byte 4, the total packet length as an int, then the header length
     * as a short.
     */
    protected byte[] buildHeader(int packetLen, short headerLen) {
        final byte[] header = new byte[1 + 4 + 2];
        final ByteBuffer buffer = ByteBuffer.wrap(header);
        buffer.put((byte) 4);
        buffer.putInt(packetLen);
        buffer.putShort(headerLen);
        return header;
    }

    /**
     * Signs the 8-byte timestamp followed by the ciphertext, so changing either one invalidates
     * the signature.
     */
    protected byte[] signBody(byte[] bodyData, long timestamp) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + bodyData.length);
        buffer.putLong(timestamp);
        buffer.put(bodyData);
        return SignUtils.sign(buffer.array());
    }

    /**
     * Encrypts the UTF-8 bytes of the JSON with this instance's AES key and session key; a null
     * result makes buildRequest stop.
     */
    protected byte[] encryptBody(String jsonData) {
        try {
            return AesCrypto.encrypt(aesKey, jsonData.getBytes("UTF-8"), sessionKey);
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(logTag, "Failed call encryptWithAes, UnsupportedEncodingException.");
        }
        return null;
    }
}
