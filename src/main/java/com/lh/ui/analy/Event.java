/*
 * Constant tables for analytics events and error reports. They group run environments, error
 * types, purchase types, event display names, event codes and categories. Each EventName constant
 * EVENT_NAME_X has an EventCode twin EVENT_CODE_X with the same suffix. The suffix is copied as it
 * stands, including the spellings UINSDK and RECHAGE. So renaming or adding an event means editing
 * both tables together. Nothing here links an event to a category, to an error type or to a run
 * environment.
 */
package com.lh.ui.analy;

/**
 * Fields of an interface and its nested interfaces are implicitly public static final. These are
 * compile-time constants, so Java copies their values into the classes that use them. After
 * changing a value, recompile those classes too.
 */
public interface Event {

    // run environment
    interface RunEvn {
        /**
         * The values are 0 and 2, with nothing at 1. Compare them by value; don't use them as
         * array indices or as a range.
         */
        int PRODUCT                 = 0;    // release
        int SANDBOX                 = 2;    // sandbox
    }
    // error type
    interface ErrorType {
        /**
         * The codes run from 1 to 4 and 0 is not one of them. An int field left at its default of
         * 0 matches no error type.
         */
        int CRASH                   = 1;
        int EXCEPTION               = 2;
        int STUCK                   = 3;
        int ANR                     = 4;
    }

    /**
     * Each value spells out its own constant name. Since they are Strings, compare them with
     * equals rather than ==.
     */
    interface PurchaseType {
        String RECHARGE             = "RECHARGE";
        String PAY                  = "PAY";
        String FAIL                 = "FAIL";


    }




    // Event name
    interface EventName {
        /**
         * The values are Chinese display labels, not identifiers. The start, fail and success
         * constants of one step are grouped together.
         */
        String EVENT_NAME_UINSDK_LOAD_CONFIG                = "请求SDK配置接口";
        String EVENT_NAME_UINSDK_LOAD_CONFIG_FAIL           = "请求SDK配置接口失败";
        String EVENT_NAME_UINSDK_LOAD_CONFIG_SUCCESS        = "请求SDK配置接口成功";

        String EVENT_NAME_UNISDK_OPEN_APP                   = "应用启动";

        String EVENT_NAME_UNISDK_INIT                       = "初始化SDK";
        String EVENT_NAME_UNISDK_INIT_FAIL                  = "初始化SDK失败";
        String EVENT_NAME_UNISDK_INIT_SUCCESS               = "初始化SDK成功";

        String EVENT_NAME_UNISDK_ACCEPT_PRIVATE_POLICY      = "同意隐私协议";
        String EVENT_NAME_UNISDK_REFUSE_PRIVATE_POLICY      = "拒绝隐私协议";

        String EVENT_NAME_UNISDK_SHOW_PRIVATE_POLICY        = "显示隐私协议";

        /**
         * Cancel and the limit on unverified accounts are separate outcomes, kept apart from the
         * start, fail and success triple.
         */
        String EVENT_NAME_UNISDK_LOGIN                      = "开始登录";
        String EVENT_NAME_UNISDK_LOGIN_FAIL                 = "登录失败";
        String EVENT_NAME_UNISDK_LOGIN_SUCCESS              = "登录成功";

        String EVENT_NAME_UNISDK_LOGIN_CANCEL               = "登录取消";
        String EVENT_NAME_UNISDK_LOGIN_LIMIT_UNREALNAME     = "未实名被限制登录";

        String EVENT_NAME_UNISDK_ON_LOGOUT                  = "回调登出";

        String EVENT_NAME_UNISDK_SELECT_SERVER              = "选择区服";

        String EVENT_NAME_UNISDK_CREATE_ROLE                = "创建角色";
        String EVENT_NAME_UNISDK_UPGRADE_ROLE               = "升级角色";

        String EVENT_NAME_UNISDK_USER_GUIDE                 = "新手引导";
        String EVENT_NAME_UNISDK_SHOW_LOGIN_GAME            = "到达游戏登录界面";
        String EVENT_NAME_UNISDK_BACK_LOGIN_GAME            = "退回登录界面";

        String EVENT_NAME_UNISDK_SHOW_ENTER_GAME            = "准备进入游戏界面";
        String EVENT_NAME_UNISDK_ENTER_GAME                 = "进入游戏";
        String EVENT_NAME_UNISDK_EXIT_APP                   = "退出应用";

        String EVENT_NAME_UNISDK_RECHARGE                   = "开始充值";
        String EVENT_NAME_UNISDK_RECHARGE_FAIL              = "充值失败";
        String EVENT_NAME_UNISDK_RECHARGE_SUCCESS           = "充值成功";

        String EVENT_NAME_UNISDK_RECHAGE_CANCEL             = "充值取消";

        /**
         * This group ends its failure constant in FAILED, where the other groups use FAIL. Search
         * for both spellings.
         */
        String EVENT_NAME_UNISDK_REFRESH_TOKEN              = "刷新UniToken";
        String EVENT_NAME_UNISDK_REFRESH_TOKEN_SUCCESS      = "刷新UniToken成功";
        String EVENT_NAME_UNISDK_REFRESH_TOKEN_FAILED       = "刷新UniToken失败";

        String EVENT_NAME_UNISDK_GET_UNION_CODE             = "请求临时令牌";
        String EVENT_NAME_UNISDK_GET_UNION_CODE_SUCCESS     = "请求临时令牌成功";
        String EVENT_NAME_UNISDK_GET_UNION_CODE_FAIL        = "请求临时令牌失败";

        String EVENT_NAME_UNISDK_GET_UNION_TOKEN            = "请求UniToken";
        String EVENT_NAME_UNISDK_GET_UNION_TOKEN_SUCCESS    = "请求UniToken成功";
        String EVENT_NAME_UNISDK_GET_UNION_TOKEN_FAIL       = "请求UniToken失败";

        String EVENT_NAME_UNISDK_GET_ACCOUNTID              = "获取账号ID";
        String EVENT_NAME_UNISDK_GET_ACCOUNTID_SUCCESS      = "获取账号ID成功";
        String EVENT_NAME_UNISDK_GET_ACCOUNTID_FAIL         = "获取账号ID失败";

        /**
         * Order creation has only success and failure entries, with no start event.
         */
        String EVENT_NAME_UNISDK_CREATE_ORDER_SUCCESS       = "下单成功";
        String EVENT_NAME_UNISDK_CREATE_ORDER_FAIL          = "下单失败";

        String EVENT_NAME_UNISDK_CHECK_REALNAME             = "请求实名验证";
        String EVENT_NAME_UNISDK_CHECK_REALNAME_SUCCESS     = "请求实名验证成功";
        String EVENT_NAME_UNISDK_CHECK_REALNAME_FAIL        = "请求实名验证失败";

        String EVENT_NAME_UNISDK_CHECK_REALNAME_LIMIT       = "实名验证拦截登录";

        String EVENT_NAME_UNISDK_CHECK_USER_REAL_RESULT     = "获取实名认证结果";

        /**
         * The update flow runs check, begin, then fail or completed. Unzipping follows as begin,
         * then completed or fail.
         */
        String EVENT_NAME_UNISDK_DOWNLOAD_UPDATE_CHECK      = "检查是否存在更新包";
        String EVENT_NAME_UNISDK_DOWNLOAD_UPDATE_BEGIN      = "更新包下载开始";
        String EVENT_NAME_UNISDK_DOWNLOAD_UPDATE_FAIL       = "更新包下载失败";
        String EVENT_NAME_UNISDK_DOWNLOAD_UPDATE_COMPLETED  = "更新包下载完成";

        String EVENT_NAME_UNISDK_UNZIP_GAME_BEGIN           = "开始解压游戏包";
        String EVENT_NAME_UNISDK_UNZIP_GAME_COMPLETED       = "解压游戏包完成";
        String EVENT_NAME_UNISDK_UNZIP_GAME_FAIL            = "解压游戏包失败";


    }
    // Event code
    interface EventCode {
        /**
         * The values are lowercase snake_case identifiers beginning with sdk_. Each one pairs by
         * suffix with the label in EventName.
         */
        String EVENT_CODE_UINSDK_LOAD_CONFIG                = "sdk_load_config";
        String EVENT_CODE_UINSDK_LOAD_CONFIG_FAIL           = "sdk_load_config_fail";
        String EVENT_CODE_UINSDK_LOAD_CONFIG_SUCCESS        = "sdk_load_config_success";

        String EVENT_CODE_UNISDK_OPEN_APP                   = "sdk_open";

        String EVENT_CODE_UNISDK_INIT                       = "sdk_init_channel";
        String EVENT_CODE_UNISDK_INIT_FAIL                  = "sdk_init_channel_fail";
        String EVENT_CODE_UNISDK_INIT_SUCCESS               = "sdk_init_channel_success";

        String EVENT_CODE_UNISDK_ACCEPT_PRIVATE_POLICY      = "sdk_accept_private_policy";
        String EVENT_CODE_UNISDK_REFUSE_PRIVATE_POLICY      = "sdk_refuse_private_policy";

        String EVENT_CODE_UNISDK_SHOW_PRIVATE_POLICY        = "sdk_show_private_policy";

        String EVENT_CODE_UNISDK_LOGIN                      = "sdk_login";
        String EVENT_CODE_UNISDK_LOGIN_FAIL                 = "sdk_login_fail";
        String EVENT_CODE_UNISDK_LOGIN_SUCCESS              = "sdk_login_success";

        String EVENT_CODE_UNISDK_LOGIN_CANCEL               = "sdk_login_cancel";
        String EVENT_CODE_UNISDK_LOGIN_LIMIT_UNREALNAME     = "sdk_login_limit_unrealname";

        String EVENT_CODE_UNISDK_ON_LOGOUT                  = "sdk_on_logout";

        String EVENT_CODE_UNISDK_SELECT_SERVER              = "sdk_select_server";

        String EVENT_CODE_UNISDK_CREATE_ROLE                = "sdk_create_role";
        String EVENT_CODE_UNISDK_UPGRADE_ROLE               = "sdk_upgrade_role";

        String EVENT_CODE_UNISDK_USER_GUIDE                 = "sdk_user_guide";
        String EVENT_CODE_UNISDK_SHOW_LOGIN_GAME            = "sdk_show_login_game";
        String EVENT_CODE_UNISDK_BACK_LOGIN_GAME            = "sdk_back_login_game";

        String EVENT_CODE_UNISDK_SHOW_ENTER_GAME            = "sdk_show_enter_game";
        String EVENT_CODE_UNISDK_ENTER_GAME                 = "sdk_enter_game";
        String EVENT_CODE_UNISDK_EXIT_APP                   = "sdk_exit";

        String EVENT_CODE_UNISDK_RECHARGE                   = "sdk_recharge";
        String EVENT_CODE_UNISDK_RECHARGE_FAIL              = "sdk_recharge_fail";
        String EVENT_CODE_UNISDK_RECHARGE_SUCCESS           = "sdk_recharge_success";

        String EVENT_CODE_UNISDK_RECHAGE_CANCEL             = "sdk_recharge_cancel";

        String EVENT_CODE_UNISDK_REFRESH_TOKEN              = "sdk_refresh_token";
        String EVENT_CODE_UNISDK_REFRESH_TOKEN_SUCCESS      = "sdk_refresh_token_success";
        String EVENT_CODE_UNISDK_REFRESH_TOKEN_FAILED       = "sdk_refresh_token_failed";

        String EVENT_CODE_UNISDK_GET_UNION_CODE             = "sdk_get_union_code";
        /**
         * The union-code and union-token result codes use the stems sdk_get_unicode and
         * sdk_get_unitoken. Those differ from their start codes, so grouping codes by string
         * prefix will not join them.
         */
        String EVENT_CODE_UNISDK_GET_UNION_CODE_SUCCESS     = "sdk_get_unicode_success";
        String EVENT_CODE_UNISDK_GET_UNION_CODE_FAIL        = "sdk_get_unicode_fail";

        String EVENT_CODE_UNISDK_GET_UNION_TOKEN            = "sdk_get_union_token";
        String EVENT_CODE_UNISDK_GET_UNION_TOKEN_SUCCESS    = "sdk_get_unitoken_success";
        String EVENT_CODE_UNISDK_GET_UNION_TOKEN_FAIL       = "sdk_get_unitoken_fail";

        String EVENT_CODE_UNISDK_GET_ACCOUNTID              = "sdk_get_accountid";
        String EVENT_CODE_UNISDK_GET_ACCOUNTID_SUCCESS      = "sdk_get_accountid_success";
        String EVENT_CODE_UNISDK_GET_ACCOUNTID_FAIL         = "sdk_get_accountid_fail";


        String EVENT_CODE_UNISDK_CREATE_ORDER_SUCCESS       = "sdk_create_order_success";
        String EVENT_CODE_UNISDK_CREATE_ORDER_FAIL          = "sdk_create_order_fail";

        String EVENT_CODE_UNISDK_CHECK_REALNAME             = "sdk_check_realname";
        String EVENT_CODE_UNISDK_CHECK_REALNAME_SUCCESS     = "sdk_check_realname_success";
        String EVENT_CODE_UNISDK_CHECK_REALNAME_FAIL        = "sdk_check_realname_fail";

        String EVENT_CODE_UNISDK_CHECK_REALNAME_LIMIT       = "sdk_check_realname_limit";

        String EVENT_CODE_UNISDK_CHECK_USER_REAL_RESULT     = "sdk_check_user_real_result";

        String EVENT_CODE_UNISDK_DOWNLOAD_UPDATE_CHECK      = "sdk_download_update_check";
        String EVENT_CODE_UNISDK_DOWNLOAD_UPDATE_BEGIN      = "sdk_download_update_begin";
        String EVENT_CODE_UNISDK_DOWNLOAD_UPDATE_FAIL       = "sdk_download_update_fail";
        String EVENT_CODE_UNISDK_DOWNLOAD_UPDATE_COMPLETED  = "sdk_download_update_completed";

        String EVENT_CODE_UNISDK_UNZIP_GAME_BEGIN           = "sdk_unzip_game_begin";
        String EVENT_CODE_UNISDK_UNZIP_GAME_COMPLETED       = "sdk_unzip_game_completed";
        String EVENT_CODE_UNISDK_UNZIP_GAME_FAIL            = "sdk_unzip_game_fail";



        // ta login / logout
        String EVENT_CODE_TA_LOGIN                          = "ta_login";
        /**
         * Together with ta_login, this is the only code without the sdk_ prefix and with no
         * EventName counterpart.
         */
        String EVENT_CODE_TA_LOGOUT                         = "ta_logout";

    }

    // category
    interface Category {
        /**
         * The values are Chinese category labels; TA_EVENT is the only plain ASCII one. Several
         * categories, such as CHECK_CHARGE_LIMIT and GET_PERMISSION_LIST, match no event group
         * above.
         */
        String LOAD_CONFIG              = "配置加载";
        String TA_EVENT                 = "TA_EVENT";
        String LOGIN                    = "登录";
        String INIT                     = "初始化";
        String PRIVATE_POLICY           = "隐私协议";
        String GAME_EVENT               = "游戏事件";
        String EXIT                     = "退出";
        String RECHARGE                 = "充值";
        String CHECK_LOGIN_LIMIT        = "登录限制";
        String CHECK_CHARGE_LIMIT       = "充值限制";
        String VERIFY_CHECK             = "实名验证";
        String GET_ACCOUNT              = "获取账号ID";
        String CREATE_ORDER             = "创建订单";
        String GET_UNION_TOKEN          = "获取集成Token";
        String ADDICTION_VERIFICATION   = "防沉迷验证";
        String GET_PERMISSION_LIST      = "获取权限列表";



    }

}
