/*
 * Routes a string operation key from GmeExtraMethodType to GmeMsgHelper. Initialisation and
 * release go to their own helper methods. Every other GME_MSG_ key becomes a camel-case operation
 * name, passed with the same params and callback to GmeMsgHelper.gmeMsgAction, which forwards it
 * to the SDK class by reflection. The boolean result only says whether a key was recognised; the
 * SDK work is posted to the UI thread and reports back through the callback.
 */
package com.lh.ndlhapi.gme;

import android.content.Context;

import com.lh.cn.entity.ExtraMethodCallback;

import java.util.ArrayList;

public class GmeExtraMethodImpl {

    /**
     * A Java string switch compares with equals, so keys are case-sensitive and a null operation
     * throws NullPointerException before any case is tried. Context must be an Activity, since
     * each GmeMsgHelper method casts it; a wrong type throws ClassCastException here to the
     * caller.
     */
    public static boolean extraMethod(Context context, String operation, ArrayList<Object> params, ExtraMethodCallback callback) {
        switch (operation) {
            case GmeExtraMethodType.GME_MSG_INIT:
                GmeMsgHelper.initGmeMsg(context, params, callback);
                // True means dispatched, not succeeded: the reflective call may run later on the
                // UI thread, and its failures are only printed.
                return true;
            case GmeExtraMethodType.GME_MSG_UN_INIT:
                // Release takes neither params nor callback, so nothing reports completion.
                GmeMsgHelper.unInitGmeMsg(context);
                return true;
            case GmeExtraMethodType.GME_MSG_GET_FILE_SIZE:
                // For example, GME_MSG_GET_FILE_SIZE becomes the operation name "getFileSize";
                // these literals are what the SDK class's gmeMsgAction receives, so they must
                // match the names that side understands.
                GmeMsgHelper.gmeMsgAction(context, "getFileSize", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_GET_LENGTH:
                GmeMsgHelper.gmeMsgAction(context, "getLength", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_DELETE_FILES:
                GmeMsgHelper.gmeMsgAction(context, "deleteFiles", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_DOWNLOAD_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "downloadRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_GET_MIC_LEVEL:
                GmeMsgHelper.gmeMsgAction(context, "getMicLevel", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_GET_RECORD_VOLUME:
                GmeMsgHelper.gmeMsgAction(context, "getRecordVolume", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_GET_SPEAKER_LEVEL:
                GmeMsgHelper.gmeMsgAction(context, "getSpeakerLevel", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_GET_SPEAKER_VOLUME:
                GmeMsgHelper.gmeMsgAction(context, "getSpeakerVolume", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_PAUSE_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "pauseRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_PLAY_LOCAL_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "playLocalRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_PLAY_ONLINE_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "playOnlineRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_SET_MAX_MESSAGE_LENGTH:
                GmeMsgHelper.gmeMsgAction(context, "setMaxMessageLength", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_SET_RECORD_VOLUME:
                GmeMsgHelper.gmeMsgAction(context, "setRecordVolume", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_SET_SPEAKER_VOLUME:
                GmeMsgHelper.gmeMsgAction(context, "setSpeakerVolume", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_SIMPLE_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "simpleRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_SPEECH_TO_TEXT:
                GmeMsgHelper.gmeMsgAction(context, "speechToText", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_STOP_PLAY_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "stopPlayRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_STOP_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "stopRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_STREAM_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "streamRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_UPLOAD_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "uploadRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_CONTINUE_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "continueRecord", params, callback);
                return true;
            case GmeExtraMethodType.GME_MSG_CANCEL_RECORD:
                GmeMsgHelper.gmeMsgAction(context, "cancelRecord", params, callback);
                return true;
        }
        // Reached for any unlisted key, including GME_ON_PAUSE and GME_ON_RESUME, which this
        // switch does not handle; nothing is called and the callback is not used.
        return false;
    }

}
