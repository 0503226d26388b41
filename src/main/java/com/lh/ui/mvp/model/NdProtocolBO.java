/*
 * Fetches the user-agreement text from the API host, reports whether it has changed since the last
 * fetch, and reads a bundled copy from assets. buildRequestParams turns platformId, appId and
 * subChannelId into an encrypted, URL-encoded "info" parameter, using static methods on
 * NdlhAPICreatorbase called by reflection. getContent and checkLastModifyTime both post that
 * parameter to the same protocolData endpoint and answer through NdlhAPIHttpUtil.CallBack.onNet
 * with code 1 or 0. getContent saves the server's lastModifyTime in secured preferences, and
 * checkLastModifyTime compares a fresh value against it. Before any successful getContent the
 * saved value is 0, so any nonzero server time reads as changed.
 */
package com.lh.ui.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lh.ui.net.Constant;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.utils.ConfigUtils;
import com.lh.ui.utils.ReflectUtils;
import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p/>
 * 用户使用协议请求
 * <p/>
 * 加密参数：platformId、appId、subChannelId
 * <p/>
 * 响应
 * 成功：{"code":1,"msg":"","data":{"protocolContext":"...","lastModifyTime":...}}
 * 失败：{"code":0,"msg":"...","data":null }
 */

public class NdProtocolBO {
    private static final String TAG = "ndlh";
    private static final String NdlhAPICreatorbaseClassName = "com.lh.ndlhapi.NdlhAPICreatorbase";
    private static final String RELOAD_METHOD = "javascript:reload()";
    /**
     * Preference file and key shared by getContent, which writes lastModifyTime, and
     * checkLastModifyTime, which reads it back.
     */
    private static final String PREF_PROCOTOL_FILE_NAME = "unisdk_procotol_modifytime";
    private static final String PREF_PROCOTOL_KEY_MODIFY_TIME = "modifytime";
    /**
     * Passed to the PatchProxy.proxy call at the top of each method here; when the returned result
     * is isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a name/value pair list ["info", encodedValue]. Failures shrink the list rather than
     * throwing: a null from encrypt or toURLEncoded leaves just ["info"], and an exception before
     * the add leaves it empty. The list is posted as is.
     */
    private static ArrayList<String> buildRequestParams(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 718,
                new Class[]{Context.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<String>) proxyResult.result;
        }

        ArrayList<String> params = new ArrayList<>();
        try {
            JSONObject jsonParams = new JSONObject();
            // String.valueOf turns a null reflective result into the text "null", so the key is
            // still sent with that value.
            jsonParams.put("platformId", String.valueOf(ReflectUtils.callStaticReflectMethod(NdlhAPICreatorbaseClassName, "getPlatformId", new Class[0])));
            jsonParams.put("appId", String.valueOf(ReflectUtils.callStaticReflectMethod(NdlhAPICreatorbaseClassName, "getAppId", new Class[0])));
            jsonParams.put("subChannelId", ConfigUtils.getSubChannelId(context));

            // The name must be added before its value because the list is read as alternating name
            // and value.
            params.add("info");

            // encrypt takes the JSON text and its result is cast to byte[]; any other type throws
            // ClassCastException, which the catch below swallows.
            Object object = ReflectUtils.callStaticReflectMethod(NdlhAPICreatorbaseClassName, "encrypt", new Class[]{String.class}, new Object[]{jsonParams.toString()});
            if (object != null) {
                byte[] encryptData = (byte[]) object;
                object = ReflectUtils.callStaticReflectMethod(NdlhAPICreatorbaseClassName, "toURLEncoded", new Class[]{byte[].class}, new Object[]{encryptData});
                if (object != null) {
                    params.add(String.valueOf(object));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 加载用户隐私条款
     */
    public static void getContent(final Context context, final NdlhAPIHttpUtil.CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, callBack}, null, changeQuickRedirect, true, 719,
                new Class[]{Context.class, NdlhAPIHttpUtil.CallBack.class}, void.class).isSupported) {
            return;
        }

        // Same endpoint as checkLastModifyTime; the two methods differ only in how they read the
        // response.
        String url = Constant.UNISDK_API_HOST + "clientprotocol/protocolData";

        NdlhAPIHttpUtil httpUtil = new NdlhAPIHttpUtil();
        httpUtil.postEncode(url, buildRequestParams(context), new NdlhAPIHttpUtil.CallBack() {
            @Override
            public void onNet(int code, String data) {
                if (PatchProxy.proxy(new Object[]{code, data}, this, changeQuickRedirect, false, 722,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }

                Log.d(TAG, "getContent->data=" + data);
                // Three outcomes reach the caller: code 1 with the protocol text, code 0 with the
                // server's msg, or code 0 with a generic message when the body is empty or not
                // JSON.
                String content = "";
                if (TextUtils.isEmpty(data) == false) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int responseCode = json.optInt("code", 0);
                        String msg = json.optString("msg", "");
                        JSONObject jObjdata = json.optJSONObject("data");
                        // Success needs both code 1 and a data object; a code of 1 with null data
                        // is treated as failure.
                        if (responseCode == 1 && jObjdata != null) {
                            content = jObjdata.optString("protocolContext", "");
                            long lastModifyTime = jObjdata.optLong("lastModifyTime", 0);
                            // Saved before the callback runs, so a checkLastModifyTime started
                            // from the callback already sees the new value. A missing
                            // lastModifyTime stores 0.
                            SPSecuredUtils.putLong(context, PREF_PROCOTOL_FILE_NAME, PREF_PROCOTOL_KEY_MODIFY_TIME, lastModifyTime);
                            if (callBack != null) {
                                callBack.onNet(1, content);
                            }
                        } else {
                            if (callBack != null) {
                                // The failure data is HTML: the server msg followed by an anchor
                                // whose href is javascript:reload(), so it suits a view that
                                // renders links.
                                callBack.onNet(0, "隐私协议条款加载失败:" + msg + ",<a href=\"javascript:reload()\">请重试</a>。");
                            }
                        }
                    } catch (Exception e) {
                        // Bad JSON ends here with the same generic failure text as an empty body.
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onNet(0, "隐私协议条款加载失败，<a href=\"javascript:reload()\">请重试</a>。");
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onNet(0, "隐私协议条款加载失败，<a href=\"javascript:reload()\">请重试</a>。");
                    }
                }
            }
        }, 1);
    }

    /**
     * 检查用户隐私条款是否改变
     */
    public static void checkLastModifyTime(final Context context, final NdlhAPIHttpUtil.CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, callBack}, null, changeQuickRedirect, true, 720,
                new Class[]{Context.class, NdlhAPIHttpUtil.CallBack.class}, void.class).isSupported) {
            return;
        }

        String url = Constant.UNISDK_API_HOST + "clientprotocol/protocolData";

        NdlhAPIHttpUtil httpUtil = new NdlhAPIHttpUtil();
        httpUtil.postEncode(url, buildRequestParams(context), new NdlhAPIHttpUtil.CallBack() {
            @Override
            public void onNet(int code, String data) {
                if (PatchProxy.proxy(new Object[]{code, data}, this, changeQuickRedirect, false, 723,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(data) == false) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int responseCode = json.optInt("code", 0);
                        String msg = json.optString("msg", "");
                        JSONObject jObjdata = json.optJSONObject("data");
                        if (responseCode == 1 && jObjdata != null) {

                            long lastModifyTime = jObjdata.optLong("lastModifyTime", 0);

                            // Defaults to 0 when getContent has never stored a time.
                            long lastModifyTimeCached = SPSecuredUtils.getLong(context, PREF_PROCOTOL_FILE_NAME, PREF_PROCOTOL_KEY_MODIFY_TIME, 0, false);
                            Log.d(TAG, "checkLastModifyTime->lastModifyTime=" + lastModifyTime + ",lastModifyTimeCached=" + lastModifyTimeCached);
                            //对比最后修改时间判断是否需要更新
                            if (callBack != null) {
                                // Data is "true" whenever the two times differ in either
                                // direction. For example, cached 0 and server 5 gives "true",
                                // while 5 and 5 gives "false".
                                callBack.onNet(1, String.valueOf(lastModifyTimeCached != lastModifyTime));
                            }
                        } else {
                            if (callBack != null) {
                                // Every failure path reports code 0 with "false", so a caller that
                                // reads only the data treats failure as unchanged.
                                callBack.onNet(0, String.valueOf(false));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onNet(0, String.valueOf(false));
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onNet(0, String.valueOf(false));
                    }
                }
            }
        }, 1);
    }

    /**
     * 读取本地文件assets/nduin_protocol_notice.txt
     */
    public static String getLocalContent(Context context) {
        // Reads the whole asset into memory synchronously and decodes it as GB2312. It returns ""
        // when the asset is missing or reading fails, because IOException is swallowed.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 721,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String content = "";
        InputStream localStream = null;
        try {
            localStream = context.getResources().getAssets().open("nduin_protocol_notice.txt");
            if (localStream != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int n = -1;
                while (true) {
                    // Reads one byte per call until -1 marks the end of the stream.
                    n = localStream.read();
                    if (n == -1) {
                        break;
                    }
                    outputStream.write(n);
                }
                // The charset must match the file's encoding; a file saved in another encoding
                // decodes to garbled text.
                content = outputStream.toString("gb2312");
            }
        } catch (IOException e) {
        } finally {
            // Closed in finally so the stream is released on the failure paths too; errors while
            // closing are ignored.
            if (localStream != null) {
                try {
                    localStream.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }
}
