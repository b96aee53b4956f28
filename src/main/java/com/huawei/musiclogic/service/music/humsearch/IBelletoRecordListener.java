package com.huawei.musiclogic.service.music.humsearch;

/**
 * Events from one recording, as named by the methods below.
 */
public interface IBelletoRecordListener {
    /**
     * 录制进行中，此接口会被调用多次
     *
     * @param buffer 本次录到的音频数据
     */
    void onRecording(byte[] buffer);

    /**
     * 录制过程中出现错误时调用此接口
     *
     * @param errorcode 错误码
     * @param msg       错误描述
     */
    void onRecordError(int errorcode, String msg);

    /**
     * 录制结束时将会被调用
     */
    void onRecordEnd();

}
