/*
 * Forwards an event to the callback held in SdkCore's stored config. When init has not run or no
 * callback was set, the event is dropped without notice.
 */
package com.nd.hf.sdk.callback;

import com.nd.hf.sdk.core.SdkCore;

public class EventDispatcher {

    public static void dispatch(String event, String desc, String from, String to) {
        if ((SdkCore.getConfig() != null)
                && (SdkCore.getConfig().getEventCallback() != null)) {
            SdkCore.getConfig().getEventCallback().onEvent(event, desc, from, to);
        }
    }

}
