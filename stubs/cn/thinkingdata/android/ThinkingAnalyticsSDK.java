// Stand-in for the ThinkingData analytics SDK cn.thinkingdata.android, which no registry serves:
// it keeps the ids and super properties and logs each event, with those merged in, instead of
// sending it to the server.
package cn.thinkingdata.android;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static boolean trackLog;

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private final Context context;
    private final String serverUrl;
    private JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker dynamicTracker;
    private String distinctId = UUID.randomUUID().toString();
    private String accountId;
    private final List<AutoTrackEventType> autoTrack = new ArrayList<>();

    private ThinkingAnalyticsSDK(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(context.getApplicationContext(), serverUrl);
            instances.put(appId, instance);
        }
        return instance;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            merge(event, superProperties);
            if (dynamicTracker != null) merge(event, dynamicTracker.getDynamicSuperProperties());
            merge(event, properties);
            // Logged only after enableTrackLog(true); otherwise the merged event is dropped here,
            // while the real SDK queues events and uploads them to serverUrl.
            if (trackLog) {
                Log.d(TAG, "track " + eventName + " to " + serverUrl + " distinctId=" + distinctId
                        + " accountId=" + accountId + " " + event);
            }
        } catch (Exception e) {
            Log.w(TAG, "track " + eventName + " failed: " + e);
        }
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            merge(superProperties, properties);
        } catch (Exception e) {
            Log.w(TAG, "setSuperProperties failed: " + e);
        }
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    public synchronized void identify(String id) {
        distinctId = id;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void login(String id) {
        accountId = id;
    }

    public synchronized void logout() {
        accountId = null;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Only records the types; unlike the real SDK, which then tracks install, start and end events
     * itself, nothing is ever tracked from this list.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        for (AutoTrackEventType type : types) {
            if (!autoTrack.contains(type)) autoTrack.add(type);
        }
    }

    private static void merge(JSONObject into, JSONObject from) throws Exception {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
