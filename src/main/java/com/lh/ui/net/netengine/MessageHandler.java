/*
 * The handler is bound to the main looper when it is built, so it can be constructed on any
 * thread. Each of the three package-private signal methods posts a Runnable, and that Runnable
 * reads the matching listener field only when it runs. A listener set after a signal was posted
 * but before it ran still receives that signal. A null listener simply drops that stage.
 */
package com.lh.ui.net.netengine;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the stages of a {@link CNetHttpTransfer} request to its listeners on the main thread.
 * A request ends in onBuildConnect with a non-zero error (no connection), onProcessError (the
 * reply could not be read) or onProcessComplete.
 */
public class MessageHandler extends Handler {

    public interface OnBuildConnectListener {
        void onBuildConnect(int reqId, int errorCode);
    }

    public interface OnProcessCompleteListener {
        void onProcessComplete(int reqId, int errorCode);
    }

    public interface OnProcessErrorListener {
        void onProcessError(int reqId, int errorCode, Exception e);
    }

    private OnBuildConnectListener buildConnectListener;
    private OnProcessCompleteListener processCompleteListener;
    private OnProcessErrorListener processErrorListener;

    public MessageHandler() {
        // Passing the main looper explicitly lets a worker thread construct the handler; the
        // no-argument constructor would need a looper on the calling thread.
        super(Looper.getMainLooper());
    }

    public void setOnBuildConnectListener(OnBuildConnectListener listener) {
        buildConnectListener = listener;
    }

    public void setOnProcessCompleteListener(OnProcessCompleteListener listener) {
        processCompleteListener = listener;
    }

    public void setOnProcessErrorListener(OnProcessErrorListener listener) {
        processErrorListener = listener;
    }

    /**
     * Called from CNetHttpTransfer's worker thread; the listener runs later on the main thread, in
     * posting order with the other stages.
     */
    void buildConnect(final int reqId, final int errorCode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (buildConnectListener != null) buildConnectListener.onBuildConnect(reqId, errorCode);
            }
        });
    }

    void processComplete(final int reqId, final int errorCode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (processCompleteListener != null) processCompleteListener.onProcessComplete(reqId, errorCode);
            }
        });
    }

    void processError(final int reqId, final int errorCode, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (processErrorListener != null) processErrorListener.onProcessError(reqId, errorCode, e);
            }
        });
    }
}
