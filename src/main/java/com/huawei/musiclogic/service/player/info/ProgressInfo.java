/*
 * Serializable value holding a song's play position, length and buffered percent, with a toString
 * listing all three; serialVersionUID is fixed so serialized forms stay readable while the fields
 * are unchanged.
 */
package com.huawei.musiclogic.service.player.info;

import java.io.Serializable;

/**
 * Play progress of one song: the position and length in milliseconds, and the buffered share in
 * percent of the length.
 */
public class ProgressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int curProgress;

    private int totalSize;

    /**
     * Percent of totalSize, so 50 with totalSize 200000 means the first 100000 ms are buffered.
     */
    private int bufferPercent;

    public int getCurProgress() {
        return curProgress;
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    @Override
    public String toString() {
        return "ProgressInfo [curProgress=" + curProgress + ", totalSize=" + totalSize + ", bufferPercent="
                + bufferPercent + "]";
    }
}
