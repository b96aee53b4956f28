/*
 * Plays an animated GIF from the raw resource named by the fileResId attribute, showing each
 * decoded frame as the view background. A background thread steps a GifDecode object frame by
 * frame and sleeps for each frame's delay. A Handler bound to the constructing thread applies the
 * frames. The thread is started in init, started again on attach if detach had cleared it, and
 * stopped on detach.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;

import java.io.InputStream;

public class GifView extends View implements Runnable {
    /**
     * Current frame, written by the decoder thread and read by the posted runnable.
     */
    private Bitmap bmb;
    private int ind;
    private int gifCount;
    private GifDecode decode;
    private static final String TAG = "---GifView---";
    private int fileResId;

    private InputStream gifInputStream;
    /**
     * Volatile so the loop sees at once when detach clears this field.
     */
    private volatile Thread decodeThread;
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0 when the attribute is absent.
        fileResId = attrs.getAttributeResourceValue(null, "fileResId", 0);

        init();
    }

    public GifView(Context context) {
        super(context);
        init();
    }

    // 解码线程
    @Override
    public void run() {
        // The loop runs while this thread is the view's current decoder thread; detaching the view
        // from its window ends it.
        while (Thread.currentThread() == decodeThread) {
            try {
                // The runnable reads bmb when it runs, so it shows whichever frame is current at
                // that moment.
                handler.post(runnable);
                // 获取帧对象
                bmb = decode.next();
                // 休眠
                Thread.sleep(decode.getDelay(decode.getFrameindex()));
            } catch (Exception ex) {
                Logger.e(TAG, ex.toString());
            }
        }
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setBackgroundDrawable(new BitmapDrawable(bmb));
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts decoding again after a detach; the thread started by init is kept if it is still
        // set.
        if (decodeThread == null) {
            decodeThread = new Thread(this);
            decodeThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Thread t = decodeThread;
        decodeThread = null;
        if (t != null) {
            t.interrupt();
        }
        // Drops a pending frame update so it does not run after detach.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    private void init() {
        gifInputStream = getResources().openRawResource(fileResId);
        // 创建解码对象
        decode = new GifDecode();
        // 读取GIF数据流
        decode.read(gifInputStream);
        // 设置当前索引
        ind = 0;
        // 获取图片帧数
        gifCount = decode.getFrameCount();
        bmb = decode.getFrame(ind); // 得到第一桢
        decodeThread = new Thread(this);
        decodeThread.start();
    }
}
