/*
 * Stores analytics events in a local SQLite database and reads them back as typed entity objects.
 * A single shared helper creates two tables with the same columns. queryAllEntities hands a read
 * of the main table to ThreadUtils.runOnSubThread. That worker first deletes session_start rows,
 * then turns each remaining row into an entity chosen by its event_id. It reports the list or an
 * error code through ThreadUtils.runOnUiThread. The worker and deleteDatabase lock on the same
 * helper instance, so the database file cannot be removed while a query is running.
 */
package com.nd.analytics.callback;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.common.utils.ThreadUtils;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.model.entity.CustomEntity;
import com.nd.analytics.model.entity.ExceptionEntity;
import com.nd.analytics.model.entity.LoginEntity;
import com.nd.analytics.model.entity.PageViewEntity;
import com.nd.analytics.model.entity.PurchaseEntity;
import com.nd.analytics.model.entity.RegisterEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsDbHelper extends SQLiteOpenHelper {

    /**
     * Used for logging and to find the database file path. The singleton holds the context from
     * the first getInstance call for its whole lifetime.
     */
    private Context context;


    private static final String db_name = "AnalyticsDB";
    /**
     * onUpgrade only logs, so raising this number leaves existing tables with their current
     * schema.
     */
    private static final int db_version = 3;
    public static final String table_analytics = "table_analytics";

    /**
     * Created with the same columns as table_analytics. Within this class it is only created and
     * never read or written.
     */
    public static final String table_analytics_unfinish = "table_analytics_unfinish";

    public static final String SESSION_ID = "session_id";
    public static final String EVENT_ID = "event_id";
    public static final String IDENTITY_CODE = "identity_code";
    public static final String TARGET = "target";
    public static final String EXTRA = "extra";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String CATEGORY = "category";
    public static final String ID = "id";

    /**
     * Order matters: queryTable looks up columns by position in this list, so index 0 must stay
     * session_id and index 7 must stay category.
     */
    private static final List<String> columnNames = new ArrayList<>();

    static {
        columnNames.add(SESSION_ID);
        columnNames.add(EVENT_ID);
        columnNames.add(IDENTITY_CODE);
        columnNames.add(TARGET);
        columnNames.add(EXTRA);
        columnNames.add(BEGIN_TIME);
        columnNames.add(END_TIME);
        columnNames.add(CATEGORY);
    }


    /**
     * Private, so instances are only obtained through getInstance.
     */
    private AnalyticsDbHelper(Context context) {
        this(context, db_name, null, db_version);
    }

    private AnalyticsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AnalyticsDbHelper instance;

    /**
     * The context is used only on the first call. Later calls return the existing helper and
     * ignore their argument.
     */
    public static AnalyticsDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsDbHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the version change; no table is altered, dropped or recreated.
        Logger.debug(context, db_name, "数据库版本更新:" + oldVersion + "->" + newVersion);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so both tables are built once per
        // install or after deleteDatabase.
        createTables(db);

    }

    /**
     * Builds the same column list twice, under the labels engines and flies, once for each table
     * name. Every text column defaults to an empty string and both time columns default to 0, so
     * inserts may leave any column out.
     */
    private void createTables(SQLiteDatabase db) {
        engines:
        {
            StringBuilder strBuilder = new StringBuilder();

            strBuilder.append("create table ");
            strBuilder.append(table_analytics);
            strBuilder.append("(");
            // The id column comes first, which is why queryTable's debug dump reads column 0 with
            // getInt.
            strBuilder.append("id integer primary key autoincrement,");
            strBuilder.append(SESSION_ID + " varchar(50) not null default '',");
            strBuilder.append(EVENT_ID + " varchar(36) not null default '',");
            strBuilder.append(IDENTITY_CODE + " varchar(50) not null default '',");
            strBuilder.append(TARGET + " varchar(255) not null default '',");
            strBuilder.append(EXTRA + " varchar(255) not null default '',");
            // Times are stored as integers; rows inserted without a time read back as 0 through
            // getLong.
            strBuilder.append(BEGIN_TIME + " integer not null default '0',");
            strBuilder.append(END_TIME + " integer not null default '0',");
            strBuilder.append(CATEGORY + " varchar(32) not null default '');");
            db.execSQL(strBuilder.toString());
        }

        flies:
        {
            StringBuilder strBuilder = new StringBuilder();

            strBuilder.append("create table ");
            strBuilder.append(table_analytics_unfinish);
            strBuilder.append("(");
            strBuilder.append("id integer primary key autoincrement,");
            strBuilder.append(SESSION_ID + " varchar(50) not null default '',");
            strBuilder.append(EVENT_ID + " varchar(36) not null default '',");
            strBuilder.append(IDENTITY_CODE + " varchar(50) not null default '',");
            strBuilder.append(TARGET + " varchar(255) not null default '',");
            strBuilder.append(EXTRA + " varchar(255) not null default '',");
            strBuilder.append(BEGIN_TIME + " integer not null default '0',");
            strBuilder.append(END_TIME + " integer not null default '0',");
            strBuilder.append(CATEGORY + " varchar(32) not null default '');");
            db.execSQL(strBuilder.toString());
        }
    }

    /**
     * Runs the whole read off the calling thread. It delivers exactly one of three outcomes to the
     * callback: a list on success, error 2 when the table has no rows, or error 1 when the query
     * itself throws.
     */
    private void queryTable(final String tableName, final Callback2<List<BaseSingleEntity>> callback) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Same monitor as deleteDatabase's synchronized(this), so a delete waits until a
                // running query finishes, and the other way round.
                synchronized (AnalyticsDbHelper.this) {
                    // session_start records are removed before reading the analytics table
                    if (table_analytics.equals(tableName)) {
                        try {
                            // Permanently removes session_start rows, so they never reach the
                            // callback. If this delete fails the error is only printed and the
                            // read still goes ahead.
                            String deleteSql = "delete from " + tableName + " where " + EVENT_ID + "='session_start';";
                            Logger.debug(context, db_name, "sql=" + deleteSql);
                            getWritableDatabase().execSQL(deleteSql);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    String queryAll = "select * from " + tableName + ";";

                    Cursor cursor = null;
                    try {
                        cursor = getReadableDatabase().rawQuery(queryAll, new String[]{});//查询并获得游标
                        Logger.debug(context, db_name, "sql=" + queryAll);

                        // getCount is read twice, here and in the next check; a null cursor is
                        // treated as zero rows.
                        Logger.debug(context, db_name, "getCount=" + (cursor != null ? cursor.getCount() : 0));

                        // A table with zero rows is reported as error 2 "empty data" rather than
                        // as a successful empty list.
                        if (cursor != null && cursor.getCount() > 0) {
                            List<BaseSingleEntity> list = new ArrayList<>();

                            // Column positions are resolved once, before the row loop, and reused
                            // for every row.
                            int idIndex = cursor.getColumnIndex(ID);
                            int sessionIdIndex = cursor.getColumnIndex(columnNames.get(0));
                            int eventIdIndex = cursor.getColumnIndex(columnNames.get(1));
                            int identity_codeIndex = cursor.getColumnIndex(columnNames.get(2));
                            int targetIndex = cursor.getColumnIndex(columnNames.get(3));
                            int extraIndex = cursor.getColumnIndex(columnNames.get(4));
                            int beginTimeIndex = cursor.getColumnIndex(columnNames.get(5));
                            int endTimeIndex = cursor.getColumnIndex(columnNames.get(6));
                            int categoryIndex = cursor.getColumnIndex(columnNames.get(7));

                            while (cursor.moveToNext()) {
                                // Each row has its own try, so a row that throws is logged and
                                // skipped while the remaining rows are still read.
                                try {
                                    int id = cursor.getInt(idIndex);
                                    String sessionId = cursor.getString(sessionIdIndex);
                                    String eventId = cursor.getString(eventIdIndex);
                                    String identity_code = cursor.getString(identity_codeIndex);
                                    String target = cursor.getString(targetIndex);
                                    String extra = cursor.getString(extraIndex);
                                    long beginTime = cursor.getLong(beginTimeIndex);
                                    String category = cursor.getString(categoryIndex);

                                    {
                                        // Builds a debug string of every column as name=value, for
                                        // example "id=5,session_id=abc,...", and logs it for each
                                        // row.
                                        String record = "";
                                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                                            if (i == 0) {
                                                record += cursor.getColumnName(i) + "=" + cursor.getInt(i) + ",";
                                            } else {
                                                record += cursor.getColumnName(i) + "=" + cursor.getString(i) + ",";
                                            }
                                        }
                                        Logger.debug(context, db_name, "record:" + record);
                                    }

                                    // A category saved as the literal text "null" is turned back
                                    // into a real null before it reaches the entity.
                                    if (TextUtils.equals("null", category)) {
                                        category = null;
                                    }
                                    // Rows stored with the empty default take the session id and
                                    // identity code held in ConstantParam at read time, not those
                                    // from when the row was written.
                                    if (TextUtils.isEmpty(sessionId)) {
                                        sessionId = ConstantParam.sessionId;
                                    }
                                    if (TextUtils.isEmpty(identity_code)) {
                                        identity_code = ConstantParam.identityCode;
                                    }
                                    // A missing or malformed extra column, such as the empty
                                    // default '', ends up as an empty object. Every opt lookup
                                    // below then falls back to its default; for example, a
                                    // page_view with extra "" gets duration 0.
                                    JSONObject extraJo;
                                    try {
                                        extraJo = new JSONObject(extra);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        extraJo = new JSONObject();
                                    }
                                    BaseSingleEntity entity = null;
                                    // The event_id decides the entity subclass and which keys are
                                    // read from the extra JSON. A page_view row with extra
                                    // {"duration":1500} and end_time 9000 gives duration 1500 and
                                    // end time 9000.
                                    switch (eventId) {
                                        case "login_user":
                                            entity = new LoginEntity();
                                            ((LoginEntity) entity).setTarget(target);
                                            break;
                                        case "reg_user":
                                            entity = new RegisterEntity();
                                            ((RegisterEntity) entity).setTarget(target);
                                            ((RegisterEntity) entity).setSource(
                                                    extraJo.optString("source", ""));
                                            break;
                                        // Only page_view reads end_time; for other events that
                                        // column is ignored.
                                        case "page_view":
                                            entity = new PageViewEntity();
                                            ((PageViewEntity) entity).setTarget(target);

                                            ((PageViewEntity) entity).setDuration(
                                                    extraJo.optLong("duration", 0L));

                                            ((PageViewEntity) entity).setEndTime(cursor.getLong(endTimeIndex));
                                            break;
                                        // The amount is kept as a string, defaulting to "0" when
                                        // the key is absent.
                                        case "in_app_purchase":
                                            entity = new PurchaseEntity();
                                            ((PurchaseEntity) entity).setTarget(target);
                                            ((PurchaseEntity) entity).setUserId(
                                                    extraJo.optString("userId", ""));
                                            ((PurchaseEntity) entity).setPurchaseType(
                                                    extraJo.optString("purchaseType", ""));
                                            ((PurchaseEntity) entity).setAmount(
                                                    extraJo.optString("amount", "0"));
                                            break;
                                        // errorType defaults to 2 and logLevel to 0.
                                        // optString("extSdk") without a default yields an empty
                                        // string when the key is missing.
                                        case "error":
                                            entity = new ExceptionEntity();
                                            ((ExceptionEntity) entity).setTarget(target);
                                            ((ExceptionEntity) entity).setErrorType(
                                                    extraJo.optInt("errorType", 2));
                                            ((ExceptionEntity) entity).setExceptionInfo(
                                                    extraJo.optString("extSdk"));
                                            ((ExceptionEntity) entity).setLogLevel(
                                                    extraJo.optInt("logLevel", 0));
                                            break;
                                        case "advanced_event":
                                            entity = new CustomEntity();
                                            ((CustomEntity) entity).setTarget(target);
                                            ((CustomEntity) entity).setEventName(
                                                    extraJo.optString("eventName", ""));
                                            break;
                                        // An unknown event_id leaves entity null, so the row is
                                        // logged and left out of the result.
                                        default:
                                            break;
                                    }


                                    // These fields are common to every subclass, so they are set
                                    // once after the switch. The app id comes from ConstantParam
                                    // rather than from the row.
                                    if (entity != null) {
                                        entity.setId(id);
                                        entity.setEventId(eventId);
                                        entity.setSessionId(sessionId);
                                        entity.setIdentityCode(identity_code);
                                        entity.setBeginTime(beginTime);
                                        entity.setAppId(ConstantParam.app_id);
                                        entity.setCategory(category);
                                        // Reads a nested "extra" key inside the extra column's
                                        // JSON, defaulting to "{}", so the entity's extra is not
                                        // the whole column.
                                        entity.setExtra(extraJo.optString("extra", "{}"));
                                        entity.setExtSid(extraJo.optString("extSid", ""));
                                        list.add(entity);

                                        Logger.debug(context, db_name, "add entity eventId=" + eventId);
                                    } else {
                                        Logger.debug(context, db_name, "entity is null, eventId=" + eventId);
                                    }
                                } catch (Exception e) {
                                    Logger.error(context, db_name, e.getMessage());
                                    e.printStackTrace();
                                }

                            }


                            // Success is reported even if every row was skipped. Three rows with
                            // unknown event ids give onSuccess with an empty list.
                            notifySuccess(list);
                        } else {
                            notifyError(2, "empty data");
                        }
                    } catch (Exception e) {
                        // Covers failures in opening or querying the database. Such a failure
                        // becomes error 1 carrying the exception message, which may be null.
                        Logger.error(context, db_name, e.getMessage());
                        e.printStackTrace();
                        notifyError(1, e.getMessage());
                    } finally {
                        // Closes the cursor on every path, including after an error or the
                        // empty-table case, before the lock is released.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

            }

            // Posts the result through runOnUiThread, so the callback runs after the worker has
            // released the lock. A null callback drops the result silently.
            private void notifySuccess(final List<BaseSingleEntity> entities) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(entities);
                        }
                    }
                });
            }

            // Error codes used here are 1 for a query exception and 2 for an empty table.
            private void notifyError(final int errorCode, final String message) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(errorCode, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * The only public read path, and it always targets table_analytics, so the session_start
     * delete runs on every call.
     */
    public void queryAllEntities(Callback2<List<BaseSingleEntity>> callback) {
        queryTable(table_analytics, callback);
    }

    /**
     * Exactly one of the two methods is called per query, never both.
     */
    public interface Callback2<T> {
        void onSuccess(T result);

        void onError(int errorCode, String message);
    }

    /**
     * Checks only that the file is there; it does not open the database or trigger onCreate.
     */
    public boolean isDatabaseExists() {
        File file = context.getDatabasePath(db_name);
        return file.exists();
    }

    /**
     * Closes the helper's connection, then removes the file with its journal files; the removal is
     * skipped when the file is absent.
     */
    public void deleteDatabase() {
        // Holding the lock keeps a queued query from reopening the database between close and the
        // file removal.
        synchronized (this) {
            close();
            File file = context.getDatabasePath(db_name);
            if (file.exists()) {
                context.deleteDatabase(db_name);
            }
        }
    }
}
