package com.renvozo.library.mtmediakit.utils;

import android.util.Log;

import androidx.core.util.Pools;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Small helpers of the media kit: equality, hashing, quiet closing and object pools.
 */
public class ObjectUtils {
    private static final int POOL_SIZE = 16;

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) {
                continue;
            }
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Where the caller is, for logs. */
    public static String getStackTraceString() {
        return Log.getStackTraceString(new Throwable());
    }

    public static <T> Pools.Pool<T> newPool() {
        return new Pools.SynchronizedPool<>(POOL_SIZE);
    }

    /** A pool of lists; an empty one is made when the pool has none. */
    public static <T> Pools.Pool<List<T>> newListPool() {
        return new Pools.SynchronizedPool<List<T>>(POOL_SIZE) {
            @Override
            public List<T> acquire() {
                List<T> list = super.acquire();
                return list != null ? list : new ArrayList<>();
            }

            @Override
            public boolean release(List<T> list) {
                list.clear();
                return super.release(list);
            }
        };
    }
}
