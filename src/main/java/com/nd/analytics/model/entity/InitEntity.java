/*
 * Initialization event that describes the app, device, network and locale on top of the common
 * keys. It needs a Context from attachContext, since most lookups read it. fillParams overwrites
 * the inherited appId with ConstantParam.app_id and ends by removing identityCode, eventId and
 * sessionId, which the base class added before calling it, so this event carries no session
 * identifiers while externalSdkSessionId is kept.
 */
package com.nd.analytics.model.entity;

import android.content.Context;
import android.os.Build;

import com.nd.analytics.common.utils.NetworkUtils;
import com.nd.analytics.common.utils.device.AppInfoUtils;
import com.nd.analytics.common.utils.device.DeviceHelper;
import com.nd.analytics.common.utils.device.DeviceNetworkUtils;
import com.nd.analytics.common.utils.device.DeviceUtils;
import com.nd.analytics.constant.ConstantParam;
import com.nd.device.NdDeviceUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 初始化实体类
 */
public class InitEntity extends BaseSingleEntity implements BaseEntity.ContextAware {
    private String deviceType;    //设备类型
    private Context context;
    private String externalSdkVersion;//外部SDK的版本号

    public void setExternalSdkVersion(String externalSdkVersion) {
        this.externalSdkVersion = externalSdkVersion;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        // Replaces the instance appId put by the base class.
        cacheCommon.put("appId", ConstantParam.app_id);
        cacheCommon.put("appVersion", AppInfoUtils.getVersionName(context));
        cacheCommon.put("appVersionCode", AppInfoUtils.getVersionCode(context));
        cacheCommon.put("appPackageName", AppInfoUtils.getPackageName(context));
        cacheCommon.put("appPackageSign", AppInfoUtils.getSignatureHash(context));
        // sdkVersion is a constant, matching the value ExceptionEntity sends.
        cacheCommon.put("sdkVersion", "2.3.1");
        cacheCommon.put("channel", ConstantParam.channel);
        cacheCommon.put("adChannel", ConstantParam.adChannel);
        cacheCommon.put("deviceType", deviceType);

        // idfa, imsi and appList are always sent as empty strings.
        cacheCommon.put("idfa", "");
        cacheCommon.put("imei", DeviceUtils.getUniqueDeviceId(context));
        cacheCommon.put("originalImei", NdDeviceUtils.getImei(context));
        cacheCommon.put("mac", DeviceNetworkUtils.getMacAddress2(context));
        cacheCommon.put("imsi", "");

        cacheCommon.put("resolution", DeviceUtils.getScreenResolution(context));
        cacheCommon.put("cpu", DeviceUtils.getCpuAbis());
        // Hardware and board joined by one space.
        cacheCommon.put("cpuType", Build.HARDWARE + " " + Build.BOARD);
        cacheCommon.put("appList", "");
        cacheCommon.put("deviceBrand", DeviceUtils.getBrand());
        cacheCommon.put("deviceModel", DeviceUtils.getDeviceMode());
        cacheCommon.put("deviceName", DeviceUtils.getDeviceName());
        cacheCommon.put("deviceBoard", DeviceUtils.deviceBoard());
        cacheCommon.put("deviceManufacturer", DeviceUtils.getManufacturer());
        cacheCommon.put("firmwareVersion", DeviceUtils.getFirmwareVersion());
        cacheCommon.put("systemName", "Android");
        cacheCommon.put("systemVersion", DeviceUtils.getSystemVersion());
        cacheCommon.put("openGLVersion", DeviceUtils.getOpenGLVersion(context));
        cacheCommon.put("clientIp", DeviceNetworkUtils.getIpAddress2(context));
        // country and language come from the default Locale at the time params are built, not when
        // the event was created.
        cacheCommon.put("country", Locale.getDefault().getCountry());
        cacheCommon.put("carrier", NetworkUtils.getSimOperatorName2(context));

        // networkMode and networkModeCode come from the first two elements, and each key is left
        // out when its element is missing.
        String[] networkInfo = NetworkUtils.getNetworkTypeInfo(context);
        if (networkInfo != null && networkInfo.length > 0) {
            cacheCommon.put("networkMode", networkInfo[0]);
        }
        if (networkInfo != null && networkInfo.length > 1) {
            cacheCommon.put("networkModeCode", networkInfo[1]);
        }

        // The display name lookup is guarded, including against AssertionError, so a failure just
        // drops the timezone key.
        try {
            cacheCommon.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        } catch (AssertionError | Exception e) {
        }
        cacheCommon.put("language", Locale.getDefault().getLanguage());
        // unionDeviceId, oaid and androidId come from the DeviceHelper singleton rather than from
        // the Context.
        cacheCommon.put("unionDeviceId", DeviceHelper.getInstance().getUnionDeviceId());
        cacheCommon.put("oaid", DeviceHelper.getInstance().getOaid());
        cacheCommon.put("androidId", DeviceHelper.getInstance().getAndroidId());
        cacheCommon.put("externalSdkVersion", externalSdkVersion);

        // Values are divided by 1000, turning milliseconds into seconds, e.g. 1500 becomes 1; both
        // keys are skipped unless the array has at least two entries.
        long[] updateTime = DeviceUtils.getInstallTime(context);
        if (updateTime != null && updateTime.length > 1) {
            cacheCommon.put("firstInstallTime", updateTime[0] / 1000);
            cacheCommon.put("overwriteInstallTime", updateTime[1] / 1000);
        }
        cacheCommon.put("installSource", DeviceUtils.getInstallSource(context));

        // Boolean checks are sent as 1 or 0, while the login status below is put as returned.
        cacheCommon.put("isHarmony", DeviceUtils.isHarmonyOs() ? 1 : 0);
        cacheCommon.put("harmonySystemVersion", DeviceUtils.getHarmonyVersion());

        cacheCommon.put("googleServiceEnable", DeviceUtils.isGooglePlayEnable(context) ? 1 : 0);
        cacheCommon.put("googleStoreUserLoginStatus", DeviceUtils.isLoginGooglePlay(context));

        cacheCommon.put("aaid", DeviceUtils.getAaid());
        cacheCommon.put("reyunDeviceId", DeviceUtils.getReyunId());

        //移除会话标识
        cacheCommon.remove("identityCode");
        cacheCommon.remove("eventId");
        cacheCommon.remove("sessionId");
    }
}
