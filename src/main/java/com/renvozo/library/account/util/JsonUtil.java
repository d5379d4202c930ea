package com.renvozo.library.account.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson reading and writing for the account SDK; a blank or malformed text reads as null. */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            AccountSdkLog.errorWithException(e.toString(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            AccountSdkLog.errorWithException(e.toString(), e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
