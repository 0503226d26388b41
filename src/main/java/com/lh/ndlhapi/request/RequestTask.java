/*
 * Routes each SDK request to one of three protocol implementations: V3, V2 or V1. The choice is
 * made from flags read from NdlhAPICreatorbase on every call, with V3 checked first, then V2, and
 * V1 as the fallback. Some requests have no older-protocol counterpart, so they answer the
 * callback directly with success, or with -2 for the server list. initDeviceInfo can switch V3 on
 * from a marker file, so that override only affects calls made after it.
 */
package com.lh.ndlhapi.request;

import android.content.Context;
import android.util.Log;

import com.lh.ndlhapi.NdlhAPICreatorbase;
import com.lh.ndlhapi.NdlhAPIHttp;
import com.lh.ndlhapi.config.SdkConfig;
import com.lh.ndlhapi.entity.UnionOrderInfo;
import com.lh.ndlhapi.manager.GameServer;
import com.lh.ui.net.util.NdlhAPIHttpUtil;

import java.io.File;

/**
 * Holds no state of its own; every method is a static dispatcher, so a change to the protocol
 * flags takes effect on the next call.
 */
public class RequestTask {
    public static void getProtocolContent(Context context, final NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.getProtocolContent(context, callBack);
        } else {
            RequestTaskV1.getProtocolContent(context, callBack);
        }
    }

    public static void checkProtocolModified(Context context, final NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.checkProtocolModified(context, callBack);
        } else {
            RequestTaskV1.checkProtocolModified(context, callBack);
        }
    }

    /**
     * Under V3 no request is sent: the callback gets SUCCESS synchronously and every argument is
     * ignored. V2 and V1 both receive the full argument list.
     */
    public static void requestUnionToken(Context context, final String phoneNumber, final String userToken, final String callBackRet, final String deviceID, String hdid, final NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            callBack.onNet(RequestConstant.SUCCESS, "success");
        } else if (NdlhAPICreatorbase.isV2Api()) {
            RequestTaskV2.requestUnionToken(context, phoneNumber, userToken, callBackRet, deviceID, hdid, callBack);
        } else {
            RequestTaskV1.requestUnionToken(context, phoneNumber, userToken, callBackRet, deviceID, hdid, callBack);
        }
    }

    public static void getOneTimeToken(Context context, final String gameID, final String token, final String openId, final String uID, final String serverId, final String orderId, final String deviceID, final NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.getOneTimeToken(context, gameID, token, openId, uID, serverId, orderId, deviceID, callBack);
        } else if (NdlhAPICreatorbase.isV2Api()) {
            // The V2 variant is the only one that does not take the Context.
            RequestTaskV2.getOneTimeToken(gameID, token, openId, uID, serverId, orderId, deviceID, callBack);
        } else {
            RequestTaskV1.getOneTimeToken(context, gameID, token, openId, uID, serverId, orderId, deviceID, callBack);
        }
    }

    /**
     * Only V3 can fetch this list; in V2 mode as well as V1 the callback gets -2 with a message
     * that the v1 interface is unsupported.
     */
    public static void getServerList(Context context, String gameId, String productCode, String channelCode, NdlhAPIHttp.CallBack cb) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.getServerList(context, gameId, productCode, channelCode, cb);
        } else {
            cb.onNet(-2, "v1接口不支持");
        }
    }

    /**
     * Outside V3 this and the next two bind methods report SUCCESS immediately without any
     * request, so callers proceed as if the account check passed.
     */
    public static void checkBind99Account(Context context, NdlhAPIHttp.CallBack cb) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.checkBind99Account(context, cb);
        } else {
            cb.onNet(RequestConstant.SUCCESS, "success");
        }
    }

    /**
     * Takes NdlhAPIHttpUtil.CallBack rather than NdlhAPIHttp.CallBack, unlike most methods here,
     * so callers must pass that callback type.
     */
    public static void bind99AccountVerify(Context context, String username, String code, NdlhAPIHttpUtil.CallBack cb) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.bind99AccountVerify(context, username, code, cb);
        } else {
            cb.onNet(RequestConstant.SUCCESS, "success");
        }
    }

    public static void bind99AccountSendSms(Context context, String username, NdlhAPIHttpUtil.CallBack cb) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.bind99AccountSendSms(context, username, cb);
        } else {
            cb.onNet(RequestConstant.SUCCESS, "success");
        }
    }

    public static void requestAuthor(Context context, final String accessToken, final String url, final String device_id, final NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.requestAuthor(context, accessToken, url, device_id, callBack);
        } else {
            RequestTaskV1.requestAuthor(context, accessToken, url, device_id, callBack);
        }
    }

    /**
     * The hdid flag is ignored; this behaves exactly like the overload below regardless of the
     * active protocol.
     */
    @Deprecated
    public static void getClientNotice(Context context, boolean hdid, String appid, String groupid, String noticeKey, NdlhAPIHttp.CallBack callBack) {
        // 始终使用V1接口
        RequestTaskV1.getClientNotice(context, appid, groupid, noticeKey, callBack);
    }

    @Deprecated
    public static void getClientNotice(Context context, String appid, String groupid, String noticeKey, NdlhAPIHttp.CallBack callBack) {
        // 始终使用V1接口
        RequestTaskV1.getClientNotice(context, appid, groupid, noticeKey, callBack);
    }

    // 外部文件目录下存在ForceSdkV3文件时强制使用V3接口
    private static boolean isForceV3Config(Context context) {
        // Any exception while resolving the directory or checking the file is swallowed and yields
        // false, leaving the override off.
        try {
            final File file = new File(context.getExternalFilesDir(""), "ForceSdkV3");
            final boolean exists = file.exists();
            Log.d("ndlh", "ForceSdkV3=" + exists);
            return exists;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * This only ever turns V3 on, never off, so a device without the marker keeps whatever
     * protocol was already configured.
     */
    public static void initDeviceInfo(Context context, NdlhAPIHttp.CallBack callBack) {
        if (isForceV3Config(context)) {
            Log.d("ndlh", "initDeviceInfo->setV3Api()");
            NdlhAPICreatorbase.setV3Api(true);
        }
        // Evaluated after the override so that a forced V3 also initialises through the V3 path.
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.initDeviceInfo(context, callBack);
        } else {
            RequestTaskV1.initDeviceInfo(context, callBack);
        }
    }

    /**
     * Outside V3 no refresh happens; the callback gets SUCCESS at once and the session is unused.
     */
    public static void refreshToken(Context context, String session, NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.refreshToken(context, session, callBack);
        } else {
            callBack.onNet(RequestConstant.SUCCESS, "success");
        }
    }

    public static void checkUserRealName(Context context, String username, String idcard, String sessionKey, NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.checkUserRealName(context, username, idcard, sessionKey, callBack);
        } else if (NdlhAPICreatorbase.isV2Api()) {
            RequestTaskV2.checkUserRealName(context, username, idcard, sessionKey, callBack);
        } else {
            RequestTaskV1.checkUserRealName(context, username, idcard, sessionKey, callBack);
        }
    }

    /**
     * Outside V3 there is no sign request; SUCCESS is reported with the literal "success" as the
     * payload.
     */
    public static void getOrderSign(Context context, String sessionKey, NdlhAPIHttp.CallBack callBack) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.getOrderSign(context, sessionKey, callBack);
        } else {
            callBack.onNet(RequestConstant.SUCCESS, "success");
        }
    }

    public static void createOrder(Context context, String userid, String orderInfo, String sign, UnionOrderInfo unionOrderInfo, NdlhAPIHttp.CallBack callBack) {
        // The V3 order path is also taken when SdkConfig enables V3 orders, even if the API mode
        // is V1 or V2. V2 mode has no order path of its own and falls through to V1.
        if (NdlhAPICreatorbase.isV3Api() || SdkConfig.isOrderV3()) {
            RequestTaskV3.createOrder(context, userid, orderInfo, sign, unionOrderInfo, callBack);
        } else {
            // The V1 call does not take the sign argument, so it is dropped here.
            RequestTaskV1.createOrder(context, userid, orderInfo, unionOrderInfo, callBack);
        }

    }

    /**
     * Outside V3 this and the next two getters return an empty string, never null, so callers
     * should treat "" as absent.
     */
    public static String getDsid() {
        if (NdlhAPICreatorbase.isV3Api()) {
            return RequestTaskV3.getDsid();
        }
        return "";
    }

    public static String getUnionDeviceId() {
        if (NdlhAPICreatorbase.isV3Api()) {
            return RequestTaskV3.getUnionDeviceId();
        }
        return "";
    }

    public static String getAccessSecret() {
        if (NdlhAPICreatorbase.isV3Api()) {
            return RequestTaskV3.getAccessSecret();
        }
        return "";
    }

    public static void getActivityUrl(Context ctx, String oa, String device, String lang, String deviceRegion, String languageRegion, String platform, String platformVersion, String deviceName, String rcId, String rcType, NdlhAPIHttp.CallBack cb) {
        if (NdlhAPICreatorbase.isV3Api()) {
            // V3 takes every descriptor except oa, while the older path below takes only oa and
            // device.
            RequestTaskV3.getActivityUrl(ctx, device, lang, deviceRegion, languageRegion, platform, platformVersion, deviceName, rcId, rcType, cb);
        } else {

            // Reached in V1 mode as well as V2; no V1 implementation is called here.
            RequestTaskV2.getActivityUrl(ctx, oa, device, cb);
        }
    }

    public static void getLoginServerList(Context ctx, String gameId, String productCode, NdlhAPIHttp.CallBack cb) {
        if (NdlhAPICreatorbase.isV3Api()) {
            // V3 receives neither gameId nor productCode; both are only passed to the V2 path.
            RequestTaskV3.getLoginServerList(ctx, cb);
        } else {
            RequestTaskV2.getLoginServerList(ctx, gameId, productCode, cb);
        }
    }

    /**
     * There is no callback, so the caller gets no result or error from either path; V1 mode also
     * goes through V2.
     */
    public static void updateLoginServer(Context ctx, GameServer gameServer, String gameId, String productCode) {
        if (NdlhAPICreatorbase.isV3Api()) {
            RequestTaskV3.updateLoginServer(ctx, gameServer);
        } else {
            RequestTaskV2.updateLoginServer(ctx, gameServer, gameId, productCode);
        }
    }


}
