/*
 * Keeps one log listener and the latest message in static state. Notify hands a message to the
 * listener if one is set and records it, subscribe swaps in a listener and replays that record,
 * and cancel clears both.
 */
package com.lh.ui.event;

import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class LogNotifyManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ILogNotifyEvent mLogNotifyEvent;

    private static String lastMsg;

    public LogNotifyManager() {
    }

    public static void subscribe(ILogNotifyEvent logNotifyEvent) {
        // When the proxy result reports isSupported, the method returns before touching any state.
        if (PatchProxy.proxy(new Object[]{logNotifyEvent}, null, changeQuickRedirect, true, 701,
                new Class[]{ILogNotifyEvent.class}, void.class).isSupported) {
            return;
        }
        mLogNotifyEvent = logNotifyEvent;
        // Deliver the last message to a new subscriber
        if (!TextUtils.isEmpty(lastMsg)){
            notify(lastMsg);
        }
    }

    public static void cancel() {
        mLogNotifyEvent = null;
        lastMsg = null;

    }

    public static void notify(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 702, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (mLogNotifyEvent != null) {
            mLogNotifyEvent.onEvent(msg);
        }
        // Recorded even with no listener, so a later subscribe still receives it; an empty message
        // is recorded but never replayed.
        lastMsg = msg;

    }
}
