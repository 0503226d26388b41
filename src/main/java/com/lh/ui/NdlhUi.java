/*
 * Static facade that the host app calls to set up resources, theme, sharing and plugins, show
 * account- and phone-binding dialogs, query phone-binding status, and forward Application and
 * Activity lifecycle events to ShareSdk, the push plugins, the browser plugin and the
 * permission-settings dialog. init stores the Context in mContext, which onEnterGame and setDebug
 * read later; before init it is null. The phone-binding and phone-query methods first copy the
 * caller's platform, account, app, session and name values into static ConstantParam fields, so
 * the latest call's values replace earlier ones. Results come back either through an
 * NdlhUiCallback or as a Message that onExtraData posts to a caller-supplied Handler. Every method
 * except the two deprecated ones first offers its call to PatchProxy with changeQuickRedirect and
 * returns at once when the proxy reports the call as supported.
 */
package com.lh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lh.cn.NdlhAPI;
import com.lh.ui.entity.UnionRoleInfo;
import com.lh.ui.mvp.model.NdBindPhoneBO;
import com.lh.ui.mvp.model.NdProtocolBO;
import com.lh.ui.mvp.view.DialogManager;
import com.lh.ui.mvp.view.NdBindAccountDialog;
import com.lh.ui.mvp.view.NdBindPhoneDialog;
import com.lh.ui.mvp.view.NdBindPhoneInfoDialog;
import com.lh.ui.mvp.view.NdBindXGAccountDialog;
import com.lh.ui.mvp.view.NdPermissionSettingsDialog;
import com.lh.ui.net.Constant;
import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.plugin.BuglySDKPlugin;
import com.lh.ui.plugin.GeTuiSDKPlugin;
import com.lh.ui.plugin.HFPlugin;
import com.lh.ui.plugin.JpushSdkPlugin;
import com.lh.ui.plugin.NdBrowserPlugin;
import com.lh.ui.plugin.NdPromoterPlugin;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.lh.ui.utils.ConfigUtils;
import com.nd.share.core.manager.ShareSdk;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NdlhUi {
    /**
     * Redirect hook read by the PatchProxy guard at the top of each method. Each guard passes its
     * own integer id, the argument values and the parameter types, and when isSupported is true
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application-wide Context set only by init. onEnterGame uses it for the ConfigUtils lookups,
     * and setDebug does nothing while it is still null.
     */
    private static Context mContext;
    protected static final String TAG = "NdlhUi";
    /**
     * Base setup records the context, then loads resources through Res and initialises ShareSdk.
     * The themed overloads run this first and only then apply ThemeRes.
     */
    public static void init(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 645, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        Res.init(context);
        ShareSdk.init(context);
    }

    /**
     * Runs the base init and then applies the theme package through ThemeRes, the same step that
     * setTheme performs on its own.
     */
    public static void init(@NonNull Context context, @NonNull String themePackageName) {
        if (PatchProxy.proxy(new Object[]{context, themePackageName}, null, changeQuickRedirect, true, 646, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        init(context);
        ThemeRes.init(context, themePackageName);
    }

    /**
     * Delegates to the two-argument init. Plugin configuration reaches HFPlugin only when it is
     * passed to initPlugin.
     */
    public static void init(@NonNull Context context, @NonNull String themePackageName, @Nullable JSONObject sdkConfigJSON) {
        if (PatchProxy.proxy(new Object[]{context, themePackageName, sdkConfigJSON}, null, changeQuickRedirect, true, 647, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        init(context, themePackageName);
    }

    /**
     * Re-themes without touching mContext, Res or ShareSdk.
     */
    public static void setTheme(@NonNull Context context, @NonNull String themePackageName) {
        if (PatchProxy.proxy(new Object[]{context, themePackageName}, null, changeQuickRedirect, true, 648, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThemeRes.init(context, themePackageName);
    }

    /**
     * Initialises the six plugin singletons in this order, each with the given context. Only
     * HFPlugin also receives sdkConfigJSON, which may be null.
     */
    public static void initPlugin(@NonNull Context context, @Nullable JSONObject sdkConfigJSON) {
        if (PatchProxy.proxy(new Object[]{context, sdkConfigJSON}, null, changeQuickRedirect, true, 649, new Class[]{Context.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JpushSdkPlugin.getInstance().initPlugin(context);
        GeTuiSDKPlugin.getInstance().initPlugin(context);
        NdPromoterPlugin.getInstance().initPlugin(context);
        NdBrowserPlugin.getInstance().initPlugin(context);
        BuglySDKPlugin.getInstance().initPlugin(context);
        HFPlugin.getInstance().initPlugin(context,sdkConfigJSON);
    }

    /**
     * Builds the account-binding dialog through NdBindAccountDialog.instance and shows it.
     * hideBindDialog is the matching close through closeInstance.
     */
    public static void showBindDialog(@NonNull Context context, final BindAccountCallback bindAccountCallback) {
        if (PatchProxy.proxy(new Object[]{context, bindAccountCallback}, null, changeQuickRedirect, true, 650, new Class[]{Context.class, BindAccountCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        NdBindAccountDialog.instance(context, bindAccountCallback).show();
    }

    /**
     * Passes the login type, product id, callback data and extra straight through to
     * NdBindXGAccountDialog. Unlike the phone-binding methods, nothing is written to ConstantParam
     * here.
     */
    public static void showBindXGDialog(@NonNull Context context, String loginType, String loginSDKProductId,
                                        String loginSDKCallbackData, String extra, final BindAccountCallback bindAccountCallback) {
        if (PatchProxy.proxy(new Object[]{context, loginType, loginSDKProductId, loginSDKCallbackData, extra, bindAccountCallback}, null, changeQuickRedirect, true, 651, new Class[]{Context.class, String.class, String.class, String.class, String.class, BindAccountCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        NdBindXGAccountDialog.instance(context, loginType, loginSDKProductId, loginSDKCallbackData, extra, bindAccountCallback).show();
    }

    public static void hideBindDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Counterpart of the instance call in showBindDialog.
        NdBindAccountDialog.closeInstance();
    }

    /**
     * This value is used as msg.what for every message that onExtraData sends. The kind of result
     * is told apart by the integer stored under ND_LH_API_CALLBACK_PARAM_CODE, such as
     * MSG_ON_QUERY_MOBILE_THIRD_PLATFORM_BIND_RESULT.
     */
    public static final int ND_LH_API_MSG_ON_EXTRA_DATA = 6;
    public static final String ND_LH_API_CALLBACK_PARAM_CODE = "ND_LH_API_CALLBACK_PARAM_CODE";
    public static final String ND_LH_API_CALLBACK_PARAM_MESSAGE = "ND_LH_API_CALLBACK_PARAM_MESSAGE";

    /**
     * Packs a code and a message string into one Message: what is 6, and the Bundle holds the two
     * values under the key constants above. A null handler makes this a no-op. sendMessage only
     * queues the message, so delivery happens later on the handler's thread, not inside this call.
     */
    public static void onExtraData(Handler handler, int code, String message) {
        if (PatchProxy.proxy(new Object[]{handler, Integer.valueOf(code), message}, null, changeQuickRedirect, true, 653, new Class[]{Handler.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = ND_LH_API_MSG_ON_EXTRA_DATA;

        Bundle data = new Bundle();
        data.putInt(ND_LH_API_CALLBACK_PARAM_CODE, code);
        data.putString(ND_LH_API_CALLBACK_PARAM_MESSAGE, message);

        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Normalises extra into a JSON object string. Valid JSON object text is parsed and
     * re-serialised. Anything else is wrapped, so extra abc becomes {"ext":"abc"}. If even the
     * wrapping throws, the empty object {} is returned, so this path never returns null.
     */
    private static String getExtraJsonString(String extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, 654, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject e = null;
        try {
            e = new JSONObject(extra);
        } catch (Exception e1) {
            try {
                e = new JSONObject();
                e.put("ext", extra);
            } catch (Exception e2) {

            }
        }
        if (e == null) {
            e = new JSONObject();// 就算是一个空 json 也要传出去
        }
        return e.toString();
    }

    /**
     * These codes travel as the Bundle code of an onExtraData message, not as msg.what. 110 is the
     * code that checkBindMobileThirdPlatform reports.
     */
    public static final int MSG_ON_OPEN_MOBILE_THIRD_PLATFORM_BIND_RESULT = 111;
    public static final int MSG_ON_QUERY_MOBILE_THIRD_PLATFORM_BIND_RESULT = 110;
    public static final int MSG_ON_CLOSE_MOBILE_THIRD_PLATFORM = 112;

    /**
     * @param context
     * @param returnExtraDataHandler 返回额外扩展的数据
     * @param platformId             必传
     * @param accountId              必传
     * @param appId                  必传
     * @param sessionId              必传
     * @param accountName            必传
     */
    public static void openBindMobileThirdPlatform(@NonNull Context context, Handler returnExtraDataHandler,
                                                   @NonNull String platformId, @NonNull String accountId, @NonNull String appId,
                                                   @NonNull String sessionId, @NonNull String accountName) {
        if (PatchProxy.proxy(new Object[]{context, returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName}, null, changeQuickRedirect, true, 655, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same flow with an empty extra string.
        openBindMobileThirdPlatform(context, returnExtraDataHandler, platformId, accountId, appId, sessionId,
                accountName, "");
    }

    public static void openBindMobileThirdPlatform(@NonNull Context context, final Handler returnExtraDataHandler,
                                                   @NonNull final String platformId, @NonNull final String accountId, @NonNull final String appId,
                                                   @NonNull final String sessionId, @NonNull final String accountName, final String extra) {
        if (PatchProxy.proxy(new Object[]{context, returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName, extra}, null, changeQuickRedirect, true, 656, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The five identifiers go into static ConstantParam fields before the dialog is built.
        // They replace the values left by any earlier binding or query call, so overlapping flows
        // share one set of ids.
        ConstantParam.platformId = platformId;
        ConstantParam.accountId = accountId;
        ConstantParam.appId = appId;
        ConstantParam.sessionId = sessionId;
        ConstantParam.accountName = accountName;
        // This overload supplies no NdlhUiCallback, only the handler and extra.
        NdBindPhoneDialog.instance(context, returnExtraDataHandler, null, extra).show();
    }

    public static void openBindMobileThirdPlatform(Context context, final Handler returnExtraDataHandler,
                                                   final String platformId, final String accountId, final String appId, final String sessionId,
                                                   final String accountName, final String extra, String description, int isAutoLogin, boolean isHidden,
                                                   NdlhUiCallback callback) {
        // The boolean isHidden is boxed as a Byte of 1 or 0 in the proxy's argument array, while
        // its declared type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{context, returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName, extra, description, Integer.valueOf(isAutoLogin), Byte.valueOf(isHidden ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 657, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, NdlhUiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ConstantParam.platformId = platformId;
        ConstantParam.accountId = accountId;
        ConstantParam.appId = appId;
        ConstantParam.sessionId = sessionId;
        ConstantParam.accountName = accountName;
        // Adds a description, an isAutoLogin int, the isHidden flag and an NdlhUiCallback to what
        // the shorter overloads pass to NdBindPhoneDialog.
        NdBindPhoneDialog.instance(context, returnExtraDataHandler, callback, extra, description, isAutoLogin, isHidden).show();
    }

    /**
     * Shows the bind-phone info dialog through DialogManager rather than through a static instance
     * call. Like the other phone flows, it stores the five ids in ConstantParam first.
     */
    public static void openMobileThirdPlatformInfo(Context context, String description, int bindType,
                                                   boolean isHidden, final String platformId, final String accountId, final String appId,
                                                   final String sessionId, final String accountName, String mobile, String extra, NdlhUiCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, description, Integer.valueOf(bindType), Byte.valueOf(isHidden ? (byte) 1 : (byte) 0), platformId, accountId, appId, sessionId, accountName, mobile, extra, callback}, null, changeQuickRedirect, true, 658, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, NdlhUiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ConstantParam.platformId = platformId;
        ConstantParam.accountId = accountId;
        ConstantParam.appId = appId;
        ConstantParam.sessionId = sessionId;
        ConstantParam.accountName = accountName;
        // The type array and the value array must stay aligned one to one: description, bindType,
        // isHidden, mobile, extra, callback. bindType and isHidden are autoboxed into the Object
        // array, while their slots declare int.class and boolean.class.
        DialogManager.showDialog(NdBindPhoneInfoDialog.class, context,
                new Class[]{String.class, int.class, boolean.class, String.class, String.class, NdlhUiCallback.class},
                new Object[]{description, bindType, isHidden, mobile, extra, callback});
    }

    /**
     * @param context
     * @param returnExtraDataHandler 通过 onExtraData 返回查询结果，code 为
     *                               MSG_ON_QUERY_MOBILE_THIRD_PLATFORM_BIND_RESULT
     * @param platformId             必传
     * @param accountId              必传
     * @param appId                  必传
     * @param sessionId              必传
     * @param accountName            必传
     */
    public static void checkBindMobileThirdPlatform(@NonNull Context context, Handler returnExtraDataHandler,
                                                    @NonNull String platformId, @NonNull String accountId, @NonNull String appId,
                                                    @NonNull String sessionId, @NonNull String accountName) {
        if (PatchProxy.proxy(new Object[]{context, returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName}, null, changeQuickRedirect, true, 659, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes no NdlhUiCallback and a bindType of 1. The result therefore arrives only through
        // returnExtraDataHandler, and only when that handler is not null.
        checkBindMobileThirdPlatform(context, null, returnExtraDataHandler, platformId, accountId, appId, sessionId,
                accountName, 1);
    }

    /**
     * @param context
     * @param callback               查询结果回调
     * @param returnExtraDataHandler 通过 onExtraData 返回查询结果，code 为
     *                               MSG_ON_QUERY_MOBILE_THIRD_PLATFORM_BIND_RESULT
     * @param platformId             必传
     * @param accountId              必传
     * @param appId                  必传
     * @param sessionId              必传
     * @param accountName            必传
     */
    public static void checkBindMobileThirdPlatform(final @NonNull Context context,
                                                    final NdlhUiCallback callback, final Handler returnExtraDataHandler,
                                                    @NonNull String platformId, @NonNull String accountId, @NonNull String appId,
                                                    @NonNull String sessionId, @NonNull String accountName, int bindType) {
        if (PatchProxy.proxy(new Object[]{context, callback,returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName, bindType}, null, changeQuickRedirect, true, 660, new Class[]{Context.class, NdlhUiCallback.class, Handler.class, String.class, String.class, String.class, String.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        ConstantParam.platformId = platformId;
        ConstantParam.accountId = accountId;
        ConstantParam.appId = appId;
        ConstantParam.sessionId = sessionId;
        ConstantParam.accountName = accountName;
        // NdBindPhoneBO runs the query with the given bindType. Its response arrives in onNet
        // below and is reshaped into a flat JSON object whose values are all strings.
        NdBindPhoneBO.checkBindPhone(context, platformId, accountId, appId, sessionId, accountName, bindType,
                new NdlhAPIHttpUtil.CallBack() {

                    @Override
                    public void onNet(int netstate, String data) {
                        if (PatchProxy.proxy(new Object[]{netstate, data}, this, changeQuickRedirect, false, 676, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A new object is built for each response, so callers get the keys code,
                        // isbind, number and bindDate whatever the server sent.
                        JSONObject object = new JSONObject();
                        try {
                            JSONObject obj = new JSONObject(data);
                            // A missing or unparseable code becomes -1 and falls into the failure
                            // branch. A missing bindDate becomes "0".
                            int code = obj.optInt("code", -1);
                            obj.optString("msg", "");
                            String number = obj.optString("data", "");
                            String bindDate = obj.optString("bindDate", "0");
                            // 1、2、3 为查询成功，只有 1 表示已绑定
                            if (code == 1
                                    || code == 2
                                    || code == 3) {
                                // For example, server code 2 with data "n" and bindDate "7" gives
                                // code "1", isbind "0", number "n" and bindDate "7". The top-level
                                // code "1" means the query succeeded, not that a binding exists.
                                object.put("code", "1");
                                object.put("isbind",
                                        code == 1
                                                ? "1"
                                                : "0");
                                object.put("number", number);
                                object.put("bindDate", bindDate);
                            } else {
                                // Any other server code reports failure. number is forced to "0",
                                // but the server's bindDate is still passed on.
                                object.put("code", "0");
                                object.put("isbind", "0");
                                object.put("number", "0");
                                object.put("bindDate", bindDate);

                            }

                        } catch (Exception e) {
                            // Reached when data is not a JSON object. Every field, including
                            // bindDate, is set to "0".
                            e.printStackTrace();
                            try {
                                object.put("code", "0");
                                object.put("isbind", "0");
                                object.put("number", "0");
                                object.put("bindDate", "0");
                            } catch (Exception e1) {
                            }

                        }
                        // Both outputs receive the same string. Either one may be null, and they
                        // are not exclusive.
                        if (returnExtraDataHandler != null) {
                            onExtraData(returnExtraDataHandler, MSG_ON_QUERY_MOBILE_THIRD_PLATFORM_BIND_RESULT,
                                    object.toString());
                        }
                        if(callback != null){
                            // The type argument is 1 on every path, so success or failure has to
                            // be read from the code field inside the JSON.
                            callback.callback(1,object.toString());
                        }
                    }
                });
    }

    public static void openBindExtensionAccount(Context context, Handler returnExtraDataHandler, String platformId,
                                                String accountId, String appId, String sessionId, String accountName) {
        if (PatchProxy.proxy(new Object[]{context, returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName}, null, changeQuickRedirect, true, 661, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pure pass-through to NdPromoterPlugin. Unlike the phone-binding methods, it leaves
        // ConstantParam untouched.
        NdPromoterPlugin.getInstance().openBindExtensionAccount(context, returnExtraDataHandler, platformId, accountId,
                appId, sessionId, accountName);
    }

    public static void isBindAccount(Context context, Handler returnExtraDataHandler, String platformId,
                                     String accountId, String appId, String sessionId, String accountName) {
        if (PatchProxy.proxy(new Object[]{context, returnExtraDataHandler, platformId, accountId, appId, sessionId, accountName}, null, changeQuickRedirect, true, 662, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same pass-through to NdPromoterPlugin as openBindExtensionAccount. Any reply through the
        // handler is left to the plugin.
        NdPromoterPlugin.getInstance().isBindAccount(context, returnExtraDataHandler, platformId, accountId, appId,
                sessionId, accountName);
    }

    ///////////////////// 推广 开始 ////////////////
    public static void openExtensionDialog(Context context, String platformId, String accountId, String appId,
                                           String sessionId, String accountName, String channelId, String modeId, String tgId, String cpExtra, String roleId,
                                           String serverId, String haoyoupic) {
        if (PatchProxy.proxy(new Object[]{context, platformId, accountId, appId, sessionId, accountName, channelId, modeId, tgId, cpExtra, roleId, serverId, haoyoupic}, null, changeQuickRedirect, true, 663, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // All thirteen arguments are forwarded in the same order to NdPromoterPlugin. Nothing is
        // validated or stored here.
        NdPromoterPlugin.getInstance().openExtensionDialog(context, platformId, accountId, appId, sessionId, accountName,
                channelId, modeId, tgId, cpExtra, roleId, serverId, haoyoupic);
    }
    ///////////////////// 推广 结束 ////////////////

    public static void pushNotifyToken(Context context, String platformId, String appId, String accountId,
                                       String serverId, String modeId) {
        if (PatchProxy.proxy(new Object[]{context, platformId, appId, accountId, serverId, modeId}, null, changeQuickRedirect, true, 664, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both push plugins get the same identifiers, JPush first and then GeTui. The argument
        // order here is platformId, appId, accountId, which differs from the order in the binding
        // methods.
        JpushSdkPlugin.getInstance().pushNotifyToken(context, platformId, appId, accountId, serverId, modeId);
        GeTuiSDKPlugin.getInstance().pushNotifyToken(context, platformId, appId, accountId, serverId, modeId);

    }

    /**
     * @param context
     * @param handlerCallback 通过 msg.obj 来取值 例如msg.obj = true; 返回用户协议是否修改
     */
    public static void checkProcotolIsModified(Context context, final Handler handlerCallback) {
        if (PatchProxy.proxy(new Object[]{context, handlerCallback}, null, changeQuickRedirect, true, 665, new Class[]{Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Handler reply is sent from onNet below, once the protocol modify-time check returns.
        NdProtocolBO.checkLastModifyTime(context, new NdlhAPIHttpUtil.CallBack() {

            @Override
            public void onNet(int netstate, String data) {
                if (PatchProxy.proxy(new Object[]{netstate, data}, this, changeQuickRedirect, false, 677, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (handlerCallback != null) {
                    final Message message = handlerCallback.obtainMessage();
                    // what is always 1; the answer is carried in obj as a Boolean.
                    message.what = 1;
                    // Empty or null data gives false. Otherwise Boolean.parseBoolean is true only
                    // for the text true in any letter case, so "1" or "yes" also give false.
                    // netstate does not affect the value.
                    message.obj = TextUtils.isEmpty(data) ? false : Boolean.parseBoolean(data);
                    handlerCallback.sendMessage(message);
                }
            }
        });
    }

    /**
     * 这个方法需要在 Application 的 attachBaseContext 里面调用
     */
    public static void appAttachBaseContext(Context context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, null, changeQuickRedirect, true, 666, new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwarded to the two push plugins and HFPlugin, in that order, with the same bundle.
        JpushSdkPlugin.getInstance().appAttachBaseContext(context, bundle);
        GeTuiSDKPlugin.getInstance().appAttachBaseContext(context, bundle);
        HFPlugin.getInstance().appAttachBaseContext(context, bundle);
    }

    /**
     * 这个方法需要在 Activity 的 onActivityResult 里面调用
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, null, changeQuickRedirect, true, 667, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d("ndlh", "onActivityResult->requestCode=" + requestCode + ",resultCode=" + resultCode);
        // ShareSdk sees every result first, whatever the request code.
        ShareSdk.onActivityResult(activity, requestCode, resultCode, data);
        if (NdPermissionSettingsDialog.getInstance() != null) {
            // Only request code 999 refreshes the permission settings dialog, and only while
            // getInstance returns one. Other codes leave the dialog alone.
            if (requestCode == 999) {
                NdPermissionSettingsDialog.getInstance().notifyDataChanged();
            }
        }
        // The browser plugin then receives every result, tagged with the method name as a string.
        NdBrowserPlugin.getInstance().onActivityResult("onActivityResult", activity, requestCode, resultCode, data);
    }

    /**
     * The Activity hooks onStart, onStop, onResume and onPause each forward to the ShareSdk method
     * of the same name. onResume also notifies an existing permission settings dialog after
     * ShareSdk.
     */
    public static void onStart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 668, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareSdk.onStart(activity);
    }

    public static void onStop(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 669, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareSdk.onStop(activity);
    }

    /**
     * Takes no Activity and does not reach ShareSdk; its only step is DialogManager.clear.
     */
    public static void onDestroy() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogManager.clear();
    }

    public static void onResume(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 671, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareSdk.onResume(activity);
        if (NdPermissionSettingsDialog.getInstance() != null) {
            NdPermissionSettingsDialog.getInstance().onResume();
        }
    }

    public static void onPause(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 672, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareSdk.onPause(activity);
    }

    /**
     * Expects param to be a JSON object string, and optString stores any absent key as an empty
     * string. After the role fields are saved, both push plugins re-register the token. They use
     * platform, app and account ids from ConfigUtils, the new server id and an empty modeId. The
     * ConfigUtils lookups rely on mContext from init.
     */
    public static void onEnterGame(String param) {
        if (PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 673, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            UnionRoleInfo.setRoleId(jsonObject.optString("roleId"));
            UnionRoleInfo.setServerId(jsonObject.optString("serverId"));
            UnionRoleInfo.setRoleLevel(jsonObject.optString("roleLevel"));
            UnionRoleInfo.setRoleName(jsonObject.optString("roleName"));
            UnionRoleInfo.setServerName(jsonObject.optString("serverName"));
            UnionRoleInfo.setZoneId(jsonObject.optString("zoneId"));
            UnionRoleInfo.setZoneName(jsonObject.optString("zoneName"));
            UnionRoleInfo.setRoleVipLevel(jsonObject.optString("roleVipLevel"));
            JpushSdkPlugin.getInstance().pushNotifyToken(mContext, ConfigUtils.getPlatformId(mContext),
                    ConfigUtils.getAppId(mContext), ConfigUtils.getAccountId(mContext), UnionRoleInfo.getServerId(), "");
            GeTuiSDKPlugin.getInstance().pushNotifyToken(mContext, ConfigUtils.getPlatformId(mContext),
                    ConfigUtils.getAppId(mContext), ConfigUtils.getAccountId(mContext), UnionRoleInfo.getServerId(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Overrides the server hosts at run time. For a domain d, the JSDK host becomes
     * formatDomainHttps(d) followed by /jsdk/, and the author API host becomes
     * formatDomainHttps(d) alone.
     */
    public static void setServerApiHost(String channel_domain, String unisdk_domain) {
        if (PatchProxy.proxy(new Object[]{channel_domain, unisdk_domain}, null, changeQuickRedirect, true, 674, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty unisdk_domain keeps the current JSDK and author hosts. The API host is still reset
        // to the JSDK host on the next line.
        if (!TextUtils.isEmpty(unisdk_domain)) {
            Constant.UNISDK_JSDK_HOST = NdlhAPIHttpUtil.formatDomainHttps(unisdk_domain) + "/jsdk/";
            Constant.UNISDK_AUTHOR_API_HOST = NdlhAPIHttpUtil.formatDomainHttps(unisdk_domain);
        }
        Constant.UNISDK_API_HOST = Constant.UNISDK_JSDK_HOST;
        // channel_domain is applied without an emptiness check, unlike unisdk_domain.
        Constant.HOST_FROM_CHANNEL_CONFIG = NdlhAPIHttpUtil.formatDomainHttps(channel_domain);
    }

    public static void setEnvironment(String type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 675, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The match ignores case, as NdlhAPI.setEnvironment's does. Any other value changes
        // nothing. PreProduction leaves API_URL as it is.
        if ("PreProduction".equalsIgnoreCase(type)) {
            Constant.UNISDK_JSDK_HOST = Constant.UNISDK_JSDK_PRE_PRODUCT;
            Constant.UNISDK_AUTHOR_API_HOST = Constant.AUTHOR_API_URL_PRE_PRODUCT;
        } else if ("Sandbox".equalsIgnoreCase(type)) {
            Constant.UNISDK_JSDK_HOST = Constant.UNISDK_JSDK_SANBOX;
            Constant.UNISDK_AUTHOR_API_HOST = Constant.AUTHOR_API_URL_SANBOX;
            // Only Sandbox also switches API_URL, to the sandbox URL.
            Constant.API_URL = Constant.SANBOX_URL;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. The plugins' setDebug calls run there 2000 ms
            // later, not during this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 678, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    NdPromoterPlugin.getInstance().setDebug();
                    GeTuiSDKPlugin.getInstance().setDebug();
                }
            }, 2000);
        }
    }

    /**
     * Routes to NdlhAPI.setEnvironment with Sandbox. It needs mContext from init, and before init
     * it does nothing.
     */
    @Deprecated
    public static void setDebug() {
        if (mContext != null) {
            NdlhAPI.setEnvironment(mContext, "Sandbox");
        }
    }

    /**
     * Reports sandbox state from NdlhAPI.isSandBox rather than from anything this class stores.
     */
    @Deprecated
    public static boolean isDebug() {
        return NdlhAPI.isSandBox();
    }

}
