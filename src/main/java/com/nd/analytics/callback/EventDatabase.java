/*
 * Each single event is saved as a JSON row in one SQLite table. It is then either handed to the
 * entity's reporter or, once its type has reached the trigger count, passed to AnalyticsManager
 * for an immediate upload. getEvents reads a type's rows back in saving order and rebuilds each
 * one from its JSON. A row with a stored file path becomes a StoredError and any other row a
 * StoredEvent. delete removes rows by sequence id, and saving, counting, reading and deleting all
 * synchronize on the instance.
 */
package com.nd.analytics.callback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.constant.Constant;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.BaseEntity;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.model.entity.ExceptionEntity;
import com.nd.analytics.sdk.core.AnalyticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the events until they are uploaded: one row an event, with its upload type
 * ("common_event", "error" or "log_event"), the fields it is sent with and, for an error, the file
 * holding its stack trace.
 */
public class EventDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "events";
    private static EventDatabase instance;
    private final Context context;

    private EventDatabase(Context context) {
        super(context, "nd_analytics_events.db", null, 1);
        this.context = context;
    }

    /**
     * Held for the application context it was made with; another application context gets its own.
     */
    public static synchronized EventDatabase getInstance(Context context) {
        // Comparing against the application context rather than the passed one lets every activity
        // of the same app share one helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // file stays null for non-error events, and getEvents relies on that null to choose
        // StoredEvent over StoredError.
        db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, type text not null, data text not null, file text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void init() {
        // Opening the writable database runs onCreate when the file is new, so the table exists
        // before the first save.
        getWritableDatabase();
    }

    /**
     * Stores a single event and gives it its row id as sequence id. An entity set for upload is then
     * handed to its reporter; a type that reaches the trigger count is uploaded at once.
     */
    public void save(BaseEntity entity) {
        // Other kinds of entity are dropped without a log or callback.
        if (!(entity instanceof BaseSingleEntity)) {
            return;
        }
        BaseSingleEntity single = (BaseSingleEntity) entity;
        String type = typeOf(single.getEventId());
        long count;
        // The insert and the count share the lock, so no delete or other save can slip between
        // them and change the reported count.
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("data", single.toJsonObject().toString());
            if (single instanceof ExceptionEntity) {
                values.put("file", ((ExceptionEntity) single).getFilePath());
            }
            // insert returns the new row id, or -1 on failure, and that value becomes the sequence
            // id that delete later matches on.
            single.setSequenceId(getWritableDatabase().insert(TABLE, null, values));
            count = count(type);
        }
        Logger.debug(context, Constant.LOG_TAG, "save event type=" + type + ", id=" + single.getSequenceId() + ", stored=" + count);
        // An enabled entity with a reporter only gets the saved callback and never triggers the
        // count-based upload. Otherwise, with a trigger of 10, the tenth stored row of a type and
        // every save after it start a quick upload.
        if (single.isEnabled() && single.getReporter() != null) {
            single.getReporter().onResult(0, "saved");
        } else if (count >= AnalyticsManager.getInstance().getMaxOfTriggerUpload()) {
            AnalyticsManager.getInstance().quickUpload(context, type);
        }
    }

    public synchronized List<BaseSingleEntity> getEvents(String type) {
        List<BaseSingleEntity> events = new ArrayList<>();
        // Ordering by id returns the events in the order they were saved.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "data", "file"}, "type = ?", new String[]{type}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                try {
                    JSONObject data = new JSONObject(cursor.getString(1));
                    BaseSingleEntity event;
                    if (cursor.isNull(2)) {
                        event = new StoredEvent(data);
                    } else {
                        event = new StoredError(data);
                        ((StoredError) event).setFilePath(cursor.getString(2));
                    }
                    // The row id is restored as the sequence id, so passing this event to delete
                    // removes exactly its row.
                    event.setSequenceId(cursor.getLong(0));
                    events.add(event);
                } catch (Exception e) {
                    // An unparsable row is skipped, and the remaining rows are still returned.
                    Logger.error(context, Constant.LOG_TAG, "stored event unreadable: " + e);
                }
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public synchronized void delete(List<BaseSingleEntity> entities) {
        SQLiteDatabase db = getWritableDatabase();
        for (BaseSingleEntity entity : entities) {
            // Each row is matched by its sequence id; an id with no matching row deletes nothing.
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getSequenceId())});
        }
    }

    private long count(String type) {
        Cursor cursor = getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where type = ?", new String[]{type});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static String typeOf(String eventId) {
        // Any other id, including null, maps to common_event: "login" is stored as common_event,
        // while "error" stays error.
        return "error".equals(eventId) || "log_event".equals(eventId) ? eventId : "common_event";
    }

    /**
     * The stored fields, sent again as they were saved. An event saved before the session began
     * takes the session that is current now.
     */
    private static void fill(Map<String, Object> caches, JSONObject data) {
        // Clearing first leaves exactly the stored fields in the map, and JSON nulls are left out
        // rather than copied in.
        caches.clear();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!data.isNull(key)) {
                caches.put(key, data.opt(key));
            }
        }
        if (TextUtils.isEmpty((String) caches.get("sessionId"))) {
            caches.put("sessionId", ConstantParam.sessionId);
            // identityCode is replaced only together with sessionId, so a row that has its own
            // session keeps its stored identityCode.
            caches.put("identityCode", ConstantParam.identityCode);
        }
    }

    /**
     * Rebuilt non-error row carrying only its stored JSON and the sequence id that getEvents sets.
     */
    private static class StoredEvent extends BaseSingleEntity {
        private final JSONObject data;

        StoredEvent(JSONObject data) {
            this.data = data;
        }

        @Override
        public void fillParams(Map<String, Object> caches) {
            fill(caches, data);
        }
    }

    /**
     * Rebuilt error row; extending ExceptionEntity lets the stack-trace file path set in getEvents
     * go along with it.
     */
    private static class StoredError extends ExceptionEntity {
        private final JSONObject data;

        StoredError(JSONObject data) {
            this.data = data;
        }

        @Override
        public void fillParams(Map<String, Object> caches) {
            fill(caches, data);
        }
    }
}
