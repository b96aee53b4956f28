package com.huawei.ambp.ability.utils.encode;

/**
 * Callback that reports compression progress as a completed size against a total.
 */
public interface IZipCallBack {

    /**
     * 镜像文件压缩进度回调
     * @param total 总大小
     * @param completed 已压缩部分的大小
     */
    void onProgress(long total, long completed);
}
