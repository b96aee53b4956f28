/*
 * Wraps a single Glide GifDecoder: read parses the stream, and then frames come out in sequence
 * through next or by index through getFrame. Both move the same current-frame position, which
 * getFrameindex reports.
 */
package com.huawei.softclient.common.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.InputStream;

/**
 * GIF解码, 交给Glide的GifDecoder完成: 按顺序解出各帧及其延时
 */
public class GifDecode {

    /**
     * Each frame bitmap is allocated fresh through Bitmap.createBitmap with the size and config
     * the decoder asks for.
     */
    private final GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }
    });

    /**
     * @return GifDecoder的状态, STATUS_OK表示成功
     */
    public int read(InputStream is) {
        return decoder.read(is, 0);
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    /**
     * 从头解到第index帧, 之后next从这一帧往后解
     */
    public Bitmap getFrame(int index) {
        // Frames are decoded from the start each time because a GIF frame can build on earlier
        // ones. For index 2 the decoder resets, then advances three times through frames 0, 1 and
        // 2, so the cost grows with the index. A negative index skips the loop and returns null.
        decoder.resetFrameIndex();
        Bitmap frame = null;
        for (int i = 0; i <= index; i++) {
            decoder.advance();
            frame = decoder.getNextFrame();
        }
        return frame;
    }

    /**
     * 解出下一帧, 最后一帧之后回到第一帧
     */
    public Bitmap next() {
        decoder.advance();
        return decoder.getNextFrame();
    }

    public int getDelay(int index) {
        return decoder.getDelay(index);
    }

    public int getFrameindex() {
        return decoder.getCurrentFrameIndex();
    }
}
