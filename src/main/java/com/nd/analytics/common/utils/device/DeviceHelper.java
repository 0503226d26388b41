/*
 * Collects several device identifiers for analytics and hands them to one callback. A lazily
 * created singleton holds them. init reads the Android id synchronously, then starts a chain of
 * asynchronous steps, each begun only from the previous step's callback: OAID, then union device
 * id, then Google advertising id, then Reyun id. Each step writes its value into instance fields
 * shared by the chain and the getters, so a getter returns null until its step has run. Every
 * method first calls PatchProxy.proxy; if that reports the call as supported, the method returns
 * right away and skips its normal body.
 */
package com.nd.analytics.common.utils.device;

import android.content.Context;

import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.model.event.StringCallback2;
import com.nd.device.DeviceCallback;
import com.nd.device.NdDeviceUtils;
import com.nd.device.OAIDProxyInvoke;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class DeviceHelper {

    /**
     * Passed to every PatchProxy.proxy call in the outer class; each anonymous callback declares
     * its own static field of this name, which hides this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static DeviceHelper instance;

    /**
     * Synchronized so concurrent first calls build only one instance; the proxy check runs before
     * the lazy creation.
     */
    public static synchronized DeviceHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 115,
                new Class[0], DeviceHelper.class);
        if (proxyResult.isSupported)
            return (DeviceHelper) proxyResult.result;
        if (instance == null)
            instance = new DeviceHelper();
        return instance;
    }

    private DeviceHelper() {
    }

    /**
     * Written by the init chain in the order android id, oaid, union device id, aaid; each stays
     * null until its step completes.
     */
    private String oaid;
    private String unionDeviceId;
    private String androidId;
    private String aaid;

    public String getOaid() {
        return oaid;
    }

    public String getUnionDeviceId() {
        return unionDeviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    // Collects android id, OAID, union device id, advertising id and Reyun id in sequence,
    // then reports them all to the callback.
    public void init(Context context, DeviceInfoCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 116,
                new Class[]{Context.class, DeviceInfoCallback.class}, void.class).isSupported) {
            return;
        }
        Logger.debug(context, "NdAnalytics", "DeviceHelper init");
        // Set before any asynchronous work, so getAndroidId has a value once init returns; the
        // other getters may still return null at that point.
        androidId = NdDeviceUtils.getAndroidId(context);
        Logger.debug(context, "NdAnalytics", "DeviceHelper getAndroidId");
        // Starts the callback chain, and init returns without waiting for it.
        getInnerOaid(context, callback);
    }

    private void getInnerOaid(Context context, DeviceInfoCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 117,
                new Class[]{Context.class, DeviceInfoCallback.class}, void.class).isSupported) {
            return;
        }
        // Both outcomes continue to the union device id step, so an OAID failure does not stop the
        // chain.
        NdDeviceUtils.getOaid(context, new OAIDProxyInvoke.InvokeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 120,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                Logger.debug(context, "NdAnalytics", "DeviceHelper getInnerOaid success");
                oaid = s;
                getInnerUnionDeviceId(context, callback);
            }

            @Override
            public void onFailed(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 121,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                Logger.debug(context, "NdAnalytics", "DeviceHelper getInnerOaid onFailed");
                // On failure the field holds an empty string rather than null.
                oaid = "";
                getInnerUnionDeviceId(context, callback);
            }
        });
    }

    private void getInnerUnionDeviceId(Context context, DeviceInfoCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 118,
                new Class[]{Context.class, DeviceInfoCallback.class}, void.class).isSupported) {
            return;
        }
        // The union id is stored before the advertising id is requested, so getUnionDeviceId
        // returns it even while the later steps are still pending.
        NdDeviceUtils.getUnionDeviceId(context, new DeviceCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 122,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                Logger.debug(context, "NdAnalytics", "DeviceHelper getInnerUnionDeviceId success");
                unionDeviceId = result;
                // Nested so the Reyun step starts only after the advertising id result arrives.
                DeviceUtils.loadGoogleAdId(context, new StringCallback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(String result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 123,
                                new Class[]{String.class}, void.class).isSupported) {
                            return;
                        }
                        aaid = result;
                        getInnerReyunId(context, callback);
                    }
                });
            }
        });
    }

    private void getInnerReyunId(Context context, DeviceInfoCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 119,
                new Class[]{Context.class, DeviceInfoCallback.class}, void.class).isSupported) {
            return;
        }
        // The Reyun id is not stored in a field; it goes only to the final callback.
        DeviceUtils.loadReyunId(context, 0, new StringCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 124,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // With a null callback the chain still runs and fills the fields, but nothing is
                // reported.
                if (callback != null) {
                    callback.onDeviceInfo(unionDeviceId, oaid, androidId, aaid, result);
                }
            }
        });
    }

    public interface DeviceInfoCallback {

        /**
         * The arguments come in a different order from the field declarations: union device id
         * first, then oaid, android id, aaid and the Reyun id.
         */
        void onDeviceInfo(String uniondeviceid, String oaid, String androidId, String aaid, String reyunid);

    }

}
