// Stand-in for the channel SDK's AppsFlyer tracking (com.mapstik.zsdk), which no registry serves:
// each tracked event is logged under the tag "AppsFlyer" instead of being sent.
package com.mapstik.zsdk.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class LibraryAppsFlyerUtil {
    private static final LibraryAppsFlyerUtil INSTANCE = new LibraryAppsFlyerUtil();

    public static LibraryAppsFlyerUtil getInstance() {
        return INSTANCE;
    }

    public void trackDownloadResourceStarted(Context context) {
        track("download_resource_started");
    }

    public void trackDownloadResourceFinished(Context context) {
        track("download_resource_finished");
    }

    public void trackFinishTutorial(Context context) {
        track("finish_tutorial");
    }

    public void trackCreateCharactor(Context context, String roleId, String serverId) {
        track("create_character " + roleId + " " + serverId);
    }

    public void trackReachALevel(Context context, String roleId, String serverId, String level) {
        track("reach_level " + roleId + " " + serverId + " " + level);
    }

    public void trackEvent(Context context, String name, Map<String, Object> values) {
        track(name + " " + values);
    }

    private void track(String event) {
        Log.i("AppsFlyer", event);
    }
}
