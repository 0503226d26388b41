/*
 * Callback contract that LogNotifyManager invokes with each message passed to notify.
 */
package com.lh.ui.event;

public interface ILogNotifyEvent {
    void onEvent(String msg);
}
