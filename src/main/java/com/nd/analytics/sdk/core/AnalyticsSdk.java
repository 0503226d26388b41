/*
 * Starts and configures an analytics client from static state, then forwards logging and
 * page-heartbeat calls to the AnalyticsManager singleton. init2 fills a missing API domain from
 * manifest meta-data and marks the client initialized. On a worker thread it then runs
 * applyConfig, which picks apiUrl and copies non-empty config values into ConstantParam. Next it
 * tries the device SDK through DeviceSdkInitializer; that SDK's session id, or an empty one when
 * it cannot be started, reaches AnalyticsManager.init on the UI thread after DeviceHelper reports
 * device info. onStart loads the same ConstantParam values from meta-data, and both it and
 * applyConfig write the shared configured flag that gates that last step.
 */
package com.nd.analytics.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.analytics.callback.EventDatabase;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.common.utils.ThreadUtils;
import com.nd.analytics.common.utils.device.AppInfoUtils;
import com.nd.analytics.common.utils.device.DeviceHelper;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.sdk.config.AnalyConfig;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class AnalyticsSdk {

    /**
     * Handed to every PatchProxy.proxy call made by the static methods here; each anonymous class
     * below keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base URL of the reporting API, read through getApiUrl; applyConfig replaces it, and until
     * then it holds this value with no version segment.
     */
    private static String apiUrl = "https://api.analytics.example/";
    /**
     * Set by the first init2 call that passes the context check and never reset, so every later
     * init2 call only logs a warning.
     */
    private static boolean initialized = false;
    /**
     * True when app_id, app_key and channel are all non-empty; written by both applyConfig and
     * loadAppConfigFromMeta, so whichever ran last decides it, and read when the UI-thread step of
     * init2 decides whether to start AnalyticsManager.
     */
    private static boolean configured = false;

    /**
     * 初始化统计
     *
     * @param context context
     * @param config  配置对象
     */
    public static void init2(final Context context, final AnalyConfig config) {
        // Every method here starts this way: the arguments, a numeric id and the parameter types
        // go to PatchProxy.proxy, and when the result reports isSupported the rest of the body is
        // skipped; methods with a return value then return the result it carries.
        if (PatchProxy.proxy(new Object[]{context, config}, null, changeQuickRedirect, true, 344, new Class[]{Context.class, AnalyConfig.class}, void.class).isSupported) {
            return;
        }
        // A repeat call returns here before looking at config, so a second config passed in is
        // ignored.
        if (initialized) {
            Logger.warn(context, "NdAnalytics", "\u7edf\u8ba1SDK\u5df2\u521d\u59cb\u5316\uff0c\u65e0\u9700\u91cd\u590d\u521d\u59cb\u5316");
            return;
        }
        // Returning here leaves initialized false, so init2 can be called again with a usable
        // context.
        if (context == null || context.getApplicationContext() == null) {
            Logger.error(context, "NdAnalytics", "context should not be null");
            return;
        }
        // A config that names no API domain takes the manifest's meta-data ND_ANALY_API_DOMAIN.
        if (config != null && TextUtils.isEmpty(config.getApiDomain())) {
            config.setApiDomain(AppInfoUtils.getMetaDataString(context, "ND_ANALY_API_DOMAIN"));
        }
        // Set before the asynchronous work is queued, so a failure on the worker thread still
        // leaves init2 closed to further calls.
        initialized = true;

        ThreadUtils.runOnSubThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 364, new Class[0], void.class).isSupported) {
                    return;
                }
                // applyConfig runs first because initDeviceSdk reads app_id, channel, adChannel
                // and device_type from ConstantParam, which applyConfig sets; it also returns a
                // non-null config even when config was null.
                final AnalyConfig applyConfig = AnalyticsSdk.applyConfig(config);
                // initStatus is true once the device SDK's init call returned without throwing;
                // the session id arrives later through onResult, possibly on another thread.
                boolean initStatus = DeviceSdkInitializer.initDeviceSdk(context, applyConfig, new ResultCallback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(final String sessionId) {
                        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 365, new Class[]{String.class}, void.class).isSupported) {
                            return;
                        }
                        // Device info is awaited only as a completion signal here; none of the
                        // values handed to onDeviceInfo are used.
                        DeviceHelper.getInstance().init(context, new DeviceHelper.DeviceInfoCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onDeviceInfo(final String devId, final String model, final String sysVer, final String cpuInfo, String binChecksum) {
                                if (PatchProxy.proxy(new Object[]{devId, model, sysVer, cpuInfo, binChecksum}, this, changeQuickRedirect, false, 366, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
                                    return;
                                }
                                // configured is read inside this UI-thread task, not when init2
                                // was called, so a loadAppConfigFromMeta run that completes before
                                // it can change the outcome.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], void.class).isSupported) {
                                            return;
                                        }
                                        if (configured) {
                                            AnalyticsManager.getInstance().init(context, applyConfig, sessionId);
                                        } else {
                                            Logger.error(context, "NdAnalytics", "\u672a\u914d\u7f6e\u7edf\u8ba1\u53c2\u6570\uff0c\u7edf\u8ba1\u521d\u59cb\u5316\u5931\u8d25");
                                        }
                                    }
                                });
                            }
                        });
                    }
                });

                // 设备SDK不可用时，直接获取设备信息并以空会话初始化
                if (!initStatus) {
                    DeviceHelper.getInstance().init(context, new DeviceHelper.DeviceInfoCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDeviceInfo(final String devId, final String model, final String sysVer, final String cpuInfo, String binChecksum) {
                            if (PatchProxy.proxy(new Object[]{devId, model, sysVer, cpuInfo, binChecksum}, this, changeQuickRedirect, false, 368, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            ThreadUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], void.class).isSupported) {
                                        return;
                                    }
                                    // Same final step as the success path, except that
                                    // AnalyticsManager gets an empty session id because no device
                                    // SDK callback exists.
                                    if (configured) {
                                        AnalyticsManager.getInstance().init(context, applyConfig, "");
                                    } else {
                                        Logger.error(context, "NdAnalytics", "\u672a\u914d\u7f6e\u7edf\u8ba1\u53c2\u6570\uff0c\u7edf\u8ba1\u521d\u59cb\u5316\u5931\u8d25");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 注册回调并从meta-data中加载配置
     *
     * @param context context
     */
    public static void onStart(final Context context) {
        // Meta-data is loaded synchronously on the caller's thread. It fills app_id, app_key,
        // channel and adChannel, in that order, only where they are still empty, until a required
        // one stays empty. Values taken from AnalyConfig are kept, and configured is recomputed.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 345, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Callbacks are registered before the meta-data check, so they are in place even when
        // configuration turns out incomplete.
        AnalyticsManager.getInstance().registerCallbacks(context);

        loadAppConfigFromMeta(context);
        ThreadUtils.runOnSubThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 370, new Class[0], void.class).isSupported) {
                    return;
                }
                // Database setup runs on a worker thread, so onStart returns before it finishes.
                EventDatabase.getInstance(context).init();
            }
        });
    }

    /**
     * 从meta-data中加载APPID、APPKEY和渠道
     *
     * @param context context
     */
    private static void loadAppConfigFromMeta(Context context) {
        // Required keys are read in the order appId, appKey, channel, each only when its value is
        // still empty. The first value that stays empty stops the load and leaves configured false,
        // and later keys are not read. Example: nothing set yet, appId and appKey present, channel
        // missing: app_id and app_key are written, channel stays empty, and configured is false.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 346, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(ConstantParam.app_id)) {
            ConstantParam.app_id = AppInfoUtils.getMetaDataString(context, "ND_ANALY_APPID");
        }
        if (TextUtils.isEmpty(ConstantParam.app_id)) {
            Logger.error(context, "NdAnalytics", "You do not configure parameters\uff1aappId");
            configured = false;
            return;
        }
        if (TextUtils.isEmpty(ConstantParam.app_key)) {
            ConstantParam.app_key = AppInfoUtils.getMetaDataString(context, "ND_ANALY_APPKEY");
        }
        if (TextUtils.isEmpty(ConstantParam.app_key)) {
            Logger.error(context, "NdAnalytics", "You do not configure parameters\uff1aappKey");
            configured = false;
            return;
        }
        if (TextUtils.isEmpty(ConstantParam.channel)) {
            ConstantParam.channel = AppInfoUtils.getMetaDataString(context, "ND_ANALY_CHANNEL");
        }
        if (TextUtils.isEmpty(ConstantParam.channel)) {
            Logger.error(context, "NdAnalytics", "You do not configure parameters\uff1achannel");
            configured = false;
            return;
        }
        if (TextUtils.isEmpty(ConstantParam.adChannel)) {
            ConstantParam.adChannel = AppInfoUtils.getMetaDataString(context, "ND_ANALY_AD_CHANNEL");
        }
        // adChannel is optional: a missing value is only logged at info level, and configured is
        // still set to true below.
        if (TextUtils.isEmpty(ConstantParam.adChannel)) {
            Logger.info(context, "NdAnalytics", "You do not configure parameters\uff1aadChannel,");
        }
        configured = true;
    }

    /**
     * 覆盖涉及到调用参数
     */
    private static AnalyConfig applyConfig(AnalyConfig config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, 347, new Class[]{AnalyConfig.class}, AnalyConfig.class);
        if (result.isSupported) {
            // A supported PatchProxy result supplies the config instead, and none of the static
            // state below is touched.
            return (AnalyConfig) result.result;
        }
        // A null config becomes a default AnalyConfig, so the getters below and the caller in
        // init2 work on a real object.
        if (config == null) {
            config = new AnalyConfig();
        }
        //初始化API 版本
        if ("v3".equalsIgnoreCase(config.getApiVersion())) {
            ConstantParam.api_version = "v3";
        }

        int env = config.getEnv();
        switch (env) {
            case 2:
                if (config.getAliYun() == 1) {
                    apiUrl = "https://dev-aliyun.analytics.example/" + ConstantParam.api_version + "/";
                } else {
                    apiUrl = "https://test.analytics.example/" + ConstantParam.api_version + "/";
                }
                // Debug logging is switched on only for env 2 and is never switched off here.
                Logger.setDebugEnabled(true);
                break;
            case 1:
                if (config.getAliYun() == 1) {
                    apiUrl = "https://aliyun.analytics.example/" + ConstantParam.api_version + "/";
                } else {
                    apiUrl = "https://pre.analytics.example/" + ConstantParam.api_version + "/";
                }
                break;
            default:
                apiUrl = "https://api.analytics.example/" + ConstantParam.api_version + "/";
                break;
        }

        // 指定配置api的域名
        if (!TextUtils.isEmpty(config.getApiDomain()) && config.getEnv() != 2) {
            apiUrl = "https://" + config.getApiDomain() + "/" + ConstantParam.api_version + "/";
            Log.d("NdAnalytics", "url=" + apiUrl);
        }
        // Each non-empty config value overwrites its ConstantParam field; an empty one keeps
        // whatever is there already, such as a value onStart read from meta-data.
        String _appId = config.getAppId();
        if (!TextUtils.isEmpty(_appId)) {
            ConstantParam.app_id = _appId;
        }

        String _appKey = config.getAppKey();
        if (!TextUtils.isEmpty(_appKey)) {
            ConstantParam.app_key = _appKey;
        }

        String _channel = config.getChannel();
        if (!TextUtils.isEmpty(_channel)) {
            ConstantParam.channel = _channel;
        }

        final String _adChannel = config.getAdChannel();
        if (!TextUtils.isEmpty(_adChannel)) {
            ConstantParam.adChannel = _adChannel;
        }

        String _deviceType = config.getDeviceType();
        if (!TextUtils.isEmpty(_deviceType)) {
            ConstantParam.device_type = _deviceType;
        }

        // Only app_id, app_key and channel decide configured; adChannel and device_type may be
        // empty.
        configured = !(TextUtils.isEmpty(ConstantParam.app_id) || TextUtils.isEmpty(ConstantParam.app_key) || TextUtils.isEmpty(ConstantParam.channel));

        // Falls back only after configured is computed, and only when neither config nor earlier
        // state supplied a device type.
        if (TextUtils.isEmpty(ConstantParam.device_type)) {
            ConstantParam.device_type = "DEVICE_TYPE_PHONE";
        }

        return config;
    }

    /**
     * Package-level read of the flag that applyConfig and loadAppConfigFromMeta set.
     */
    static boolean isConfigured() {
        return configured;
    }

    /**
     * Returns false for an eventName absent from ConstantParam.forbidMap, otherwise the flag
     * stored for it; for example, a name mapped to true returns true.
     */
    static boolean isForbidden(String eventName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 348, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!ConstantParam.forbidMap.containsKey(eventName)) {
            return false;
        }
        Boolean val = ConstantParam.forbidMap.get(eventName);
        return val;
    }

    /**
     * 记录页面浏览事件
     *
     * @param context  context
     * @param category 事件分类
     * @param action   事件动作
     * @param label    标签
     * @param value    值
     */
    public static void logEvent(Context context, String category, String action, String label, String value) {
        if (PatchProxy.proxy(new Object[]{context, category, action, label, value}, null, changeQuickRedirect, true, 349, new Class[]{Context.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Passes the arguments unchanged to recordPageView; each log method below likewise passes
        // through to a single AnalyticsManager method.
        AnalyticsManager.getInstance().recordPageView(context, category, action, label, value);
    }

    /**
     * 记录事件的触发次数
     *
     * @param context   context
     * @param eventName 事件的名称
     * @param counts    次数
     * @param category  事件分类
     * @param action    事件动作
     * @param label     标签
     */
    public static void logEventWithCount(Context context, String eventName, int counts, String category, String action, String label) {
        if (PatchProxy.proxy(new Object[]{context, eventName, new Integer(counts), category, action, label}, null, changeQuickRedirect, true, 350, new Class[]{Context.class, String.class, int.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // counts reaches recordClick as its decimal string, so 3 becomes "3".
        AnalyticsManager.getInstance().recordClick(context, eventName, String.valueOf(counts), category, action, label);
    }

    /**
     * 打开一个页面
     *
     * @param context  context
     * @param category 事件分类
     * @param action   事件动作
     * @param label    标签
     * @param value    值
     */
    public static void logCustomEvent(Context context, String category, String action, String label, String value) {
        if (PatchProxy.proxy(new Object[]{context, category, action, label, value}, null, changeQuickRedirect, true, 351, new Class[]{Context.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Calls recordPageStart, so this marks a page opening.
        AnalyticsManager.getInstance().recordPageStart(context, category, action, label, value);
    }

    /**
     * 关闭一个页面
     *
     * @param context  context
     * @param category 事件分类
     * @param action   事件动作
     * @param label    标签
     * @param value    值
     */
    public static void logPageEvent(Context context, String category, String action, String label, String value) {
        if (PatchProxy.proxy(new Object[]{context, category, action, label, value}, null, changeQuickRedirect, true, 352, new Class[]{Context.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Calls recordPageEnd, the counterpart of logCustomEvent.
        AnalyticsManager.getInstance().recordPageEnd(context, category, action, label, value);
    }

    /**
     * 记录事件详情
     *
     * @param context     context
     * @param category    类别
     * @param action      事件动作
     * @param label       事件标签
     * @param level       事件级别
     * @param key         事件键
     * @param value       事件值
     * @param description 描述
     */
    public static void logEventDetail(Context context, String category, String action, String label, String level, String key, String value, String description) {
        if (PatchProxy.proxy(new Object[]{context, category, action, label, level, key, value, description}, null, changeQuickRedirect, true, 353, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // recordTrackEvent receives action before category, the reverse of this method's parameter
        // order.
        AnalyticsManager.getInstance().recordTrackEvent(context, action, category, label, level, key, value, description);
    }

    /**
     * 记录自定义事件
     *
     * @param context  context
     * @param category 类别
     * @param action   事件动作
     * @param label    事件标签
     * @param value    自定义值
     * @param key      事件键
     * @param impt     是否重要
     */
    public static void logEventFlag(Context context, String category, String action, String label, String value, String key, boolean impt) {
        // impt goes into the PatchProxy argument array as a Byte of 1 or 0, while its declared
        // type stays boolean.class.
        if (PatchProxy.proxy(new Object[]{context, category, action, label, value, key, new Byte(impt ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 354, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        AnalyticsManager.getInstance().recordCustomEvent(context, category, action, label, value, key, impt);
    }

    /**
     * 记录视图事件
     *
     * @param context  context
     * @param category 类别
     * @param action   事件动作
     * @param label    事件标签
     * @param level    事件级别
     * @param key      事件键
     * @param impt     事件重要性
     */
    public static void logEventFlagAsync(Context context, String category, String action, String label, String level, String key, boolean impt) {
        if (PatchProxy.proxy(new Object[]{context, category, action, label, level, key, new Byte(impt ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 355, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        AnalyticsManager.getInstance().recordViewEvent(context, category, action, label, level, key, impt);
    }

    /**
     * 记录异常信息，异常等级为1
     *
     * @param ctx      context
     * @param log      异常的Throwable
     * @param offset   需要忽略的异常行数
     * @param log_type 异常来源
     * @param summary  异常的摘要
     */
    public static void logException(Context ctx, Throwable log, int offset, String log_type, String summary) {
        if (PatchProxy.proxy(new Object[]{ctx, log, new Integer(offset), log_type, summary}, null, changeQuickRedirect, true, 356, new Class[]{Context.class, Throwable.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Fixes the exception level at 1; callers that need another level use
        // logExceptionWithLevel.
        logExceptionWithLevel(ctx, log, offset, 1, log_type, summary);
    }

    /**
     * 自定义异常等级的异常信息
     *
     * @param ctx             context
     * @param log             异常的Throwable
     * @param offset          需要忽略的异常行数
     * @param exceptionLevel  异常的等级
     * @param exceptionSource 异常来源
     * @param summary         异常的摘要
     */
    public static void logExceptionWithLevel(Context ctx, Throwable log, int offset, int exceptionLevel, String exceptionSource, String summary) {
        if (PatchProxy.proxy(new Object[]{ctx, log, new Integer(offset), new Integer(exceptionLevel), exceptionSource, summary}, null, changeQuickRedirect, true, 357, new Class[]{Context.class, Throwable.class, int.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // All arguments, including offset and exceptionSource, go to recordCrash unchanged.
        AnalyticsManager.getInstance().recordCrash(ctx, log, offset, exceptionLevel, exceptionSource, summary);
    }

    /**
     * 记录行为事件
     *
     * @param context  context
     * @param category 操作的分类
     * @param action   操作的名称
     * @param key      事件键
     * @param value    值
     * @param level    事件级别
     * @param impt     事件重要性
     */
    public static void logTimedEvent(Context context, String category, String action, String key, String value, String level, boolean impt) {
        if (PatchProxy.proxy(new Object[]{context, category, action, key, value, level, new Byte(impt ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 358, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        AnalyticsManager.getInstance().recordAction(context, category, action, key, value, level, impt);
    }

    /**
     * 启动默认页面心跳
     *
     * @param context context
     */
    public static void onPause(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 359, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Starts the default heartbeat through startDefaultHeartbeat; onStop is the method here
        // that stops heartbeats.
        AnalyticsManager.getInstance().startDefaultHeartbeat(context);
    }

    /**
     * 启动一个页面心跳
     *
     * @param context context
     * @param Title   页面标题或者编号
     */
    public static void onPageStart(Context context, String Title) {
        if (PatchProxy.proxy(new Object[]{context, Title}, null, changeQuickRedirect, true, 360, new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        // Title is passed on as the heartbeat tag.
        AnalyticsManager.getInstance().startHeartbeatWithTag(context, Title);
    }

    /**
     * 启动带索引的页面心跳
     *
     * @param context   context
     * @param nextTitle 页面的标题或者编号
     * @param nextIndex 页面索引
     */
    public static void logPageIndex(Context context, String nextTitle, int nextIndex) {
        if (PatchProxy.proxy(new Object[]{context, nextTitle, new Integer(nextIndex)}, null, changeQuickRedirect, true, 361, new Class[]{Context.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // Starts a heartbeat for nextTitle at position nextIndex.
        AnalyticsManager.getInstance().startHeartbeat(context, nextTitle, nextIndex);
    }

    /**
     * 恢复页面心跳
     *
     * @param context context
     */
    public static void onResume(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 362, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Calls restartHeartbeat; pairs with onStop, which calls stopHeartbeat.
        AnalyticsManager.getInstance().restartHeartbeat(context);
    }

    /**
     * 停止页面心跳
     *
     * @param context context
     */
    public static void onStop(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 363, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        AnalyticsManager.getInstance().stopHeartbeat(context);
    }

    public static String getApiUrl() {
        // Reflects the last applyConfig run; a caller reading before init2's worker task has run
        // gets the initial value.
        return apiUrl;
    }

}
