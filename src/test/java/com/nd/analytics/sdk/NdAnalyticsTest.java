/*
 * Runs the analytics SDK end to end against a loopback server on localhost. Before each test the
 * SDK's static state is reset by reflection, and setting up its content provider starts the SDK,
 * which reads the app id and channel from the manifest. init then waits for a session id and a
 * first finished upload. Events are written to EventDatabase by type and leave it once an upload
 * succeeds. User and session events go at once, custom and standard events wait for three stored,
 * and log and error rows are sent here through quickUpload. The server's accepted list, matched by
 * eventId, shows what arrived.
 */
package com.nd.analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.analytics.callback.EventDatabase;
import com.nd.analytics.common.utils.ServerTime;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.model.entity.ExceptionEntity;
import com.nd.analytics.provider.NdAnalyticProvider;
import com.nd.analytics.sdk.config.AnalyConfig;
import com.nd.analytics.sdk.core.AnalyticsManager;
import com.nd.analytics.sdk.core.AnalyticsSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import loopback.AnalyticsServer;

/**
 * The analytics jobs against the loopback analytics server: the provider starts the SDK from the
 * manifest's meta-data, init opens a session, events are stored and leave the table once the server
 * has them.
 */
@RunWith(RobolectricTestRunner.class)
public class NdAnalyticsTest {
    private Application app;
    /**
     * Saved before each test and put back after it, so the SDK's crash handler does not outlive
     * the test.
     */
    private Thread.UncaughtExceptionHandler appHandler;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AnalyticsServer.start();
        // Cleared so that only this test's uploads are seen.
        AnalyticsServer.accepted.clear();
        // The SDK keeps its state in statics for the process; each test is a fresh process start.
        setStatic(AnalyticsSdk.class, "initialized", false);
        // With the singleton nulled, getInstance builds a fresh manager with fresh upload flags.
        setStatic(AnalyticsManager.class, "instance", null);
        // Lets the provider setup below start the SDK again.
        setStatic(NdAnalyticProvider.class, "hasInited", false);
        ConstantParam.sessionId = null;
        ConstantParam.identityCode = null;
        // Entries left by an earlier test would otherwise keep blocking uploads of that kind.
        ConstantParam.forbidMap.clear();
        // The SDK's crash handler then has no earlier handler to hand the crash on to.
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Comes last, after every reset, because setting up the provider starts the SDK.
        Robolectric.setupContentProvider(NdAnalyticProvider.class);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    /** NdAnalytics.init with the loopback server as API domain; returns once the first upload is done. */
    private void init() throws Exception {
        AnalyConfig config = new AnalyConfig();
        config.setApiDomain("localhost:" + AnalyticsServer.PORT);
        // Three stored custom or standard events trigger one batch upload; the trigger test
        // depends on this number.
        config.setMaxOfTriggerUpload(3);
        NdAnalytics.init(app, config);
        // Both a session id and the manager's uploadRunnable must exist before events can go up
        // with a session.
        await(() -> !TextUtils.isEmpty(ConstantParam.sessionId) && getField(AnalyticsManager.getInstance(), "uploadRunnable") != null);
        // Waits for the first upload to end, so each test starts with no upload running.
        awaitUploads();
    }

    @Test
    public void initOpensSessionWithManifestSettings() throws Exception {
        // Read before init: the provider set up in startSdk already took these from the manifest
        // meta-data.
        assertEquals("loopback_app", ConstantParam.app_id);
        assertEquals("mi", ConstantParam.channel);
        init();
        assertFalse(TextUtils.isEmpty(ConstantParam.identityCode));
        // Server time within 5 s of local seconds shows that the time was taken from the server's
        // reply.
        assertTrue(Math.abs(ServerTime.getServerTime() - System.currentTimeMillis() / 1000) < 5);
    }

    @Test
    public void eventsRecordedBeforeTheSessionGoUpWithItAfterInit() throws Exception {
        NdAnalytics.customiseEvent(app, "c0", "early", "label", "{}");
        // The event is stored even though no session exists yet.
        assertEquals(1, stored("common_event").size());
        init();
        await(() -> stored("common_event").isEmpty());
        // The early event goes up under the session opened later, not without one.
        assertEquals(ConstantParam.sessionId, events("advanced_event").get(0).getString("sessionId"));
    }

    @Test
    public void userEventsGoUpAtOnceAndLeaveTheTable() throws Exception {
        init();
        NdAnalytics.loginEvent(app, "u1", "phone", "{}");
        NdAnalytics.registerEvent(app, "u2", 1, "mail", "{}");
        NdAnalytics.purchaseEvent(app, "order9", "gem", "gems", "2", "6.00", "{}");
        // Three user events, each sent on its own, with nothing left in the table.
        await(() -> events("login_user").size() + events("reg_user").size() + events("in_app_purchase").size() == 3
                && stored("common_event").isEmpty());
        assertEquals("u1", events("login_user").get(0).getString("userId"));
        assertEquals("u2", events("reg_user").get(0).getString("userId"));
        assertEquals("order9", events("in_app_purchase").get(0).getString("orderId"));
    }

    @Test
    public void customEventsWaitUntilTheTriggerCountThenGoInOneBatch() throws Exception {
        init();
        NdAnalytics.customiseEvent(app, "c1", "first", "label", "{}");
        NdAnalytics.standardEvent(app, "s1", "second", "label", "{}", "v");
        // Two events are below the trigger count of 3, so once uploads settle both stay stored and
        // the server has nothing.
        awaitUploads();
        assertEquals(2, stored("common_event").size());
        assertTrue(AnalyticsServer.accepted.isEmpty());
        // The third event reaches the count and all three go in one batch: two custom events as
        // advanced_event and the standard one as standard_event.
        NdAnalytics.customiseEvent(app, "c2", "third", "label", "{}");
        await(() -> stored("common_event").isEmpty());
        assertEquals(2, events("advanced_event").size());
        assertEquals("s1", events("standard_event").get(0).getString("eventCode"));
    }

    @Test
    public void failedUploadKeepsEventsAndForbiddenUploadDropsThem() throws Exception {
        init();
        String id = ConstantParam.app_id;
        String key = ConstantParam.app_key;
        try {
            // The server does not know this app id. Its forbidden answer drops the stored event
            // and marks "event" uploads as forbidden.
            ConstantParam.app_id = "unregistered_app";
            NdAnalytics.customiseEvent(app, "c1", "forbidden", "label", "{}");
            upload("common_event");
            await(() -> stored("common_event").isEmpty());
            assertEquals(Boolean.TRUE, ConstantParam.forbidMap.get("event"));

            // Cleared so that the forbidden flag does not block the next upload.
            ConstantParam.forbidMap.clear();
            ConstantParam.app_id = id;
            // A wrong key makes the upload fail without a forbidden answer, so the event stays
            // stored for a retry.
            ConstantParam.app_key = "not the registered key";
            NdAnalytics.customiseEvent(app, "c2", "kept", "label", "{}");
            upload("common_event");
            assertEquals(1, stored("common_event").size());
            assertTrue(AnalyticsServer.accepted.isEmpty());
        } finally {
            // Restored even when an assertion fails, because these statics outlive the test.
            ConstantParam.app_id = id;
            ConstantParam.app_key = key;
        }
    }

    @Test
    public void uncaughtExceptionIsStoredWithItsTraceAndUploaded() throws Exception {
        init();
        // Calls the SDK's installed handler directly. startSdk left no earlier handler for it to
        // pass the crash to, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        List<BaseSingleEntity> errors = stored("error");
        assertEquals(1, errors.size());
        // The stack trace goes to a separate file, whose path the stored entity holds.
        File trace = new File(((ExceptionEntity) errors.get(0)).getFilePath());
        assertTrue(trace.exists());
        upload("error");
        await(() -> stored("error").isEmpty());
        assertTrue(events("error").get(0).getString("detail").contains("boom"));
        // The trace file is deleted once its content has been sent.
        assertFalse(trace.exists());
    }

    @Test
    public void logEventsGoUpInTheLogBatch() throws Exception {
        init();
        // Log events go into their own table and, after uploads settle, stay there until a
        // quickUpload of log_event.
        NdAnalytics.logEvent(app, "sdk_request", "request", "", "{}", "net", false);
        awaitUploads();
        assertEquals(1, stored("log_event").size());
        upload("log_event");
        await(() -> stored("log_event").isEmpty());
        assertEquals("sdk_request", events("log_event").get(0).getString("eventCode"));
    }

    @Test
    public void heartbeatGoesStraightToTheServer() throws Exception {
        init();
        NdAnalytics.startHeart(app, "lobby");
        // The heartbeat is not stored; it reaches the server as an event with a heartTime field.
        await(() -> AnalyticsServer.accepted.stream().anyMatch(e -> e.has("heartTime")));
        // Stopped so the heartbeat does not keep sending into later tests.
        NdAnalytics.stopHeartImm(app);
    }

    @Test
    public void activityPagesAndSessionAreRecordedAutomatically() throws Exception {
        init();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The session events go up at once, before the user leaves the page; the page view waits in the table.
        await(() -> stored("common_event").isEmpty());
        // Pausing and stopping end the page and the session; the end-session event goes at once
        // while the page view stays stored.
        activity.pause().stop();
        // At least the start and end session events must have arrived, with exactly one page view
        // still stored.
        await(() -> events("standard_event").size() >= 2 && stored("common_event").size() == 1);
        upload("common_event");
        await(() -> stored("common_event").isEmpty());
        // The page name is the activity's simple class name.
        assertEquals("Activity", events("page_view").get(0).getString("pageName"));
        List<String> codes = new ArrayList<>();
        for (JSONObject event : events("standard_event")) {
            codes.add(event.getString("eventCode"));
        }
        assertTrue(codes.toString(), codes.contains("sdk_start_session") && codes.contains("sdk_end_session"));
    }

    private List<BaseSingleEntity> stored(String type) {
        return EventDatabase.getInstance(app).getEvents(type);
    }

    /**
     * Filters the server's accepted list by eventId. It locks the list because uploads can add to
     * it from other threads.
     */
    private static List<JSONObject> events(String eventId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (AnalyticsServer.accepted) {
            for (JSONObject event : AnalyticsServer.accepted) {
                if (eventId.equals(event.optString("eventId"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /** Uploads the stored events of one type, as the SDK does at its trigger count. */
    private void upload(String type) throws Exception {
        awaitUploads();
        AnalyticsManager.getInstance().quickUpload(app, type);
        awaitUploads();
    }

    private void awaitUploads() throws Exception {
        // Reads the manager's private uploading flag; the unboxing cast needs it to be a non-null
        // Boolean.
        await(() -> !(Boolean) getField(AnalyticsManager.getInstance(), "uploading"));
    }

    /**
     * Polls for up to 10 s. Each round idles the main looper by 10 ms, checks, then sleeps 20 ms
     * so worker threads can run.
     */
    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Looks only at fields declared on the object's exact class; any reflection failure becomes an
     * IllegalStateException.
     */
    private static Object getField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
