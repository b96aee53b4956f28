/*
 * Worker thread for one streaming recognition: the caller pushes PCM chunks with addBuffer, and
 * run() feeds them one per loop pass into the native session, sending a resume request whenever
 * the stored audio passes the mark the server last asked for. reqStop makes the loop drain the
 * queue and send the final stop request; reqCancel ends the loop and detaches the listener. A
 * result or a completed stop ends the loop, after which the native session is released.
 */
package com.belleto.sdk;

import com.belleto.sdk.utils.BelletoSdk;
import com.belleto.sdk.utils.BelletoUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BelletoSearchRecognizer extends Thread {
    /**
     * Volatile because the caller's thread sets cancel and stop and reads isHasResult in addBuffer
     * while run() loops on them.
     */
    private volatile boolean cancel;
    private volatile boolean stop;
    private volatile boolean isHasResult;
    private boolean resume = true;
    private final String TAG = "BelletoSearchRecognizer";
    private BelletoRecognizer mBelletoRecognizer;
    private BelletoListener listener;
    private BlockingQueue<byte[]> cmdQueue = new LinkedBlockingQueue<byte[]>();

    final int ONESEC = 16;

    public BelletoSearchRecognizer(BelletoConfig config, BelletoListener listener) {
        this.listener = listener;
        mBelletoRecognizer = new BelletoRecognizer(config,1);
        mBelletoRecognizer.setUrl(BelletoUtils.getRecordHttp(BelletoSdk.IP_DEFAULT,
                BelletoSdk.IP_FUNCTION2));
    }

    /**
     * With the listener gone, processResult(listener) returns without any callback even if a
     * request is in flight.
     */
    public void reqCancel() {
        this.cancel = true;
        this.listener = null;
    }

    public void reqStop() {
        this.stop = true;
    }

    public boolean addBuffer(byte[] buffer) {
        // The chunk is always queued; false after a result tells the producer that further audio
        // is unused.
        return cmdQueue.add(buffer) && !isHasResult;
    }

    public void stop_recognize() {
        // The count is read once, so every chunk queued before stop is fed in order ahead of the
        // stop request, while chunks added meanwhile stay queued.
        int count = cmdQueue.size();
        for(int i = 0;i<count;i++) {
            byte[] buffer = cmdQueue.poll();
            mBelletoRecognizer.getmDClient().resume(buffer, buffer.length);
        }
        mBelletoRecognizer.stop();
        mBelletoRecognizer.processResult(listener);
        // Set whatever the stop outcome, which ends run()'s loop.
        isHasResult = true;
    }

    private void resume_recognize() {
        // After the server answers resume:false this stays false and the method does nothing until
        // stop or cancel.
        if (resume) {
            if (cmdQueue.size() > 0) {
                byte[] buffer = cmdQueue.poll();
                mBelletoRecognizer.getmDClient().resume(buffer, buffer.length);
            }
            int length = mBelletoRecognizer.getmDClient().getAllWavDataLen();
            // Only audio past the server's retry mark triggers a request: with retry 2 and 40
            // units stored, cha is 40 - 2 * 16 = 8, so a resume is sent; with 30 stored it sleeps
            // 50 ms instead.
            int cha = length - mBelletoRecognizer.getParam().retry * ONESEC;
            if (cha > 0) {
                switch (mBelletoRecognizer.resume(null)) {
                    case BelletoRecognizer.RESULT_SUCCESS:// Recognize Success
                        mBelletoRecognizer.processResult(listener);
                        isHasResult = true;
                        break;
                    case BelletoRecognizer.RESULT_NORESUME:// no result
                        resume = false;
                        break;
                    default:
                        break;
                }
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void run() {
        super.run();
        // A failed start is reported at once; otherwise the loop alternates feeding and resuming
        // until a result, a stop or a cancel.
        boolean flag = mBelletoRecognizer.start();
        if (!flag) {
            mBelletoRecognizer.processResult(listener);
        } else {
            while (!cancel && !isHasResult) {// cancel or hasresult,break;
                if (stop) {
                    stop_recognize();
                } else {
                    resume_recognize();
                }
            }
        }
        // release(false) leaves the native session null, so this thread is not reused;
        // startRecognize creates a new one each time.
        mBelletoRecognizer.release(false);
    }
}
