/*
 * Holds a ConnectionPool reference and logs each OkHttpEvent added or removed when both strict
 * mode and debug logging are on. findDeque uses reflection to find a Deque-typed field declared by
 * ConnectionPool and caches it in a static field shared by all instances. When an OkHttpEvent is
 * removed on a daemon thread and uploads are enabled, it is handed to HImpl.notifyOkHttpResponse.
 */
package com.renvozo.hubble.plugin;

import com.renvozo.hubble.HImpl;
import com.renvozo.hubble.HubbleConfig;

import app.netinfo.LogHolder;

import connection.OkHttpEvent;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;

public class HArrayDeque<E> extends ArrayDeque<E> {

    private ConnectionPool connectionPool;
    private static Field fDeque;

    public HArrayDeque(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
    }

    /**
     * ConnectionPool 内查找类型为 Deque 的字段
     */
    public static Field findDeque() {
        // A found field is reused on later calls, but a null result is stored as null, so the scan
        // runs again on every call until a match exists.
        Field result = fDeque;
        if (result != null) {
            return result;
        }
        Field[] fields = ConnectionPool.class.getDeclaredFields();
        for (Field field : fields) {
            Class<?> type = field.getType();
            // The match is on the exact declared type, so a field declared as ArrayDeque or
            // another Deque subtype is skipped; only the first Deque field in declaration order is
            // taken.
            if (Deque.class == type) {
                field.setAccessible(true);
                result = field;
                break;
            }
        }
        fDeque = result;
        return result;
    }

    @Override
    public boolean add(E e) {
        // The element is added before logging, so the logged size already counts it;
        // ArrayDeque.addLast throws NullPointerException for null, so true is returned only after
        // a successful insert.
        addLast(e);
        if (HubbleConfig.isStrictMode() && HubbleConfig.isDebugLog()) {
            Object item = e;
            if (item instanceof OkHttpEvent) {
                OkHttpEvent event = (OkHttpEvent) item;
                HttpUrl urlObj = event.route().address().url();
                LogHolder.logger.debug("HDeque.add " + urlObj.host() + ":" + urlObj.port() + "@" + Integer.toHexString(item.hashCode())
                        + " size=" + size() + " thread=" + Thread.currentThread().getName() + "@" + Thread.currentThread().getId());
            }
        }
        return true;
    }

    @Override
    public boolean remove(Object o) {
        // Only the first equal element is removed; result is false if none was present.
        boolean result = removeFirstOccurrence(o);
        // Logging and notification run even when the event was not found in the deque.
        if (o instanceof OkHttpEvent) {
            OkHttpEvent event = (OkHttpEvent) o;
            if (HubbleConfig.isStrictMode() && HubbleConfig.isDebugLog()) {
                HttpUrl urlObj = event.route().address().url();
                LogHolder.logger.debug("HDeque.remove = " + urlObj.host() + ":" + urlObj.port() + "@" + Integer.toHexString(o.hashCode())
                        + " size=" + size() + " thread=" + Thread.currentThread().getName() + "@" + Long.toHexString(Thread.currentThread().getId()));
            }
            // Notification happens only on daemon threads with upload enabled; removals on other
            // threads are logged at most.
            if (Thread.currentThread().isDaemon()) {
                if (HubbleConfig.isUploadEnabled()) {
                    HImpl.notifyOkHttpResponse(event);
                }
            }
        }
        return result;
    }

}
