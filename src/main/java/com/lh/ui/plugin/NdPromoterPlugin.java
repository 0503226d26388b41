/*
 * Drives an optional promoter SDK class by reflection through one shared instance created on first
 * use: a debug switch, an extension dialog and two account-binding calls. Each wrapper lets
 * PatchProxy.proxy take over first. Then, when the inherited pluginClass is non-null, it invokes
 * the SDK's public static method of the same name and writes a debug log once that call returns.
 * Exceptions from the lookup or the call are printed, and the method returns normally.
 */
package com.lh.ui.plugin;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

public class NdPromoterPlugin extends BasePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "NdPromoterPlugin";
    private static NdPromoterPlugin mInstance;

    public NdPromoterPlugin() {
    }

    /**
     * A supported proxy result is returned; otherwise the single instance is created under the
     * class lock on the first call.
     */
    public static NdPromoterPlugin getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1336, new Class[0], NdPromoterPlugin.class);
        if (result.isSupported) {
            return (NdPromoterPlugin) result.result;
        } else {
            synchronized (NdPromoterPlugin.class) {
                if (mInstance == null) {
                    mInstance = new NdPromoterPlugin();
                }
                return mInstance;
            }
        }
    }

    /**
     * The debug log is written only after invoke returns normally; a failure skips it and goes to
     * the catch.
     */
    public void setDebug() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1337, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("setDebug");
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null);
                        Log.d(TAG, "setDebug->invoke end");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Thirteen values are forwarded by position: a Context followed by twelve Strings. Since every
     * value after the Context is a String, swapping two in the invoke call would still match the
     * lookup and pass values to the wrong parameters. The signature, the Class arrays and the
     * argument lists must therefore stay in the same order.
     */
    public void openExtensionDialog(Context context, String extensionUrl, String unionDeviceId, String bussinessClass, String bussinessId, String bussinessName,
                                    String userId, String montageLevelOffice,
                                    String montageLevelNeurology, String otherInfo, String source, String appId, String deviceMac) {
        if (PatchProxy.proxy(new Object[]{context, extensionUrl, unionDeviceId, bussinessClass, bussinessId, bussinessName, userId, montageLevelOffice, montageLevelNeurology, otherInfo, source, appId, deviceMac}, this, changeQuickRedirect, false, 1338, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("openExtensionDialog", Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, context, extensionUrl, unionDeviceId, bussinessClass, bussinessId, bussinessName, userId, montageLevelOffice, montageLevelNeurology, otherInfo, source, appId, deviceMac);
                        Log.d(TAG, "openExtensionDialog->invoke end");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The lookup needs exactly Context, Handler and five Strings. The Handler is passed through
     * untouched and may be null, since nothing here checks it.
     */
    public void isBindAccount(Context ctx, Handler msgHandler, String installToken, String openToken, String orderToken, String selectedTokenIds,
                              String userIdList) {
        if (PatchProxy.proxy(new Object[]{ctx, msgHandler, installToken, openToken, orderToken, selectedTokenIds, userIdList}, this, changeQuickRedirect, false, 1339, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("isBindAccount", Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, ctx, msgHandler, installToken, openToken, orderToken, selectedTokenIds, userIdList);
                        Log.d(TAG, "isBindAccount->invoke end");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Like isBindAccount, this takes a Context, a Handler and five Strings. Here the Strings begin
     * with loginOrRegisterTypes and end with selectedTokenIds instead of userIdList. Both calls
     * have five Strings, so values placed in the wrong order would still resolve and be sent.
     */
    public void openBindExtensionAccount(Context ctx, Handler msgHandler, String loginOrRegisterTypes, String installToken, String openToken, String orderToken,
                                         String selectedTokenIds) {
        if (PatchProxy.proxy(new Object[]{ctx, msgHandler, loginOrRegisterTypes, installToken, openToken, orderToken, selectedTokenIds}, this, changeQuickRedirect, false, 1340, new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (pluginClass != null) {
                try {
                    Method method = pluginClass.getMethod("openBindExtensionAccount", Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class);
                    if (method != null) {
                        method.setAccessible(true);
                        method.invoke(null, ctx, msgHandler, loginOrRegisterTypes, installToken, openToken, orderToken, selectedTokenIds);
                        Log.d(TAG, "openBindExtensionAccount->invoke end");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplies the fully qualified name of the promoter SDK class whose static methods these
     * wrappers invoke.
     */
    @Override
    public String getPluginClassName(){
        return "com.nd.lh.promoter.SdkManager";
    }
}
