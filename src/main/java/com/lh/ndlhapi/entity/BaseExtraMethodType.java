/*
 * String keys naming extra actions, collected as public constants. Each value is the constant's
 * name without the ACTION_ prefix, except ACTION_CALL_BACK_ND_BROWSER, whose value is
 * "RETURN_RESULT_BACK_BROWSER". The value, not the constant name, is what a string comparison
 * sees, so renaming a constant keeps its key while changing a value changes it. As compile-time
 * constants, the strings are copied into the code that uses them, so a changed value needs that
 * code recompiled.
 */
package com.lh.ndlhapi.entity;

public class BaseExtraMethodType{
    public static final String ACTION_NOTIFY_LOG_MSG = "NOTIFY_LOG_MSG";

    //订阅日志通知事件
    public static final String ACTION_SUBSCRIBE_LOG_NOTIFY_EVENT = "SUBSCRIBE_LOG_NOTIFY_EVENT";

    //返回结果给 ND 浏览器
    public static final String ACTION_CALL_BACK_ND_BROWSER = "RETURN_RESULT_BACK_BROWSER";

    //打开 ND 浏览器
    public static final String ACTION_LAUNCH_ND_BROWSER = "LAUNCH_ND_BROWSER";

    //获取设备ID
    public static final String ACTION_GET_DEVICE_ID = "GET_DEVICE_ID";

    //获取包内指定字符串常量
    public static final String ACTION_GET_UNI_APP_ID = "GET_UNI_APP_ID";

    //获取登录交易号
    public static final String ACTION_GET_LOGIN_TRANS_ID = "GET_LOGIN_TRANS_ID";

    //共享参数安全存储获取方法
    public static final String ACTION_SHARE_PREFERENCE_SECURED_GET = "SHARE_PREFERENCE_SECURED_GET";

    //共享参数安全存储写入方法
    public static final String ACTION_SHARE_PREFERENCE_SECURED_PUT = "SHARE_PREFERENCE_SECURED_PUT";

    //获取一次性授权码
    public static final String ACTION_GET_ONETIME_TOKEN = "GET_ONETIME_TOKEN";

    /**
     * GETUI_SET_ALIAS and GETUI_SET_TAGS below are separate keys, so setting an alias and setting
     * tags are two distinct actions.
     */
    public static final String ACTION_GETUI_SET_ALIAS = "GETUI_SET_ALIAS";

    public static final String ACTION_GETUI_SET_TAGS = "GETUI_SET_TAGS";

    //绑定99账号扩展方法
    public static final String ACTION_BIND_99_ACCOUNT = "BIND_99_ACCOUNT";

    //打开隐私设置页面
    public static final String ACTION_OPEN_PRIVACY_SETTINGS = "OPEN_PRIVACY_SETTINGS";

    //查询是否绑定99账号
    public static final String ACTION_CHECK_BIND_99_ACCOUNT = "CHECK_BIND_99_ACCOUNT";

    //打开已绑定第三方手机信息
    public static final String ACTION_OPEN_HAS_BIND_THIRD_PHONE_INFO = "OPEN_HAS_BIND_THIRD_PHONE_INFO";

    //获取已绑定第三方手机信息
    public static final String ACTION_GET_HAS_BIND_THIRD_PHONE_INFO = "GET_HAS_BIND_THIRD_PHONE_INFO";

    //绑定第三方手机提示框
    public static final String ACTION_OPEN_BIND_THIRD_PHONE_DIALOG = "OPEN_BIND_THIRD_PHONE_DIALOG";

    //公共 HTTP 请求扩展
    public static final String ACTION_CALL_HTTP_REQUEST = "CALL_HTTP_REQUEST";

    //游戏服务器登录日志接口扩展方法
    public static final String ACTION_GET_GAME_SERVER_LOGIN_LOGS = "GET_GAME_SERVER_LOGIN_LOGS";

    //停用账号扩展方法
    public static final String ACTION_OPEN_DISABLE_ACCOUNT_PAGE = "OPEN_DISABLE_ACCOUNT_PAGE";

    //Bugly设置 DeviceId 扩展方法
    public static final String ACTION_BUGLY_SET_DEVICE_ID = "BUGLY_SET_DEVICE_ID";

    //Bugly设置 UserId 扩展方法
    public static final String ACTION_BUGLY_SET_USER_ID = "BUGLY_SET_USER_ID";

    //Bugly设置 tag 扩展方法
    public static final String ACTION_BUGLY_SET_TAG = "BUGLY_SET_TAG";

    //Bugly设置 userData 扩展方法
    public static final String ACTION_BUGLY_SET_USER_DATA = "BUGLY_SET_USER_DATA";

    //上传自定义事件
    public static final String ACTION_UPLOAD_CUSTOM_EVENT = "UPLOAD_CUSTOM_EVENT";

    //获取设备标识符扩展方法
    public static final String ACTION_GET_DEVICE_TOKEN = "GET_DEVICE_TOKEN";

    /**
     * The three KUAI_SHOU_LIVE_ keys differ only in the trailing INIT, START_PLAY or STOP_PLAY;
     * the constants themselves impose no order between them.
     */
    public static final String ACTION_KUAI_SHOU_LIVE_INIT = "KUAI_SHOU_LIVE_INIT";

    public static final String ACTION_KUAI_SHOU_LIVE_START_PLAY = "KUAI_SHOU_LIVE_START_PLAY";

    public static final String ACTION_KUAI_SHOU_LIVE_STOP_PLAY = "KUAI_SHOU_LIVE_STOP_PLAY";

    // 上报数数
    public static final String ACTION_THINKING_DATA_EVENT = "THINKING_DATA_EVENT";
    /**
     * With ACTION_THINKING_DATA_EVENT above, the THINKING_DATA_ keys form a group of eleven under
     * the existing comment, with separate keys for setting, clearing and reading properties and
     * for getting and setting the distinct id.
     */
    public static final String ACTION_THINKING_DATA_AUTO_TRACK = "THINKING_DATA_AUTO_TRACK";
    public static final String ACTION_THINKING_DATA_SET_DYNAMIC_PROPERTIES = "THINKING_DATA_SET_DYNAMIC_PROPERTIES";
    public static final String ACTION_THINKING_DATA_SET_PROPERTIES = "THINKING_DATA_SET_PROPERTIES";
    public static final String ACTION_THINKING_DATA_CLEAR_PROPERTIES = "THINKING_DATA_CLEAR_PROPERTIES";
    public static final String ACTION_THINKING_DATA_GET_ALL_PROPERTIES = "THINKING_DATA_GET_ALL_PROPERTIES";
    /**
     * Its value "THINKING_DATA_GET_DEVICE_ID" differs from ACTION_GET_DEVICE_ID's "GET_DEVICE_ID",
     * so the two device id keys never collide.
     */
    public static final String ACTION_THINKING_DATA_GET_DEVICE_ID = "THINKING_DATA_GET_DEVICE_ID";
    public static final String ACTION_THINKING_DATA_LOGOUT = "THINKING_DATA_LOGOUT";
    public static final String ACTION_THINKING_DATA_GET_DISTINCT_ID = "THINKING_DATA_GET_DISTINCT_ID";
    public static final String ACTION_THINKING_DATA_SET_DISTINCT_ID = "THINKING_DATA_SET_DISTINCT_ID";
    public static final String ACTION_THINKING_DATA_LOGIN = "THINKING_DATA_LOGIN";

    // 展示隐私协议并获取是否修改的布尔值
    public static final String ACTION_OPEN_PROCOTOL_DIALOG = "OPEN_PROCOTOL_DIALOG";

    // 获取是否修改的布尔值
    public static final String ACTION_IS_PROCOTOL_MODIFIED = "IS_PROCOTOL_MODIFIED";

    public static final String ACTION_GET_ALERT_PROCOTOL_ON_INIT = "GET_ALERT_PROCOTOL_ON_INIT";

    public static final String ACTION_OPEN_ALERT_DIALOG = "OPEN_ALERT_DIALOG";

    /**
     * The four JPUSH_ keys keep setting, adding and deleting tags apart: JPUSH_SET_TAGS,
     * JPUSH_ADD_TAGS and JPUSH_DELETE_TAGS are different strings, each its own action.
     */
    public static final String ACTION_JPUSH_SET_ALIAS = "JPUSH_SET_ALIAS";

    public static final String ACTION_JPUSH_SET_TAGS = "JPUSH_SET_TAGS";

    public static final String ACTION_JPUSH_ADD_TAGS = "JPUSH_ADD_TAGS";

    public static final String ACTION_JPUSH_DELETE_TAGS = "JPUSH_DELETE_TAGS";

    public static final String ACTION_GET_ACTIVITY_URL = "GET_ACTIVITY_URL";

    public static final String ACTION_GET_SERVER_LIST = "GET_SERVER_LIST";

    public static final String ACTION_OPEN_PLATFORM_FETCH_PAGE = "OPEN_PLATFORM_FETCH_PAGE";

    public static final String ACTION_IS_V3_API = "IS_V3_API";

    /**
     * The only constant without the ACTION_ prefix; its value keeps the BASE_EXTRA_ text too, so
     * it matches as the full "BASE_EXTRA_SET_ND_ANALY_CHANNEL".
     */
    public static final String BASE_EXTRA_SET_ND_ANALY_CHANNEL = "BASE_EXTRA_SET_ND_ANALY_CHANNEL";

}
