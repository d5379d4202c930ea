package com.renvozo.library.analytics.sdk.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import callback.EffectCallback;
import callback.EffectEvent;
import callback.InjectTarget;
import com.renvozo.library.analytics.core.provider.ProviderUris;

import event.AnalyticsEvent;
import teemo.InstanceHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics SDK's provider: it keeps the recorded events in a small database until the
 * uploader takes them, and the core's holder so other processes find the core.
 */
public class EventContentProvider extends ContentProvider implements EffectCallback<EffectEvent> {

    /** Set when the provider is created by the system. */
    public static volatile EventContentProvider instance;
    public static volatile SetupInfo setupInfo;

    public volatile InstanceHolder instanceHolder;

    private static volatile EventDb db;
    private int startedActivities;

    public static class SetupInfo {
        public Object agent;
    }

    public static EventContentProvider getInstance() {
        return instance;
    }

    @Override
    public boolean onCreate() {
        instance = this;
        return true;
    }

    private static EventDb db(Context context) {
        if (db == null) {
            synchronized (EventContentProvider.class) {
                if (db == null) {
                    db = new EventDb(context.getApplicationContext());
                }
            }
        }
        return db;
    }

    /**
     * Stores one event for the next upload.
     */
    public static long record(Context context, AnalyticsEvent event) {
        JSONObject params = new JSONObject();
        try {
            if (event.params != null) {
                for (AnalyticsEvent.EventParam p : event.params) {
                    if (p != null && p.key != null) {
                        params.put(p.key, p.value);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        ContentValues values = new ContentValues();
        values.put("type", event.type);
        values.put("source", event.source);
        values.put("name", event.name);
        values.put("time", event.time > 0 ? event.time : System.currentTimeMillis());
        values.put("duration", event.duration);
        values.put("params", params.toString());
        return db(context).getWritableDatabase().insert("events", null, values);
    }

    /**
     * The oldest stored events, at most limit of them, as JSON objects with their row id under "id".
     */
    public static List<JSONObject> readBatch(Context context, int limit) {
        List<JSONObject> batch = new ArrayList<>();
        try (Cursor c = db(context).getReadableDatabase().query("events", null, null, null, null, null,
                "id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                o.put("id", c.getLong(c.getColumnIndexOrThrow("id")));
                o.put("type", c.getInt(c.getColumnIndexOrThrow("type")));
                o.put("source", c.getInt(c.getColumnIndexOrThrow("source")));
                o.put("name", c.getString(c.getColumnIndexOrThrow("name")));
                o.put("time", c.getLong(c.getColumnIndexOrThrow("time")));
                o.put("duration", c.getInt(c.getColumnIndexOrThrow("duration")));
                o.put("params", new JSONObject(c.getString(c.getColumnIndexOrThrow("params"))));
                batch.add(o);
            }
        } catch (Exception ignored) {
        }
        return batch;
    }

    /**
     * Drops the uploaded events, up to and including the row id given.
     */
    public static void deleteUpTo(Context context, long lastId) {
        db(context).getWritableDatabase().delete("events", "id <= ?", new String[]{String.valueOf(lastId)});
    }

    public static int count(Context context) {
        try (Cursor c = db(context).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void inject(InjectTarget<EffectEvent> target) {
        // The foreground switch reaches the target through AppLifecycleMonitor (see insert).
    }

    /**
     * setAutoEventParams stores the params of the app_start/app_end events; create, start, stop
     * and destroy record the activity's page event, and the first start and last stop notify the
     * provider's "switch" address with key 102 (the app came to the foreground) or 103 (it left
     * it), which AppLifecycleMonitor observes.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = uri.getLastPathSegment();
        Context context = getContext();
        if (path == null || context == null) {
            return null;
        }
        if ("setAutoEventParams".equals(path)) {
            AnalyticsDatabase.saveParams(context, true, values == null ? new ContentValues() : values);
            return uri;
        }
        List<AnalyticsEvent.EventParam> params = new ArrayList<>();
        if (values != null) {
            for (String key : values.keySet()) {
                params.add(new AnalyticsEvent.EventParam(key, values.getAsString(key)));
            }
        }
        record(context, new AnalyticsEvent(4, 1, "activity_" + path, System.currentTimeMillis(), 0,
                params.toArray(new AnalyticsEvent.EventParam[0])));
        int action = 0;
        synchronized (this) {
            if ("start".equals(path) && startedActivities++ == 0) {
                action = 102;
            } else if ("stop".equals(path) && startedActivities > 0 && --startedActivities == 0) {
                action = 103;
            }
        }
        if (action != 0) {
            context.getContentResolver().notifyChange(Uri.parse(ProviderUris.buildUri(context, "switch"))
                    .buildUpon().appendQueryParameter("key", String.valueOf(action)).build(), null);
        }
        return uri;
    }

    /** crash records the crash with its summary and details. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();
        if (context == null || !"crash".equals(uri.getLastPathSegment())) {
            return 0;
        }
        record(context, new AnalyticsEvent(3, 1, "app_crash", System.currentTimeMillis(), 0,
                new AnalyticsEvent.EventParam("summary", uri.getQueryParameter("summary")),
                new AnalyticsEvent.EventParam("detail", uri.getQueryParameter("detail"))));
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static final class EventDb extends SQLiteOpenHelper {
        EventDb(Context context) {
            super(context, "teemo_events.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, source INTEGER,"
                    + " name TEXT, time INTEGER, duration INTEGER, params TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
