/*
 * Holds the string keys callers pass as the operation to GmeExtraMethodImpl.extraMethod; each
 * value equals its constant's name, and every GME_MSG_ key has a matching case there.
 */
package com.lh.ndlhapi.gme;

/**
 * The switch in extraMethod uses these as case labels, so they must stay compile-time constant
 * strings; changing a value also changes the key that callers must send.
 */
public class GmeExtraMethodType {
    /**
     * GME_ON_PAUSE and GME_ON_RESUME are not matched by extraMethod, which returns false for them.
     */
    public static final String GME_ON_PAUSE = "GME_ON_PAUSE";
    public static final String GME_ON_RESUME = "GME_ON_RESUME";
    /**
     * The Bundle must be the first element of the params list; otherwise the callback receives
     * result -1 with an error_info message and the SDK is not called.
     */
    public static final String GME_MSG_INIT = "GME_MSG_INIT";   // 初始化GME语音消息，参数为Bundle
    public static final String GME_MSG_UN_INIT = "GME_MSG_UN_INIT";   // 释放GME语音消息
    public static final String GME_MSG_GET_FILE_SIZE = "GME_MSG_GET_FILE_SIZE";   // 获取录音文件的大小
    /**
     * Forwarded to the SDK as the operation "getLength".
     */
    public static final String GME_MSG_GET_LENGTH = "GME_MSG_GET_LENGTH";
    public static final String GME_MSG_DELETE_FILES = "GME_MSG_DELETE_FILES";   // 删除录音文件
    public static final String GME_MSG_DOWNLOAD_RECORD = "GME_MSG_DOWNLOAD_RECORD";   // 下载GME语音信息
    public static final String GME_MSG_GET_MIC_LEVEL = "GME_MSG_GET_MIC_LEVEL";   // 获取MIC声音大小
    public static final String GME_MSG_GET_RECORD_VOLUME = "GME_MSG_GET_RECORD_VOLUME";   // 获取录音音量大小
    public static final String GME_MSG_GET_SPEAKER_LEVEL = "GME_MSG_GET_SPEAKER_LEVEL";   // 获取扬声器声音大小
    public static final String GME_MSG_GET_SPEAKER_VOLUME = "GME_MSG_GET_SPEAKER_VOLUME";   // 获取扬声器音量
    public static final String GME_MSG_PAUSE_RECORD = "GME_MSG_PAUSE_RECORD";   // 暂停录音
    public static final String GME_MSG_PLAY_LOCAL_RECORD = "GME_MSG_PLAY_LOCAL_RECORD";   // 播放本地GME语音
    public static final String GME_MSG_PLAY_ONLINE_RECORD = "GME_MSG_PLAY_ONLINE_RECORD";   // 播放在线GME语音
    public static final String GME_MSG_SET_MAX_MESSAGE_LENGTH = "GME_MSG_SET_MAX_MESSAGE_LENGTH";   // 设置最大录音时间
    public static final String GME_MSG_SET_RECORD_VOLUME = "GME_MSG_SET_RECORD_VOLUME";   // 设置录音音量大小
    public static final String GME_MSG_SET_SPEAKER_VOLUME = "GME_MSG_SET_SPEAKER_VOLUME";   // 设置扬声器音量
    public static final String GME_MSG_SIMPLE_RECORD = "GME_MSG_SIMPLE_RECORD";   // 简单模式(非流式)录音
    public static final String GME_MSG_SPEECH_TO_TEXT = "GME_MSG_SPEECH_TO_TEXT";   // 语音识别
    public static final String GME_MSG_STOP_PLAY_RECORD = "GME_MSG_STOP_PLAY_RECORD";   // 停止播放语音
    public static final String GME_MSG_STOP_RECORD = "GME_MSG_STOP_RECORD";   // 停止录音
    public static final String GME_MSG_STREAM_RECORD = "GME_MSG_STREAM_RECORD";   // 流式录音
    public static final String GME_MSG_UPLOAD_RECORD = "GME_MSG_UPLOAD_RECORD";   // 上传GME语音
    public static final String GME_MSG_CONTINUE_RECORD = "GME_MSG_CONTINUE_RECORD";   // 继续GME语音录音
    public static final String GME_MSG_CANCEL_RECORD = "GME_MSG_CANCEL_RECORD";   // 放弃本次录音
}
