/*
 * Central coordinator of the analytics SDK, shared process-wide through a lazily created
 * singleton. It turns page, login, register, purchase, custom, log, crash and heartbeat calls into
 * event tasks, and sendEvent decides whether each is uploaded at once or handed to the task's own
 * sendEvent. init copies config values into the shared PostPolicy and sends an init request;
 * success drains stored events and clears the retry backoff, while failure posts a delayed retry.
 * The upload, retry and heartbeat timers all share one main-looper Handler. Stored events are
 * drained on a background thread in three categories and size-limited batches, with the uploading
 * flag keeping drains from overlapping.
 */
package com.nd.analytics.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.analytics.callback.EventDatabase;
import com.nd.analytics.common.response.ResponseListener;
import com.nd.analytics.common.utils.ServerTime;
import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.analytics.common.utils.ThreadUtils;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.common.utils.device.AppInfoUtils;
import com.nd.analytics.common.utils.device.DeviceNetworkUtils;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.event.AdvancedEventTask;
import com.nd.analytics.model.event.BaseEvent;
import com.nd.analytics.model.event.BatchError;
import com.nd.analytics.model.event.BatchEvent;
import com.nd.analytics.model.event.BatchUploadTask;
import com.nd.analytics.model.event.ErrorLogTask;
import com.nd.analytics.model.event.HeartbeatTask;
import com.nd.analytics.model.event.InitTask;
import com.nd.analytics.model.event.LogTask;
import com.nd.analytics.model.event.LoginTask;
import com.nd.analytics.model.event.PageViewTask;
import com.nd.analytics.model.event.PurchaseTask;
import com.nd.analytics.model.event.RegisterTask;
import com.nd.analytics.model.event.StandardEventTask;
import com.nd.analytics.model.entity.BaseEntity;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.model.entity.CustomEntity;
import com.nd.analytics.sdk.config.AnalyConfig;
import com.nd.analytics.sdk.config.PostPolicy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Created by getInstance; shouldUploadNow reads the policy through this field rather than
     * through this.
     */
    private static AnalyticsManager instance = null;
    /**
     * Backoff delays in seconds for re-sending init, indexed by retryCount: the first failure
     * waits 60 s and the sixth waits 1800 s. After six straight failures nothing more is posted
     * until cancelRetry resets the count.
     */
    private static final int[] retryIntervals = new int[] { 60, 120, 300, 600, 900, 1800 };
    /**
     * Set in init from the configured external version, or from the host app's version name when
     * that is empty; passed to the init and error-log tasks.
     */
    private String sdkVersion;
    /**
     * Raw JSON text from the config; initServer parses it and adds finger_device, while lifecycle
     * events pass it on unchanged.
     */
    private String extra;
    private String externalSessionId;
    /**
     * Null until init runs, so scheduleUpload and sleepBetweenBatches depend on init having been
     * called first.
     */
    private PostPolicy policy;
    /**
     * One main-looper Handler shared by all timers, created by whichever scheduler runs first.
     */
    private Handler handler;
    /**
     * Built once and reused, so removeCallbacks can always find the pending instance and cancel
     * it.
     */
    private Runnable uploadRunnable;
    private Runnable retryRunnable;
    /**
     * Number of retries posted since the last success; it selects the next delay in
     * retryIntervals.
     */
    private int retryCount;
    /**
     * Stops a second startHeartbeat from starting a parallel loop.
     */
    private boolean heartbeatRunning;
    private Runnable heartRunnable;
    /**
     * Start time per page name. A later start for the same name overwrites the earlier one, and
     * entries are never removed here.
     */
    private Map<String, Long> pageStartTimes;
    /**
     * The last heartbeat extra and the last standard-event code, which buildExtraJson merges into
     * heartbeat payloads.
     */
    private String pageExtra;
    private String eventCode;
    /**
     * True while a drain runs; it is read and written only through the synchronized accessors
     * below.
     */
    private boolean uploading;

    private synchronized boolean isUploading() {
        return uploading;
    }

    private synchronized void setUploading(boolean flag) {
        uploading = flag;
    }

    /**
     * Double-checked creation: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static AnalyticsManager getInstance() {

        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;

    }

    /**
     * Posts the shared retryRunnable after the delay for the current count and then advances it.
     * For example, after two failures retryCount is 2, so the next attempt waits 300 s. The
     * runnable is built once, so it keeps the context and finger from the first call.
     */
    private synchronized void scheduleRetry(final Context context, final String finger) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (retryRunnable == null) {
            retryRunnable = new Runnable() {

                @Override
                public void run() {
                    initServer(context, finger, new ResponseListener() {

                        @Override
                        public void onResult(String state, String stateMsg) {
                            Logger.debug(context, "NdAnalytics", "init again>>onSuccess::state=" + state + ";stateMsg=" + stateMsg);
                        }

                        @Override
                        public void onError(int httpCode, Exception e){
                            Logger.error(context, "NdAnalytics", "init again>>onFailed::errorCode=" + httpCode + ";e=" + e);
                        }
                    });
                }
            };
        }
        // Removing first keeps at most one retry pending, so overlapping failures do not stack
        // attempts.
        handler.removeCallbacks(retryRunnable);
        // Once all six delays are used, the method only cancels and posts nothing.
        if (retryCount < retryIntervals.length) {
            handler.postDelayed(retryRunnable, retryIntervals[retryCount] * 1000);
            retryCount++;
        }
    }

    /**
     * Called on init success, so a later failure starts the backoff again at 60 s.
     */
    private void cancelRetry() {
        retryCount = 0;
        if (handler != null && retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    /**
     * Re-arms the timed drain by cancelling any pending one and posting a new one after
     * policy.getTimeInterval() seconds; an interval of 30 posts after 30000 ms. finishUpload calls
     * this after each drain under the DEFAULT, INTERVAL and IMMEDIATELY policies, which keeps the
     * cycle going.
     */
    public synchronized void scheduleUpload(final Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (uploadRunnable == null) {
            uploadRunnable = new Runnable() {

                @Override
                public void run() {
                    uploadEvents(context,null);
                }
            };
        }
        handler.removeCallbacks(uploadRunnable);
        handler.postDelayed(uploadRunnable, policy.getTimeInterval() * 1000);
    }

    private void cancelUpload() {
        if (handler != null && uploadRunnable != null) {
            handler.removeCallbacks(uploadRunnable);
        }
    }

    /**
     * Drains one category now when eventType is common_event, error or log_event, or all three
     * when it is null. With no session id it returns before cancelling, so any pending timed drain
     * stays scheduled.
     */
    public void quickUpload(Context context,String eventType) {
        //如果session_id 还没拿到，不上报任何数据
        if (TextUtils.isEmpty(ConstantParam.sessionId)) {
            return;
        }
        Logger.debug(context, "NdAnalytics", "quickUploadEvent");
        // The timed drain is cancelled here; finishUpload re-arms it later according to the
        // policy.
        cancelUpload();
        uploadEvents(context,eventType);
    }

    /**
     * Config values of zero or less leave the policy's own values untouched. For example, a config
     * time interval of 0 keeps the policy's interval, while 30 replaces it.
     */
    void init(final Context context, AnalyConfig config,final String finger) {

        if (config == null) {
            Logger.error(context, "NdAnalytics", "init>>error:config is null");
            return;
        }

        Logger.debug(context, "NdAnalytics", "init>>version=2.3.1");

        if (TextUtils.isEmpty(config.getExternalSdkVersion())){
            sdkVersion = AppInfoUtils.getVersionName(context);
        }else{
            sdkVersion = config.getExternalSdkVersion();
        }

        externalSessionId = config.getExternalSdkSessionId();
        // The setters below act on the object returned by getPolicy, which dispatchEvent and
        // shouldUploadNow later compare by identity with PostPolicy constants.
        policy = config.getPolicy();
        if (config.getTimeInterval() > 0) {
            policy.setTimeInterval(config.getTimeInterval());
        }
        if (config.getUploadEventSize() > 0) {
            policy.setUploadEventSize(config.getUploadEventSize());
        }
        if (config.getMaxOfTriggerUpload() > 0) {
            policy.setMaxOfTriggerUpload(config.getMaxOfTriggerUpload());
        }

        if (config.getWaitTimeInBatch() > 0) {
            policy.setWaitTimeInBatch(config.getWaitTimeInBatch());
        }

        extra = config.getExtra();
        // A fresh init restarts the backoff at its first delay.
        retryCount = 0;
        initServer(context, finger, new ResponseListener() {

            @Override
            public void onResult(String state, String stateMsg) {
                Logger.debug(context, "NdAnalytics", "init>>onSuccess::state=" + state + ";stateMsg=" + stateMsg);
            }

            @Override
            public void onError(int httpCode,Exception e){
                e.printStackTrace();
                Logger.error(context, "NdAnalytics", "init>>onFailed::errorCode=" + httpCode+";e="+e);
            }
        });
    }

    /**
     * 注册进程生命周期的回调函数
     * 1.在后台时唤醒 2.打开某个页面 3.切后台
     */
    void registerCallbacks(final Context context) {
        // Resolves the Application from an Activity, Service or Application context, or else from
        // the application context. If that is not an Application it throws, so a plain
        // non-component context is rejected.
        Application application;
        if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else if (context instanceof Service) {
            application = ((Service) context).getApplication();
        } else if (context instanceof Application) {
            application = (Application) context;
        } else {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                application = (Application) appContext;
            } else {
                throw new RuntimeException("should pass an Application/Activity/Service context");
            }
        }
        // Each call adds a new tracker with its own counters and wraps the current default handler
        // again, so repeated calls would report each lifecycle event and crash once per call.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        // The previous handler is captured before it is replaced, so each crash still reaches it
        // after the error task is sent.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The task is sent directly rather than through sendEvent, so the forbid and
                // configuration checks there are not applied to crashes caught here.
                ErrorLogTask errorLogEvent = new ErrorLogTask(context, ex, 1, 1, sdkVersion, "crash", extra);
                errorLogEvent.sendEvent();
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * 向服务器发送初始化
     */
    private void initServer(final Context context, final String finger, final ResponseListener listener) {
        // Without a network it fails at once with code -2 and posts no retry, because only the
        // InitTask error callback calls scheduleRetry.
        if (DeviceNetworkUtils.isNetworkAvailable(context)) {
            JSONObject json = null;
            try {
                json = new JSONObject(extra);
            } catch (Exception e) {
                Logger.warn(context, "NdAnalytics", "Statistics sdk init method extra json is invalid");
            }
            // An extra that is null or not valid JSON leaves json null, and the fallback empty
            // object still lets finger_device be added.
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put("finger_device", finger);
            } catch (Exception e) {
                e.printStackTrace();
            }
            InitTask initEvent = new InitTask(context, ConstantParam.device_type, sdkVersion, externalSessionId, json.toString());
            initEvent.setListener(new ResponseListener() {

                @Override
                public void onResult(String state, String stateMsg) {
                    // On success, stored events are drained first, then the backoff is cleared,
                    // and only then is the caller told.
                    uploadEvents(context,null);
                    cancelRetry();
                    listener.onResult(state, stateMsg);
                }

                @Override
                public void onError(int httpCode, Exception e){
                    // The caller is told first, then the next backoff delay is posted.
                    listener.onError(httpCode,e);
                    scheduleRetry(context, finger);
                }
            });
            initEvent.retry();
        } else {
            listener.onError(-2, new RuntimeException("无网络连接"));
        }
    }

    /**
     * Common gate for every record method. Events whose forbid key is blocked are dropped, and
     * nothing happens unless the SDK reports itself configured. With no session id yet, the event
     * goes to its own sendEvent; otherwise dispatchEvent chooses between upload and sendEvent.
     */
    private void sendEvent(Context context, BaseEvent event, boolean quickUpload) {
        String checkInfo = "";

        // The custom-entity code is read only for the debug log lines.
        BaseEntity baseEntity = event.getEntity();
        if (baseEntity != null) {
            if (baseEntity instanceof CustomEntity) {
                CustomEntity customEntity = (CustomEntity) baseEntity;
                checkInfo = customEntity.getEventCode();
                Logger.debug(context, "NdAnalytics", "event code:" + checkInfo + "####check:" + AnalyticsSdk.isConfigured());
            }
        }

        if (AnalyticsSdk.isForbidden(event.getForbidKey())) {
            Logger.debug(context, "NdAnalytics", "forbid to upload  data eventType=" + event.getForbidKey());
            return;
        }
        if (AnalyticsSdk.isConfigured()) {
            Logger.debug(context, "NdAnalytics", "event code:" + checkInfo + "####sessionId:" + ConstantParam.sessionId);
            if (TextUtils.isEmpty(ConstantParam.sessionId)) {
                event.sendEvent();
            } else {
                dispatchEvent(event, quickUpload);
            }
        } else {
            Logger.error(context, "NdAnalytics", "统计sdk未初始化或配置有误，不上报");
        }
    }

    /**
     * Uploads the single event at once when a session exists and either the caller asked for quick
     * upload or the policy is IMMEDIATELY; otherwise it falls back to the event's sendEvent. For
     * example, a page view sent with quickUpload false under the INTERVAL policy goes to
     * sendEvent.
     */
    private void dispatchEvent(BaseEvent event, boolean quickUpload) {
        if (!TextUtils.isEmpty(ConstantParam.sessionId) && quickUpload) {
            event.upload();
        } else if (!TextUtils.isEmpty(ConstantParam.sessionId) && policy == PostPolicy.IMMEDIATELY) {
            event.upload();
        } else {
            event.sendEvent();
        }
    }

    /**
     * 记录当前打开页面的开始启动时间
     */
    void recordPageStart(final Context context, String page, String referPage, String externalSessionId, String extra) {
        // Only page and the server time are stored; referPage, the session id and extra are not
        // used here.
        if (pageStartTimes == null) {
            pageStartTimes = new HashMap<>();
        }
        long startTime = ServerTime.getServerTime();
        pageStartTimes.put(page, startTime);
    }

    /**
     * 记录当前页面打开的时间
     */
    void recordPageEnd(Context context, String page, String referPage, String externalSessionId, String extra) {
        // Creating the map here too means an end with no start at all reaches the logged error
        // instead of failing on null.
        if (pageStartTimes == null) {
            pageStartTimes = new HashMap<>();
        }
        Long startTime = pageStartTimes.get(page);
        // A missing or zero start means no matching start was recorded, so no page view is sent.
        // The start entry is kept, so a second end for the same page sends another page view with
        // the same start.
        if (startTime != null && startTime != 0) {
            PageViewTask pageViewEvent = new PageViewTask(context, page, startTime, referPage, externalSessionId, extra);
            sendEvent(context, pageViewEvent, false);
        } else {
            Logger.error(context, "NdAnalytics", "调用NdAnalytics.onPause前先调用调用NdAnalytics.onResume, page:" + page);
        }
    }

    /**
     * 用户登录
     */
    void recordPageView(Context context, String userId, String userName, String externalSessionId, String extra) {
        // Builds a LoginTask and passes quickUpload true, so once a session exists the event
        // bypasses the policy and is uploaded at once.
        LoginTask loginEvent = new LoginTask(context, userId, userName, externalSessionId, extra);
        sendEvent(context, loginEvent, true);
    }

    /**
     * 用户注册
     */
    void recordClick(Context context, String userId, String userName, String email, String phone, String gender) {
        // Builds a RegisterTask with quickUpload true, following the same immediate path as the
        // login event.
        RegisterTask customEvent = new RegisterTask(context, userId, userName, email, phone, gender);
        sendEvent(context, customEvent, true);
    }

    /**
     * 用户支付
     */
    void recordTrackEvent(Context context, String userId, String orderId, String amount, String purchaseType, String category,
                          String externalSessionId, String extra) {
        // Builds a PurchaseTask with quickUpload true, so with a session it is uploaded without
        // waiting for a batch.
        PurchaseTask purchaseEvent = new PurchaseTask(context, userId, orderId, amount, purchaseType, category, externalSessionId, extra);
        sendEvent(context, purchaseEvent, true);
    }

    /**
     * 用户自定义事件
     */
    void recordCustomEvent(Context context, String eventcode, String event, String externalSessionId, String extra, String category, boolean quickUpload) {
        // Unlike the user events above, the caller decides whether this event takes the
        // quick-upload path.
        AdvancedEventTask advancedEvent = new AdvancedEventTask(context, eventcode, event, externalSessionId, extra, category);
        sendEvent(context, advancedEvent, quickUpload);
    }

    /**
     * @param context         上下文
     * @param eventcode       事件code
     * @param event           事件名称
     * @param externalSessionId 外部提供的SessionId
     * @param extra           自定义的json参数
     * @param category        事件类别
     * @param quickUpload     是否快速上报
     */
    void recordViewEvent(Context context, String eventcode, String event, String externalSessionId, String extra, String category, boolean quickUpload) {
        // Remembers the code so that later heartbeats carry the most recent standard event code
        // through buildExtraJson; the lifecycle events also pass through here.
        eventCode = eventcode;
        StandardEventTask standardEvent = new StandardEventTask(context, eventcode, event, externalSessionId, extra, category);
        sendEvent(context, standardEvent, quickUpload);
    }

    /**
     * 统计崩溃错误
     */
    void recordCrash(Context context, Throwable throwable, int threadCount, int startCount, String startTime, String runTime) {
        // Goes through sendEvent with quickUpload false, so unlike the uncaught-exception path it
        // is subject to the forbid and configuration checks and to the policy.
        ErrorLogTask errorLogEvent = new ErrorLogTask(context, throwable, threadCount, startCount, sdkVersion, startTime, runTime);
        sendEvent(context, errorLogEvent, false);
    }

    /**
     * 记录日志类事件
     */
    void recordAction(Context context, String trigger, String type, String jfType, String module, String driveCount, boolean quickUpload) {
        // Builds a LogTask; stored log events are later drained under the log_event category.
        LogTask logEvent = new LogTask(context, trigger, type, jfType, module, driveCount);
        sendEvent(context, logEvent, quickUpload);
    }

    /**
     * If pageExtra parses as a JSON object, its fields are kept and eventCode is added; otherwise
     * the raw text is wrapped under extra. For example, pageExtra abc with code sdk_open gives
     * {"extra":"abc","eventCode":"sdk_open"}. An empty pageExtra fails to parse and yields only
     * eventCode, or {} when there is none.
     */
    private synchronized String buildExtraJson() {
        try {
            JSONObject json = new JSONObject(pageExtra);
            if (!TextUtils.isEmpty(eventCode)) {
                json.put("eventCode", eventCode);
            }
            return json.toString();
        } catch (Exception e) {
            try {
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(pageExtra)) {
                    json.put("extra", pageExtra);
                }
                if (!TextUtils.isEmpty(eventCode)) {
                    json.put("eventCode", eventCode);
                }
                return json.toString();
            } catch (Exception ecp) {
                return "{}";
            }
        }
    }

    /**
     * 开始心跳见时上报并 开启一个定时任务，定时发送心跳上报
     *
     * @param context
     */
    synchronized void startHeartbeat(final Context context, final String extra, final int interval) {
        // 若已经禁止心跳上报，则不需要再开启心跳上报机制
        if (AnalyticsSdk.isForbidden("heart")) {
            Logger.info(context, "NdAnalytics", "心跳上报已被禁止");
            heartbeatRunning = false;
            return;
        }
        // A second start while the loop runs is ignored, so the extra and interval from the first
        // call stay in effect until stopHeartbeat.
        if (heartbeatRunning) {
            Logger.info(context, "NdAnalytics", "心跳上报已经开始，不需要再调用了");
            return;
        }
        heartbeatRunning = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The runnable re-posts itself after each beat. It checks the forbid flag first, so a
        // heartbeat forbidden later stops the loop at its next tick.
        heartRunnable = new Runnable() {

            @Override
            public void run() {
                // 若心跳上报已被禁止，则停止心跳上报机制，以后不再执行心跳上报
                if (AnalyticsSdk.isForbidden("heart")) {
                    Logger.info(context, "NdAnalytics", "心跳上报已被禁止");
                    heartbeatRunning = false;
                    handler.removeCallbacks(this);
                    return;
                }
                sendHeartbeat(context, extra);
                // A non-positive interval falls back to ConstantParam.heart_interval; if that were
                // 60, an interval of 0 would post after 60000 ms.
                if (interval > 0) {
                    handler.postDelayed(this, interval * 1000);
                } else {
                    handler.postDelayed(this, ConstantParam.heart_interval * 1000);
                }
            }
        };
        // One beat is sent right away, and the loop starts one interval later.
        sendHeartbeat(context, extra);
        if (interval > 0) {
            handler.postDelayed(heartRunnable, interval * 1000);
        } else {
            handler.postDelayed(heartRunnable, ConstantParam.heart_interval * 1000);
        }
    }

    /**
     * 上报心跳
     *
     * @param context
     * @param extra
     */
    private void sendHeartbeat(Context context, String extra) {
        // Stores the extra, with null turned into empty, so restartHeartbeat can reuse it; the
        // beat is then sent with quick upload.
        this.pageExtra = extra == null ? "" : extra;
        HeartbeatTask heartbeatTask = new HeartbeatTask(context, buildExtraJson());
        sendEvent(context, heartbeatTask, true);
    }

    /**
     * 上报心跳
     *
     * @param context
     */
    void startDefaultHeartbeat(Context context) {
        // With an empty extra, buildExtraJson yields only the last event code.
        startHeartbeat(context, "", ConstantParam.heart_interval);
    }

    /**
     * 上报带数据的心跳
     *
     * @param context
     * @param extra
     */
    void startHeartbeatWithTag(Context context, String extra) {
        startHeartbeat(context, extra, ConstantParam.heart_interval);
    }

    /**
     * 停止自动上报心跳
     *
     * @param context
     */
    synchronized void stopHeartbeat(Context context) {
        // Clearing heartRunnable after its callbacks are removed lets the next startHeartbeat
        // build a fresh loop.
        if (!heartbeatRunning) {
            Logger.info(context, "NdAnalytics", "心跳已经停止");
            return;
        }
        heartbeatRunning = false;
        if (heartRunnable != null && handler != null) {
            handler.removeCallbacks(heartRunnable);
        }
        heartRunnable = null;
    }

    /**
     * 停止自动心跳，并再上报一次心跳
     */
    synchronized void restartHeartbeat(Context context) {
        // The final beat is sent even when no loop was running. It uses pageExtra as is rather
        // than buildExtraJson, so it carries no eventCode unless pageExtra already holds one.
        stopHeartbeat(context);
        HeartbeatTask heartbeatTask = new HeartbeatTask(context, pageExtra);
        sendEvent(context, heartbeatTask, true);
    }

    /**
     * Runs on the upload thread after each sent batch. A wait of 2 pauses for 2000 ms, and an
     * interruption is ignored so the drain carries on.
     */
    private void sleepBetweenBatches() {
        if (policy.getWaitTimeInBatch() > 0) {
            try {
                Thread.sleep(policy.getWaitTimeInBatch() * 1000);
            } catch (Exception e) {
                // Nothing to do
            }
        }
    }

    /**
     * Returns before setting the flag when there is no session, so no later drain is scheduled
     * from here. Inside the worker, every exit calls finishUpload, which may re-arm the timer and
     * then clears the flag.
     */
    private void uploadEvents(final Context context,final String eventType) {
        Logger.debug(context, "NdAnalytics", "uploadDbEvent->ConstantParam.sessionId=" + ConstantParam.sessionId + ";eventType=" + eventType);
        if (TextUtils.isEmpty(ConstantParam.sessionId)) {
            Logger.debug(context, "NdAnalytics", "uploadDbEvent no work for ConstantParam.sessionId is null");
            return;
        }
        // While a drain is running this call does nothing, and its eventType is not added to the
        // running drain.
        if (isUploading()){
            return;
        }
        setUploading(true);
        ThreadUtils.runOnSubThread(new Runnable() {

            @Override
            public void run() {
                // The network check runs on the worker thread, and finishUpload still runs, so the
                // timed cycle continues without a network.
                if (!DeviceNetworkUtils.isNetworkAvailable(context)) {
                    Logger.warn(context, "NdAnalytics", "无网络，uploadDbEvent暂不上报");
                    finishUpload(context);
                    return;
                }
                int uploadEventSize = getUploadEventSize();
                // 每次只上报uploadEventSize条，可以控制上报的数据的量
                if (eventType == null || "common_event".equals(eventType)) {
                    List<BaseSingleEntity> events = EventDatabase.getInstance(context).getEvents("common_event");
                    if (events != null && !events.isEmpty()) {
                        int total = events.size();
                        // Slices the stored list into batches of uploadEventSize. For example,
                        // with 45 events and a size of 20 the slices are 0–20, 20–40 and 40–45; at
                        // i=3 the start is 60, which is not below 45, so the loop ends.
                        for (int i = 0; total > i * uploadEventSize; i++) {
                            List<BaseSingleEntity> tmpEvents = events.subList(i * uploadEventSize, Math.min(i * uploadEventSize + uploadEventSize, total));
                            BatchEvent batchEvent = new BatchEvent(context, tmpEvents);
                            // A forbidden batch is passed to persist instead of being sent, and it
                            // skips the inter-batch sleep.
                            if (AnalyticsSdk.isForbidden(batchEvent.getForbidKey())) {
                                batchEvent.persist();
                                continue;
                            }
                            batchEvent.sendRequest(false);
                            sleepBetweenBatches();
                        }
                    }
                }
                // The same batching applies to stored errors, which are wrapped in BatchError.
                if (eventType == null || "error".equals(eventType)) {
                    List<BaseSingleEntity> events = EventDatabase.getInstance(context).getEvents("error");
                    if (events != null && !events.isEmpty()) {
                        int total = events.size();
                        for (int i = 0; total > i * uploadEventSize; i++) {
                            List<BaseSingleEntity> tmpEvents = events.subList(i * uploadEventSize, Math.min(i * uploadEventSize + uploadEventSize, total));
                            BatchError batchErrorEvent = new BatchError(context, tmpEvents);
                            if (AnalyticsSdk.isForbidden(batchErrorEvent.getForbidKey())) {
                                batchErrorEvent.persist();
                                continue;
                            }
                            batchErrorEvent.sendRequest(false);
                            sleepBetweenBatches();
                        }
                    }
                }

                // Stored log events are batched the same way into BatchUploadTask.
                if (eventType == null || "log_event".equals(eventType)) {
                    List<BaseSingleEntity> events = EventDatabase.getInstance(context).getEvents("log_event");
                    if (events != null && !events.isEmpty()) {
                        int total = events.size();
                        for (int i = 0; total > i * uploadEventSize; i++) {
                            List<BaseSingleEntity> tmpEvents = events.subList(i * uploadEventSize, Math.min(i * uploadEventSize + uploadEventSize, total));
                            BatchUploadTask batchUploadEvent = new BatchUploadTask(context, tmpEvents);
                            if (AnalyticsSdk.isForbidden(batchUploadEvent.getForbidKey())) {
                                batchUploadEvent.persist();
                                continue;
                            }
                            batchUploadEvent.sendRequest(false);
                            sleepBetweenBatches();
                        }
                    }
                }
                finishUpload(context);
            }
        });
    }

    /**
     * Re-arms the timed drain before clearing the flag. Under any other policy, such as RESUME, no
     * timer is set, so drains then happen only on activity resume, init success or quickUpload.
     */
    private void finishUpload(Context context) {
        if (shouldUploadNow()) {
            scheduleUpload(context);
        }
        setUploading(false);
    }

    private boolean shouldUploadNow() {
        return instance.policy == PostPolicy.DEFAULT || instance.policy == PostPolicy.INTERVAL || instance.policy == PostPolicy.IMMEDIATELY;
    }

    /**
     * Falls back to 20 when init has not yet set a policy.
     */
    public int getUploadEventSize() {
        if (policy != null) {
            return policy.getUploadEventSize();
        }
        return 20;
    }

    /**
     * Falls back to 20 when no policy has been set.
     */
    public int getMaxOfTriggerUpload() {
        if (policy != null) {
            return policy.getMaxOfTriggerUpload();
        }
        return 20;
    }

    /**
     * Counts started but not yet stopped activities to tell the foreground from the background: a
     * count going from 0 to 1 marks a session start, and from 1 to 0 a session end.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        int activityCount = 0;
        /**
         * Set on the first start and never reset, so sdk_open is recorded once for each tracker.
         */
        boolean started;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activityCount == 0) {
                Logger.debug(activity, "NdAnalytics", "应用由后台唤醒");
                // The stored flag defaults to true and is cleared after the event, so
                // sdk_first_open is recorded only while that stored flag is unset. On the very
                // first start the order is first open, start session, then open.
                boolean firstOpen = SPSecuredUtils.getBoolean(activity, "nd_analytics_shared", "first_open", true, true);
                if (firstOpen) {
                    recordViewEvent(activity, "sdk_first_open", "首次打开", externalSessionId, extra, "启动", true);
                    SPSecuredUtils.putBoolean(activity, "nd_analytics_shared", "first_open", false);
                }
                recordViewEvent(activity, "sdk_start_session", "开始会话", externalSessionId, extra, "会话", true);
            }
            if (!started) {
                recordViewEvent(activity, "sdk_open", "应用启动", externalSessionId, extra, "启动", true);
            }
            started = true;
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.debug(activity, "NdAnalytics", "onActivityResumed activity=" + activity.toString());
            // The page key is the activity's simple class name, so two live instances of the same
            // class share one start entry.
            recordPageStart(activity, activity.getClass().getSimpleName(), null, externalSessionId, extra);
            // Under the RESUME policy every resume triggers a full drain, since finishUpload sets
            // no timer for it.
            if (policy == PostPolicy.RESUME) {
                Logger.debug(activity, "NdAnalytics", "onActivityResumed policy=resume");
                uploadEvents(activity,null);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordPageEnd(activity, activity.getClass().getSimpleName(), null, externalSessionId, extra);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Each stop is paired with an earlier start, so the count returns to 0 only when no
            // activity is visible.
            --activityCount;
            if (activityCount == 0) {
                Logger.debug(activity, "NdAnalytics", "应用切换到后台");
                recordViewEvent(activity, "sdk_end_session", "结束会话", externalSessionId, extra, "会话", true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

}
